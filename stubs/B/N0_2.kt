// Stand-in for a composed-modifier factory of Compose's foundation layout (the window-insets
// paddings) under its compiled-form name B.N0_2: under Robolectric there are no system bars, so
// the padding it makes is none.
package B

class N0_2(@Suppress("unused") private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(modifier: Any?, composer: Any?, changed: Any?): Any? = modifier
}
