package app.lorritec.keyboard

import android.content.Context
import app.lorritec.keyboard.customization.ActionType
import app.lorritec.keyboard.customization.CommandRegistry
import app.lorritec.keyboard.customization.IntentDefinition

/** One line saying what a short swipe's action does: its kind's name and the value it acts on. */
fun describeAction(context: Context, actionType: ActionType, actionValue: String): String {
    val kind = context.getString(actionType.displayNameRes)
    val value = when (actionType) {
        ActionType.COMMAND -> CommandRegistry.getByName(actionValue)?.let { context.getString(it.nameRes) } ?: actionValue
        ActionType.INTENT -> IntentDefinition.parseFromGson(actionValue)?.name ?: actionValue
        else -> actionValue
    }
    return if (value.isEmpty()) kind else "$kind: $value"
}
