/*
 * A panel's decision: accept with text, or reject with a reason.
 */
package app.clipboard

internal sealed class PanelAction {
    data class Accept(val text: String) : PanelAction()
    data class Reject(val reason: ClipboardRejectReason) : PanelAction()
}
