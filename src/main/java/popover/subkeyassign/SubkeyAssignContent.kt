/*
 * Lays out the slot dialog's body: the slot's row first, then, for an editable request, a row of
 * buttons. Change and Delete both hand the same pending target, change-kind and copy states to
 * routeSlotEdit and differ only in its final flag (false for Change, true for Delete). Restore
 * instead runs actions.restore on the given scope, then dismisses.
 */
package popover.subkeyassign

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.customization.ShortSwipeMapping
import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySlotActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The slot dialog's body: what the slot holds, and unless the request is read-only, its edits: change it (the command
 * palette), remove it, and restore the default of a customised slot.
 */
@Composable
fun SubkeyAssignContent(
    args: SubkeyAssignRequest,
    slot: SubkeySlot,
    effectiveMapping: ShortSwipeMapping?,
    ctx: SubkeyContextSlot,
    pendingTarget: MutableState<SlotEditTarget?>,
    pendingChangeKind: MutableState<ChangeKind?>,
    pendingCopy: MutableState<Boolean?>,
    scope: CoroutineScope,
    actions: SubkeySlotActions,
    onDismiss: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The row's key text is the first string of the context's defined key, or null when that
        // key, its keys or their first entry is absent.
        SubkeySlotRow(args, slot, effectiveMapping, ctx.keyContext.definedKey?.keys?.getOrNull(0)?.string)
        // Leaving the Column block here limits a read-only request to the slot row alone, with no
        // buttons.
        if (args.readOnly) return@Column
        Row(Modifier.padding(top = 8.dp)) {
            TextButton(onClick = {
                routeSlotEdit(ctx, args, pendingCopy, pendingTarget, pendingChangeKind, onDismiss, slot, actions, scope, false)
            }) { Text(stringResource(R.string.subkey_assign_change)) }
            // Delete appears only when there is something to remove: an effective mapping, or the
            // slot's shown value, falling back to its defined value.
            if (effectiveMapping != null || (slot.shownValue ?: slot.definedValue) != null) TextButton(onClick = {
                routeSlotEdit(ctx, args, pendingCopy, pendingTarget, pendingChangeKind, onDismiss, slot, actions, scope, true)
            }) { Text(stringResource(R.string.common_delete)) }
            if (slot.custom != null) TextButton(onClick = {
                scope.launch {
                    actions.restore(args.key, slot)
                    // Dismissal waits inside the coroutine for restore to return, so a restore
                    // that throws leaves the dialog open.
                    onDismiss()
                }
            }) { Text(stringResource(R.string.subkey_assign_restore)) }
        }
    }
}
