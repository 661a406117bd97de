/*
 * Builds a Compose dialog that edits an IntentDefinition. Each field gets its own remembered
 * state, seeded from the initial definition by the top-level helper functions, and text changes
 * reach those states through the static handlers. Save is enabled only while the name is
 * non-blank. On save, the name is trimmed, the optional fields are trimmed and become null when
 * blank, and the extras text is parsed line by line into a map.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/** The intent editor dialog's starting definition: an empty one, to be filled in. */
fun initialValue(): IntentDefinition = IntentDefinition()

/** Whether the target type's menu is open: closed. */
@JvmName("createDefault")
fun intentTargetMenuDefault(): MutableState<Boolean> = mutableStateOf(false)

/** The edited fields' states, each from [initial] (null: an empty definition). */
fun definitionLambda(initial: IntentDefinition?): MutableState<String> = mutableStateOf(initial?.name.orEmpty())
/**
 * Each helper seeds one field from its namesake in initial; a null initial gives an empty string,
 * or ACTIVITY for the target.
 */
fun definitionTargetLambda(initial: IntentDefinition?): MutableState<IntentTargetType> = mutableStateOf(initial?.targetType ?: IntentTargetType.ACTIVITY)
fun definitionLabelLambda(initial: IntentDefinition?): MutableState<String> = mutableStateOf(initial?.action.orEmpty())
fun definitionCopyLambda(initial: IntentDefinition?): MutableState<String> = mutableStateOf(initial?.data.orEmpty())
fun definitionLayoutLambda(initial: IntentDefinition?): MutableState<String> = mutableStateOf(initial?.type.orEmpty())
fun definitionQuestionLambda(initial: IntentDefinition?): MutableState<String> = mutableStateOf(initial?.packageName.orEmpty())
fun definitionSaveLambda(initial: IntentDefinition?): MutableState<String> = mutableStateOf(initial?.className.orEmpty())
/**
 * For example, extras {a=1, b=2} become the text "a=1\nb=2"; null or empty extras become "".
 */
fun definitionExtrasLambda(initial: IntentDefinition?): MutableState<String> =
    mutableStateOf(listLambda(initial?.extras.orEmpty().map { "${it.key}=${it.value}" }))

/** The extras' text: one key=value line each. */
fun listLambda(lines: List<*>): String = lines.joinToString("\n")

/**
 * Makes saved fields optional: "  " and "" both become null, and " x " becomes "x".
 */
private fun String.orNull(): String? = trim().ifEmpty { null }

/**
 * Edits an intent that a short swipe sends: its name, target (activity, service or broadcast), action, data, MIME
 * type, package, class and extras. Save hands the edited definition to [onSave]; cancel calls [onDismiss].
 */
