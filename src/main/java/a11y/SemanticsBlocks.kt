package a11y

/**
 * Semantics blocks that the compiled form hands to Modifier.semantics by kind: kind 3 (the
 * gestures sheet's title) marks the node as a heading; no other kind is used.
 */
class SemanticsBlocks(private val kind: Int) : (C0.C_2) -> Unit {
    override fun invoke(receiver: C0.C_2) {
        if (kind == 3) C0.y_2.f(receiver)
    }
}
