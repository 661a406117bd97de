@file:JvmName("ShortSwipeCustomizationKt")

package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.customization.ActionType
import app.lorritec.keyboard.customization.CommandPaletteDialog
import app.lorritec.keyboard.customization.ShortSwipeAssignment
import app.lorritec.keyboard.customization.ShortSwipeResetUndo
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.customization.ShortSwipeKeyCodes
import app.lorritec.keyboard.customization.ShortSwipeMapping
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SwipeDirection
import kotlinx.coroutines.launch

/** The smallest height of a cell of the direction pad, in dp. */
@JvmField val minCellHeight: Float = 56f

/**
 * The short-swipe customization screen: a key, its eight directions, and for the picked one a
 * text that the swipe types; save, remove the swipe, or give back the layout's own. Reset all
 * removes every mapping and offers to undo it.
 */
@Composable
fun ShortSwipeCustomizationScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val manager = remember { ShortSwipeCustomizationManager.getInstance(context) }
    val mappings = manager.mappings.collectAsState()
    val scope = rememberCoroutineScope()
    val keyCode = remember { mutableStateOf("") }
    val direction = remember { mutableStateOf<SwipeDirection?>(null) }
    val text = remember { mutableStateOf("") }
    val undo = remember { mutableStateOf<String?>(null) }
    val palette = remember { mutableStateOf(false) }
    val confirmReset = remember { mutableStateOf(false) }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        TopAppBar(
            title = { Text(stringResource(R.string.activities_short_swipe_customization_title)) },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
        )
        OutlinedTextField(
            value = keyCode.value,
            onValueChange = { keyCode.value = it.take(1); direction.value = null },
            label = { Text(stringResource(R.string.short_swipe_key)) },
            singleLine = true,
        )
        val key = keyCode.value
        if (key.isNotEmpty()) {
            DirectionPad(Modifier.fillMaxWidth(), { d ->
                direction.value = d
                text.value = manager.getMapping(key, d)?.actionValue ?: ""
            }) { d -> manager.getMapping(key, d)?.displayText ?: "" }
        }
        val d = direction.value
        if (key.isNotEmpty() && d != null) {
            Text(stringResource(d.displayNameRes))
            OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it },
                label = { Text(stringResource(R.string.custom_command_action_text)) },
                singleLine = true,
            )
            Row {
                // A command, an intent, a timestamp or a template: picked in the command palette
                TextButton(onClick = { palette.value = true }) { Text(stringResource(R.string.subkey_assign_change)) }
                TextButton(onClick = {
                    scope.launch { manager.setMapping(ShortSwipeMapping(key, d, text.value, ActionType.TEXT, text.value)) }
                }, enabled = text.value.isNotEmpty()) { Text(stringResource(R.string.short_swipe_save)) }
                TextButton(onClick = { scope.launch { manager.setMapping(ShortSwipeMapping.removal(key, d)) } }) {
                    Text(stringResource(R.string.short_swipe_remove))
                }
                TextButton(onClick = { scope.launch { manager.removeMapping(key, d) } }) {
                    Text(stringResource(R.string.short_swipe_restore))
                }
            }
            if (palette.value) CommandPaletteDialog({ palette.value = false }, { selection ->
                palette.value = false
                scope.launch { ShortSwipeAssignment.apply(context, manager, key, d, selection) }
            }, null, stringResource(d.displayNameRes), manager.getMapping(key, d)?.takeIf { !it.isRemoval })
        }
        for (m in mappings.value.values) {
            val shown = if (m.isRemoval) stringResource(R.string.short_swipe_removed) else m.displayText
            Text("${ShortSwipeKeyCodes.displayName(m.keyCode, null) { context.getString(it) }} ${stringResource(m.direction.displayNameRes)}: $shown")
        }
        Row {
            TextButton(onClick = { confirmReset.value = true }, enabled = mappings.value.isNotEmpty()) {
                Text(stringResource(R.string.short_swipe_reset_title))
            }
            // The reset's undo token: the removed mappings as ShortSwipeResetUndo encoded them
            val removed = undo.value
            if (removed != null) {
                TextButton(onClick = { scope.launch { ShortSwipeResetUndo.INSTANCE.decode(removed).forEach { manager.setMapping(it) }; undo.value = null } }) {
                    Text(stringResource(R.string.undo))
                }
            }
        }
        if (confirmReset.value) {
            @Suppress("UNCHECKED_CAST")
            val confirm = ShortSwipeCustomizationScreen(n4.f_2(scope.coroutineContext), confirmReset as P.c0_2<Any?>, manager, undo as P.c0_2<Any?>)
            AlertDialog(
                onDismissRequest = { confirmReset.value = false },
                confirmButton = { confirm.invoke(currentComposer, 0) },
                dismissButton = { TextButton(onClick = { confirmReset.value = false }) { Text(stringResource(android.R.string.cancel)) } },
                title = { Text(stringResource(R.string.short_swipe_reset_title)) },
                text = { Text(stringResource(R.string.short_swipe_reset_summary)) },
            )
        }
    }
}

