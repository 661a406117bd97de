/*
 * Pairs a title and icon with a click callback; internal, so visible only within this module.
 */
package app.lorritec.keyboard.customization

internal data class QuickAction(val title: String, val icon: l0.d_2, val onClick: () -> Unit)
