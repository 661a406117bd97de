package app.lorritec.keyboard

/**
 * What a tap on the strip's tone-variant chip runs once the chip is gone (ActionClickListener3 kind 1): [picker]
 * applies [variant] in place of the word (false: not the original word). [kind] is 1, the only one made.
 */
class VariantCallback(
    private val picker: (String, Boolean) -> Unit,
    private val variant: String,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        picker(variant, false)
        return Unit
    }
}
