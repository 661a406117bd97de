/*
 * Turns a per-command content-type function into an index-based one by looking each index up in a
 * fixed command list.
 */
package app.lorritec.keyboard.customization

private class CommandSearchItemContentType(private val contentType: (CommandRegistry.Command) -> Any?, private val items: List<CommandRegistry.Command>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
