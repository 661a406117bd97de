// Stand-in for Jetpack Compose foundation (selection.selectable, toggleable, selectableGroup): a click on the view
// runs onClick, or onValueChange with the value turned over.
package androidx.compose.foundation.selection

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.ClickableElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * selected and role are not passed on, so unlike Compose no selected state or role is exposed to
 * accessibility. The second overload also drops interactionSource and indication.
 */
fun Modifier.selectable(selected: Boolean, enabled: Boolean = true, role: Role? = null, onClick: () -> Unit): Modifier =
    this.then(ClickableElement(enabled, null, null, onClick))

fun Modifier.selectable(selected: Boolean, interactionSource: MutableInteractionSource?, indication: Indication?,
                        enabled: Boolean = true, role: Role? = null, onClick: () -> Unit): Modifier =
    this.then(ClickableElement(enabled, null, null, onClick))

fun Modifier.toggleable(value: Boolean, enabled: Boolean = true, role: Role? = null, onValueChange: (Boolean) -> Unit): Modifier =
    this.then(ClickableElement(enabled, null, null) { onValueChange(!value) })

fun Modifier.toggleable(value: Boolean, interactionSource: MutableInteractionSource?, indication: Indication?,
                        enabled: Boolean = true, role: Role? = null, onValueChange: (Boolean) -> Unit): Modifier =
    this.then(ClickableElement(enabled, null, null) { onValueChange(!value) })

fun Modifier.selectableGroup(): Modifier = this