/** ShortSwipeCustomizationScreen as compiled-form callers pass it: onBack, then composer and changed. */
fun ShortSwipeCustomizationScreen(onBack: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int) =
    ShortSwipeCustomizationScreen { onBack.invoke() }

/** The eight directions around the key in three rows, the key's own place in the middle. */
private val padRows = listOf(
    listOf(SwipeDirection.UP_LEFT, SwipeDirection.UP, SwipeDirection.UP_RIGHT),
    listOf(SwipeDirection.LEFT, null, SwipeDirection.RIGHT),
    listOf(SwipeDirection.DOWN_LEFT, SwipeDirection.DOWN, SwipeDirection.DOWN_RIGHT),
)

/** The eight directions around the key, three rows; a tap on one hands it to [onDirection]. */
@Composable
fun DirectionPad(modifier: Modifier, onDirection: (SwipeDirection) -> Unit, label: (SwipeDirection) -> String) {
    Column(modifier) {
        for (row in padRows) Row {
            for (d in row) {
                if (d == null) Text("·", Modifier.weight(1f).heightIn(min = minCellHeight.dp)) else
                    DirectionCell(d, Modifier.weight(1f), label(d), onDirection)
            }
        }
    }
}

/** One direction of the pad: its name and what its swipe does. */
@Composable
fun DirectionCell(direction: SwipeDirection, modifier: Modifier, shown: String, onClick: (SwipeDirection) -> Unit) {
    Column(modifier.heightIn(min = minCellHeight.dp).clickable { onClick(direction) }.padding(4.dp)) {
        Text(stringResource(direction.displayNameRes))
        Text(shown)
    }
}

/** The key editor's pad over the key preview: the eight directions' names in [labelColor]; a tap hands the direction to [onDirection]. */
@Composable
fun DirectionPad(modifier: Modifier, labelColor: Color, onDirection: (SwipeDirection) -> Any?) {
    Column(modifier) {
        for (row in padRows) Row {
            for (d in row) {
                if (d == null) Text("", Modifier.weight(1f).heightIn(min = minCellHeight.dp)) else
                    DirectionCell(d, Modifier.weight(1f), labelColor, onDirection)
            }
        }
    }
}

fun DirectionPad(modifier: Modifier, color: Long, onDirection: Function1<Any?, *>, composer: androidx.compose.runtime.Composer?, changed: Int) =
    DirectionPad(modifier, Color(color.toULong())) { d: SwipeDirection -> onDirection(d) }

/** One direction of the key editor's pad: its name in [labelColor]; a tap hands it to [onClick]. */
@Composable
fun DirectionCell(direction: SwipeDirection, modifier: Modifier, labelColor: Color, onClick: (SwipeDirection) -> Any?) {
    Text(stringResource(direction.displayNameRes), modifier.heightIn(min = minCellHeight.dp).clickable { onClick(direction) }.padding(4.dp), color = labelColor)
}

