/*
 * Exposes receiver.replaceSharpS as a Function1 from String to String.
 */
package app.lorritec.keyboard

internal class RespelledFunction(private val receiver: GermanText) : Function1<String, String> {
    override fun invoke(p1: String): String {
        return receiver.replaceSharpS(p1)
    }
}
