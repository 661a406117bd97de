/*
 * Bundles a display label with an action type and its value; useKeyFont defaults to false.
 */
package app.lorritec.keyboard.customization

data class MappingSelection(val displayLabel: String, val actionType: ActionType, val actionValue: String, val useKeyFont: Boolean = false)