fun DirectionCell(direction: SwipeDirection, modifier: androidx.compose.ui.e_2, color: Long, onClick: Function1<Any?, *>,
                  composer: androidx.compose.runtime.Composer?, changed: Int) =
    DirectionCell(direction, modifier as Modifier, Color(color.toULong())) { d: SwipeDirection -> onClick(d) }

/**
 * A tap on a slot of the key editor (SubkeySlotAction, CleanupOrSubkeyAction): [SubkeyEditor.selectSlot] edits the
 * slot or, with [remove], removes its subkey.
 */
fun handleSlotTap(language: String?, swipeToggles: androidx.compose.runtime.MutableState<Any?>, editor: Function2<Any?, Any?, Any?>,
                  onSlotEdit: Function2<Any?, Any?, Any?>, slot: SubkeySlot, remove: Boolean) =
    SubkeyEditor.selectSlot(language, swipeToggles, editor, onSlotEdit, slot, remove)

/**
 * One subkey slot of the key editor: its direction and what it does. A tap edits it ([onEdit]); its buttons remove
 * the subkey ([onRemove]) or give back the layout's own ([onRestore]).
 */
@Composable
fun SubkeySlotChip(slot: SubkeySlot, onEdit: () -> Any?, onRemove: () -> Any?, onRestore: () -> Any?) {
    Row(Modifier.fillMaxWidth().clickable { onEdit() }.padding(4.dp)) {
        Text(stringResource(slot.direction.displayNameRes), Modifier.weight(1f))
        SubkeySlotText(slot)
        if (slot.shownValue != null) TextButton(onClick = { onRemove() }) { Text(stringResource(R.string.short_swipe_remove)) }
        if (slot.custom != null) TextButton(onClick = { onRestore() }) { Text(stringResource(R.string.subkey_assign_restore)) }
    }
}

fun SubkeySlotChip(slot: SubkeySlot, onEdit: Function0<*>, onRemove: Function0<*>, onRestore: Function0<*>,
                   composer: androidx.compose.runtime.Composer?, changed: Int) =
    SubkeySlotChip(slot, { onEdit() }, { onRemove() }, { onRestore() })

/** A slot's label: the custom mapping's text, else what the slot shows. */
@Composable
fun SubkeySlotText(slot: SubkeySlot) {
    Text(slot.custom?.displayText ?: slot.shownValue?.string ?: "")
}

fun SubkeySlotText(slot: SubkeySlot, composer: androidx.compose.runtime.Composer, changed: Int) = SubkeySlotText(slot)

/** The name of [direction] as the slot rows show it. */
fun directionLabelRes(direction: SwipeDirection): Int = direction.displayNameRes

/**
 * The key editor of [key] as a sheet (KeyComposeLambda restarts it): [SwipeEditorContent]'s card over [entries], the
 * key's slots, with the key's short swipes (keyed by [title], the key's code) on its preview, [primaryText] as the
 * key's current label and [secondaryText] as the layout's language. [onChange] edits a slot, [slotAction] removes its
 * subkey, [slotLookup] gives back the layout's own, [clearAction] closes the sheet; the copy question waits in the
 * sheet's own state.
 */
fun SubkeyEditSheet(
    title: String, key: KeyboardData.Key?, width: Float, entries: List<*>, primaryText: String?, secondaryText: String?,
    clearAction: ClearStateAction, onChange: Function2<Any?, Any?, Any?>, slotAction: SubkeySlotLambda,
    slotLookup: SubkeySlotLookup, composer: androidx.compose.runtime.Composer, changed: Int,
) {
    val context = LocalContext.current
    val swipeToggles = remember { mutableStateOf<Pair<SwipeDirection, Boolean>?>(null) }
    val manager = ShortSwipeCustomizationManager.getInstance(context)
    val mappings = SwipeDirection.values().mapNotNull { d -> manager.getMapping(title, d)?.let { d to it } }.toMap()
    SwipeEditorContent(
        title, primaryText, key, width, entries, clearAction, mappings, secondaryText ?: "", swipeToggles,
        slotAction, object : Function2<Any?, Any?, Any?> { override fun invoke(d: Any?, t: Any?): Any? = onChange(d, t) }, slotLookup,
    ).invoke(composer, changed)
}
