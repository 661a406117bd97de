/*
 * Compose pieces for editing subkeys: a small coloured badge naming where a subkey comes from, and
 * a dialog asking whether a layout edit is saved as a copy or applied to the original. The dialog
 * hands the caller a SlotEditTarget through onAnswer, or calls onCancel.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R

@Composable
fun SubkeySourceBadge(source: SubkeySource) {
    // A NONE source draws nothing, so the badge takes no space at all.
    if (source == SubkeySource.NONE) return
    // Each source maps to a theme container colour and its matching content colour. Any other
    // source falls back to the surfaceVariant pair.
    val (background, content) = when (source) {
        SubkeySource.CUSTOM -> MaterialTheme.colorScheme.primaryContainer to MaterialTheme.colorScheme.onPrimaryContainer
        SubkeySource.REMOVED -> MaterialTheme.colorScheme.errorContainer to MaterialTheme.colorScheme.onErrorContainer
        SubkeySource.LAYOUT -> MaterialTheme.colorScheme.tertiaryContainer to MaterialTheme.colorScheme.onTertiaryContainer
        else -> MaterialTheme.colorScheme.surfaceVariant to MaterialTheme.colorScheme.onSurfaceVariant
    }
    // The outer padding spaces the badge from its neighbours. The background is applied before the
    // inner padding, so the rounded colour fills the inner padding around the text.
    Box(
        modifier =
            Modifier
                .padding(horizontal = 4.dp)
                .background(background, RoundedCornerShape(6.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
    ) {
        // The label comes from the source's labelRes and stays on one line at 10sp.
        Text(
            stringResource(source.labelRes),
            color = content,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/** The badge's restart lambda: the badge of [source] drawn again. */
fun restartSubkeySourceBadge(source: SubkeySource, changed: Int, composer: androidx.compose.runtime.Composer?, flags: Int): Any? {
    // Only source is used here; changed, composer and flags are not read.
    SubkeySourceBadge(source)
    return Unit
}

@Composable
fun LayoutCopyQuestionDialog(
    layoutName: String,
    copyName: String,
    onAnswer: (SlotEditTarget) -> Unit,
    onCancel: () -> Unit,
) {
    // Dismissing the dialog from outside does the same as the Cancel button.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(onClick = { `SubkeyEditUiKt$LayoutCopyQuestionDialog$1`.callbackLambda(onAnswer) }) {
                Text(stringResource(R.string.lorritec_layout_edit_save_copy))
            }
        },
        dismissButton = {
            Row {
                // Cancel only calls onCancel, so onAnswer never runs on this path.
                TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) }
                // SubkeyEditPolicy picks the target for saveCopy = false, and that target goes to
                // onAnswer.
                TextButton(onClick = { onAnswer(SubkeyEditPolicy.INSTANCE.targetAfterCopyQuestion(/* saveCopy = */ false)) }) {
                    Text(stringResource(R.string.lorritec_layout_edit_modify_original))
                }
            }
        },
        title = { Text(stringResource(R.string.lorritec_layout_edit_copy_title)) },
        text = { Text(stringResource(R.string.lorritec_layout_edit_copy_question, layoutName, copyName)) },
    )
}
