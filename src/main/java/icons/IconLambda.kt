package icons

/**
 * The search field's icon, as a composable content lambda: kind 1 is the leading search glass, tinted with
 * the colour scheme's onSurfaceVariant like the field's clear button.
 */
class IconLambda(@JvmField val kind: Int, @JvmField val colors: N.U0_2) : (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
        } else {
            N.G1_2.b(L.g_2.a(), null, null, colors.s, composer, 0, 4)
        }
    }
}
