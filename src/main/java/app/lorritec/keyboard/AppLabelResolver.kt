/*
 * Exposes the view's resolveAppLabel as a function of a package name.
 */
package app.lorritec.keyboard

internal class AppLabelResolver(private val caller: ClipboardHistoryView) : Function1<String, Any?> {
    override fun invoke(packageName: String) = caller.resolveAppLabel(packageName)
}
