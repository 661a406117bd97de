/*
 * A predicate that is true only for ClipboardPaneLayout rows.
 */
package app.lorritec.keyboard

internal object LayoutFilter : Function1<Any?, Boolean> {
    override fun invoke(row: Any?) = row is ClipboardPaneLayout
}
