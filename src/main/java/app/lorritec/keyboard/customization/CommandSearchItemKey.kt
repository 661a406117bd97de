/*
 * Turns a per-command key function into an index-based one by looking each index up in a fixed
 * command list.
 */
package app.lorritec.keyboard.customization

private class CommandSearchItemKey(private val key: (CommandRegistry.Command) -> Any, private val items: List<CommandRegistry.Command>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
