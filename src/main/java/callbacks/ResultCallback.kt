package callbacks

/** Callback picked by [kind]; kind 4 bumps the counter state held in [value], so what reads it loads again. */
class ResultCallback(private val kind: Int, private val value: Any?) : Function0<Unit> {
    override fun invoke() = when (kind) {
        4 -> (value as P.a0_2).let { it.t(it.h() + 1) }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
