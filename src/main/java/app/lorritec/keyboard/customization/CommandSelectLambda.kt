/*
 * Click handler bound to one command, forwarding that command to onCommandSelected each time it is
 * invoked.
 */
package app.lorritec.keyboard.customization

internal class `CommandSelectLambda`(
    val onCommandSelected: (CommandRegistry.Command) -> kotlin.Unit,
    val command: CommandRegistry.Command
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        onCommandSelected(command)
    }
}
