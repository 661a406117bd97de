// Stand-in for Jetpack Compose ui: the modifier elements that act on the emitted Android view (click, long click,
// toggle, test tag, semantics) and how they are put on the view.
package androidx.compose.ui

import android.view.View
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class ClickableElement(
    val enabled: Boolean,
    val onClickLabel: String?,
    val onLongClick: (() -> Unit)?,
    val onClick: () -> Unit,
) : Modifier.Element

class TestTagElement(val tag: String) : Modifier.Element

class SemanticsElement(val clear: Boolean, val properties: SemanticsPropertyReceiver.() -> Unit) : Modifier.Element

object ViewModifiers {
    /** Puts what the modifier chain says on the view: its click handler, test tag and description. */
    @JvmStatic
    fun apply(view: View, modifier: Modifier) {
        var click: ClickableElement? = null
        var tag: String? = null
        var description: String? = null
        modifier.foldIn(Unit) { _, e ->
            when (e) {
                is ClickableElement -> if (click == null) click = e
                is TestTagElement -> if (tag == null) tag = e.tag
                is SemanticsElement -> {
                    val r = SemanticsPropertyReceiver()
                    e.properties(r)
                    if (r.descriptionOrNull != null) description = r.descriptionOrNull
                    if (r.testTagOrNull != null && tag == null) tag = r.testTagOrNull
                }
            }
        }
        val c = click
        if (c != null) {
            view.setOnClickListener { if (c.enabled) c.onClick() }
            view.isClickable = true
            view.isEnabled = c.enabled
            if (c.onLongClick != null) view.setOnLongClickListener { c.onLongClick.invoke(); true }
        } else if (view.hasOnClickListeners() && view.getTag(CLICK_FROM_MODIFIER) == true) {
            view.setOnClickListener(null)
            view.isClickable = false
        }
        view.setTag(CLICK_FROM_MODIFIER, c != null)
        if (tag != null) view.tag = tag
        if (description != null) view.contentDescription = description
    }

    /** A key for View.setTag(int, Object): it must be a resource-id-like number. */
    const val CLICK_FROM_MODIFIER = 0x7f0f0001
}