@Composable
fun IntentEditorDialog(initial: IntentDefinition?, onDismiss: () -> Unit, onSave: (IntentDefinition) -> Unit) {
    // Because remember has no keys, a later change of initial while the dialog stays composed does
    // not reset the fields.
    val name = remember { definitionLambda(initial) }
    val target = remember { definitionTargetLambda(initial) }
    val action = remember { definitionLabelLambda(initial) }
    val data = remember { definitionCopyLambda(initial) }
    val type = remember { definitionLayoutLambda(initial) }
    val pkg = remember { definitionQuestionLambda(initial) }
    val cls = remember { definitionSaveLambda(initial) }
    val extras = remember { definitionExtrasLambda(initial) }
    val targetMenu = remember { intentTargetMenuDefault() }
    // Casts a field's state to the handlers' parameter type so that they can write to it.
    @Suppress("UNCHECKED_CAST") fun state(s: MutableState<*>) = s as P.c0_2<Any?>
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.intent_editor_title)) },
        text = {
            Column {
                OutlinedTextField(name.value, { `IntentEditorDialogKt$IntentEditorDialog$1$1`.nameTextLambda(state(name), it) },
                    label = { Text(stringResource(R.string.intent_editor_icon)) }, singleLine = true)
                // Opening the target menu only sets targetMenu to true; the choice buttons below
                // read that flag on recomposition.
                TextButton(onClick = { `IntentEditorDialogKt$IntentEditorDialog$1$1`.stateLambda(state(targetMenu)) }) {
                    Text(stringResource(targetLabel(target.value)))
                }
                // While the menu is open, one button is drawn for each target type, in declaration
                // order.
                if (targetMenu.value) for (each in IntentTargetType.values()) {
                    // Picking a type stores it first and then closes the menu, so the toggle
                    // button's label shows the new choice.
                    TextButton(onClick = {
                        target.value = each
                        `IntentEditorDialogKt$IntentEditorDialog$1$1$1$4$4$2`.stateLambda(state(targetMenu))
                    }) { Text(stringResource(targetLabel(each))) }
                }
                OutlinedTextField(action.value, { `IntentEditorDialogKt$IntentEditorDialog$1$1`.labelTextLambda(state(action), it) },
                    label = { Text(stringResource(R.string.intent_editor_action)) }, placeholder = { Text("android.intent.action.VIEW") })
                OutlinedTextField(data.value, { `IntentEditorDialogKt$IntentEditorDialog$1$1`.entryTextLambda(state(data), it) },
                    label = { Text(stringResource(R.string.intent_editor_data)) }, placeholder = { Text("https://google.com") })
                OutlinedTextField(type.value, { `IntentEditorDialogKt$IntentEditorDialog$1$1`.fieldTextLambda(state(type), it) },
                    placeholder = { Text("text/plain") })
                OutlinedTextField(pkg.value, { `IntentEditorDialogKt$IntentEditorDialog$1$1`.valueTextLambda(state(pkg), it) },
                    label = { Text(stringResource(R.string.intent_editor_package)) }, placeholder = { Text("com.example.app") })
                OutlinedTextField(cls.value, { `IntentEditorDialogKt$IntentEditorDialog$1$1`.textLambda(state(cls), it) },
                    label = { Text(stringResource(R.string.intent_editor_class)) }, placeholder = { Text("com.example.app.MainActivity") })
                // On save, each line is split at its first '='. The key and the value are trimmed,
                // a line with an empty key is dropped, a line without '=' gets an empty value, and
                // a later duplicate key wins. For example, "k = v\n=\nflag" gives {k=v, flag=}. An
                // empty result is saved as null.
                OutlinedTextField(extras.value, { extras.value = it }, label = { Text(stringResource(R.string.intent_editor_extras)) })
                // Appends an empty key=value line: "" becomes "=", and "a=1" becomes "a=1\n=".
                // Until a key is typed, that line is dropped on save.
                TextButton(onClick = { `IntentEditorDialogKt$IntentEditorDialog$1$1`.labelStateLambda(state(extras)) }) {
                    Text(stringResource(R.string.intent_editor_add_extra))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val extraMap = extras.value.lines().mapNotNull { `IntentEditorDialogKt$IntentEditorDialog$1$1`.parseTextLambda(it) }.toMap()
                onSave(IntentDefinition(name.value.trim(), target.value, action.value.orNull(), data.value.orNull(),
                    type.value.orNull(), pkg.value.orNull(), cls.value.orNull(), extraMap.ifEmpty { null }))
            }, enabled = name.value.isNotBlank()) { Text(stringResource(R.string.common_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
    )
}

/**
 * The when is exhaustive over IntentTargetType, so a new target type needs its own label branch
 * here before this compiles.
 */
private fun targetLabel(type: IntentTargetType): Int = when (type) {
    IntentTargetType.ACTIVITY -> R.string.intent_editor_target_activity
    IntentTargetType.SERVICE -> R.string.intent_editor_target_service
    IntentTargetType.BROADCAST -> R.string.intent_editor_target_broadcast
}

/** The dialog redrawn by its restart lambda (IntentEditorPairFunction kind 0). */
fun recomposeIntentEditorDialog(initial: IntentDefinition?, onDismiss: Function0<*>, onSave: Function1<*, *>, changed: Int, defaults: Int,
                                composer: P.i_2?, recomposeChanged: Int): Any? {
    // Unchecked cast so that the saved definition can be handed to onSave.
    @Suppress("UNCHECKED_CAST") val save = onSave as Function1<Any?, *>
    // Redraws the dialog with the same initial and callbacks wrapped in new lambdas; changed,
    // defaults, composer and recomposeChanged are not passed on.
    IntentEditorDialog(initial, { onDismiss.invoke() }) { save.invoke(it) }
    return Unit
}
