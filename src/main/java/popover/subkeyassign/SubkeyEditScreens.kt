/*
 * Shows the dialogs for viewing and changing the action on one subkey slot, named by a key and a
 * swipe direction. SubkeyEditDialogs starts LoadSubkeyAssignJob to fill a shared slot state and
 * shows nothing until that state is set. It then shows either the command palette, when a change
 * kind is pending, or an AlertDialog whose body uses SubkeySlotRow-style rendering of labels,
 * source badge, shadowed values and per-action details. Edits go through routeSlotEdit, which lets
 * SubkeyEditPolicy pick the layout tier, the global tier or a layout-copy question first.
 * applySlotEdit then either runs a removal and dismisses, or records the target and sets the
 * change kind to NEW so the palette opens on the next composition.
 */
@file:JvmName("SubkeyEditScreens")

package popover.subkeyassign

import N.P5
import N.V0_2
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.R
import app.lorritec.keyboard.KeySizing
import app.lorritec.keyboard.customization.ActionType
import app.lorritec.keyboard.customization.CommandPaletteDialog
import app.lorritec.keyboard.customization.CommandRegistry
import app.lorritec.keyboard.customization.LayoutCopyQuestionDialog
import app.lorritec.keyboard.customization.LayoutSubkeyEditor
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.customization.ShortSwipeKeyCodes
import app.lorritec.keyboard.customization.ShortSwipeMapping
import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeyEditPolicy
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySlotActions
import app.lorritec.keyboard.customization.SubkeySource
import app.lorritec.keyboard.customization.SubkeySourceBadge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import f2.KeyLabels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Full-width box with an 8dp rounded background and 10dp padding, content aligned top-start; used
 * to frame intent details and TEXT, TEMPLATE and TIMESTAMP values.
 */
@Composable
fun BoxedContent(content: @Composable () -> Unit) {
  Box(
    modifier = Modifier.fillMaxWidth().background(
      V0_2.a_4.current.r,
      RoundedCornerShape(8.dp)
    ).padding(10.dp),
    contentAlignment = Alignment.TopStart,
  ) {
    content()
  }
}

@Composable
fun KeyLabel(text: String, useKeyFont: Boolean) {
  val s = V0_2.a_4.current
  // The pill is at least 44dp by 44dp even for a one-character label, with 10dp horizontal padding
  // and centered content.
  Box(
    modifier = Modifier.sizeIn(minWidth = 44.dp, minHeight = 44.dp)
      .background(s.h, RoundedCornerShape(10.dp)).padding(horizontal = 10.dp),
    contentAlignment = Alignment.Center,
  ) {
    // The key font is drawn through an Android view; otherwise plain text
    // sized to fit the label.
    val textSizeSp = P5.a_4.current.g.fontSize.value
    if (useKeyFont) {
      val argb = s.i.toArgb()
      AndroidView(
        factory = remember(text, textSizeSp, argb) {
          SlotLabelViewFactory(textSizeSp, argb, text)
        },
      )
    } else {
      // The font size is taken from KeySizing.scaledTextSize given the style's size and the text,
      // and is limited to one line.
      Text(
        text = text,
        color = s.i,
        fontSize = KeySizing.scaledTextSize(textSizeSp, false, text).sp,
        maxLines = 1,
        style = P5.a_4.current.g,
      )
    }
  }
}

/**
 * Renders one slot: an optional key pill, a summary text and a source badge, then notes on base
 * and shadowed values. Only when effectiveMapping is non-null does it add details chosen by the
 * mapping's action type.
 */
@Composable
fun SubkeySlotRow(
  args: SubkeyAssignRequest,
  slot: SubkeySlot,
  effectiveMapping: ShortSwipeMapping?,
  baseChar: String?,
) {
  val context = LocalContext.current
  // Label for the key pill; an empty mapping label falls back to the request's.
  val pillText = effectiveMapping?.displayText?.ifEmpty { null } ?: args.fallbackText
  // Example: a mapping whose displayText is "" falls back to args.fallbackText; if that is null
  // too, no pill is drawn.
  val pillUseKeyFont = effectiveMapping?.useKeyFont ?: args.fallbackUseKeyFont
  // The shown value prefers shownValue, then definedValue; when both are null the row reads as
  // having no action.
  val shown = slot.shownValue ?: slot.definedValue
  Row(
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    if (pillText != null) KeyLabel(pillText, pillUseKeyFont)
    Text(
      text = when {
        // Mapped slots show the localized name of their action type.
        effectiveMapping != null -> stringResource(effectiveMapping.actionType.displayNameRes)
        // Explicit removal, or nothing shown in this slot.
        slot.custom?.isRemoval == true || shown == null ->
          stringResource(R.string.subkey_assign_row_no_action)
        // Any other source that has a shown value gets the subkey_assign_row_extra_key text
        // instead of a label.
        slot.source == SubkeySource.EXTRA_KEY -> KeyLabels.label(shown) { id -> context.getString(id) }
        else -> stringResource(R.string.subkey_assign_row_extra_key)
      },
      modifier = Modifier.weight(1f),
      color = V0_2.a_4.current.a,
      style = P5.a_4.current.i,
    )
    SubkeySourceBadge(slot.source)
  }
  // Layout and hidden slots also show the key's base value.
  if ((slot.source == SubkeySource.LAYOUT || slot.source == SubkeySource.HIDDEN) &&
    baseChar != null
  ) {
    Text(
      text = stringResource(R.string.subkey_assign_shadowed_default, baseChar),
      color = V0_2.a_4.current.s,
      style = P5.a_4.current.k,
    )
  }
  // The value this slot's mapping shadows.
  slot.shadowedValue?.let { shadowed ->
    Text(
      text = stringResource(
        R.string.subkey_assign_override_shadowing,
        KeyLabels.label(shadowed) { id -> context.getString(id) },
      ),
      color = V0_2.a_4.current.s,
      style = P5.a_4.current.k,
    )
  }
  // Callers pass null for removal mappings, so removed and unassigned slots end here with no
  // detail lines.
  if (effectiveMapping == null) return
  val detailStyle = P5.a_4.current.k.copy(
    fontSize = 13.sp, fontFamily = FontFamily.Monospace)
  when (effectiveMapping.actionType) {
    ActionType.COMMAND -> {
      // Looks the command up by its stored name; an unknown name is shown raw in monospace.
      val command = CommandRegistry.getByName(effectiveMapping.actionValue)
      if (command != null) {
        Text(text = stringResource(command.nameRes), fontWeight = FontWeight.Bold, style = P5.a_4.current.k)
        Text(text = stringResource(command.descriptionRes), color = V0_2.a_4.current.s, style = P5.a_4.current.k)
      } else {
        Text(text = effectiveMapping.actionValue, style = detailStyle)
      }
    }
    ActionType.INTENT -> {
      // A null intent definition means the stored data could not be read, so a single error text
      // is shown.
      val def = effectiveMapping.intentDefinition
      if (def == null) {
        Text(text = stringResource(R.string.subkey_assign_content_invalid_intent_data), style = P5.a_4.current.k)
      } else {
        Text(text = def.name, fontWeight = FontWeight.Bold, style = P5.a_4.current.k)
        BoxedContent {
          Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(text = def.targetType.name, style = detailStyle)
            // Example: package "a.b" with class "C" gives "a.b/C"; a package without a class gives
            // "a.b"; a class without a package gives nothing.
            val componentString = def.packageName?.let { pkg ->
              def.className?.let { "$pkg/$it" } ?: pkg
            }
            // Lines appear in the order action, data, type, component; null and blank values are
            // dropped, and a null extras map counts as empty.
            listOfNotNull(def.action, def.data, def.type, componentString)
              .filter { !it.isBlank() }
              .forEach { Text(text = it, style = detailStyle) }
            (def.extras ?: emptyMap()).forEach { (key, value) ->
              Text(text = "$key = $value", style = detailStyle)
            }
          }
        }
      }
    }
    // TEXT uses the regular body style, while TEMPLATE below uses monospace; both cut off at 8
    // lines with an ellipsis.
    ActionType.TEXT -> {
      BoxedContent {
        Text(
          text = effectiveMapping.actionValue,
          overflow = TextOverflow.Ellipsis,
          maxLines = 8,
          style = P5.a_4.current.k,
        )
      }
    }
    // TEMPLATE / TIMESTAMP values are shown as written.
    ActionType.TEMPLATE -> {
      BoxedContent {
        Text(
          text = effectiveMapping.actionValue,
          overflow = TextOverflow.Ellipsis,
          maxLines = 8,
          style = detailStyle,
        )
      }
    }
    ActionType.TIMESTAMP -> {
      BoxedContent { Text(text = effectiveMapping.actionValue, style = detailStyle) }
      // Sample expansion of the pattern; an invalid pattern shows nothing.
      val sample = remember(effectiveMapping.actionValue) {
        // SimpleDateFormat throws on a malformed pattern, which runCatching turns into null. The
        // result is remembered per pattern, so the sample time stays fixed until the pattern
        // changes.
        runCatching { SimpleDateFormat(effectiveMapping.actionValue, Locale.getDefault()).format(Date()) }.getOrNull()
      }
      if (sample != null) {
        Text(text = stringResource(R.string.settings_custom_extra_keys_timestamp_example, sample), style = P5.a_4.current.k)
      }
    }
    ActionType.KEY_EVENT -> {
      // The key event is stored in `actionValue`.
      Text(text = stringResource(R.string.action_type_managed_key_event_detail, effectiveMapping.actionValue), style = P5.a_4.current.k)
    }
  }
}

/**
 * Loads the slot for args.key and args.direction, then shows either the command palette or the
 * slot dialog, plus the layout-copy question when one is pending.
 */
@Composable
fun SubkeyEditDialogs(args: SubkeyAssignRequest, onDismiss: () -> Unit) {
  val context = LocalContext.current
  val scope = rememberCoroutineScope()
  val manager = remember { ShortSwipeCustomizationManager.getInstance(context) }
  // The editor reads direct-boot-aware shared preferences and the app resources; the actions
  // object below shares it with the manager.
  val editor = remember {
    LayoutSubkeyEditor(
      DirectBootAwarePreferences.get_shared_preferences(context),
      context.resources,
      { null },
    )
  }
  val actions = remember { SubkeySlotActions(context, manager, editor) }

  val contextSlotState = remember { mutableStateOf<SubkeyContextSlot?>(null) }
  val contextSlot by contextSlotState
  // Keyed on key and direction, so the load reruns when either changes, and the state stays null
  // until the job sets it.
  LaunchedEffect(args.key, args.direction) {
    LoadSubkeyAssignJob(
      manager,
      editor,
      context,
      args,
      contextSlotState,
    ).run()
  }

  // In assign mode the command palette opens right away.
  val assign = args.mode == SubkeyAssignRequest.Mode.ASSIGN && !args.readOnly
  // Saveable state survives recreation; in assign mode the palette opens as soon as the slot has
  // loaded, without the dialog being shown first.
  val pendingChangeKind = rememberSaveable {
    mutableStateOf<ChangeKind?>(if (assign) ChangeKind.NEW else null)
  }
  val pendingTarget = rememberSaveable { mutableStateOf<SlotEditTarget?>(null) }
  val pendingCopy = rememberSaveable { mutableStateOf<Boolean?>(null) }

  val mappingsTitle = stringResource(
    R.string.subkey_assign_dialog_title,
    ShortSwipeKeyCodes.displayName(args.key, null, context::getString),
    stringResource(args.direction.displayNameRes),
  )

  contextSlot?.let { ctx ->
    val slot = ctx.slot
    // A removal mapping shows and edits like an unassigned slot.
    val effectiveMapping = slot.custom?.takeIf { !it.isRemoval }
    // A pending edit or add opens the command palette instead of the dialog.
    val changeKind = pendingChangeKind.value
    if (changeKind != null) {
      CommandPaletteDialog(
        {
          // Assign mode never showed the slot dialog, so closing the palette closes everything;
          // otherwise clearing the kind falls back to the dialog.
          if (assign) {
            onDismiss()
          } else {
            pendingChangeKind.value = null
          }
        },
        SlotEditRequest(
          scope,
          actions,
          ctx,
          args,
          onDismiss,
          pendingTarget,
        ),
        null,
        mappingsTitle,
        effectiveMapping.takeIf { changeKind == ChangeKind.EDIT },
      )
      // Returning here keeps the AlertDialog and copy question hidden while the palette is up.
      return
    }
    // There is no confirm button; changes happen through SubkeyAssignContent, and the only button
    // dismisses.
    AlertDialog(
      onDismissRequest = onDismiss,
      confirmButton = {},
      dismissButton = {
        TextButton(onClick = onDismiss) {
          CancelButtonContent()
        }
      },
      title = {
        Text(text = mappingsTitle)
      },
      text = {
        SubkeyAssignContent(
          args,
          slot,
          effectiveMapping,
          ctx,
          pendingTarget,
          pendingChangeKind,
          pendingCopy,
          scope,
          actions,
          onDismiss,
        )
      },
    )

    // The stored Boolean is the removal flag of the edit waiting on the answer. Answering clears
    // it and applies that edit to the chosen target, while cancelling only clears it.
    pendingCopy.value?.let { removal ->
      val layoutName = ctx.keyContext.layoutName.orEmpty()
      val copyName = ctx.keyContext.copyName.orEmpty()

      LayoutCopyQuestionDialog(
        layoutName = layoutName, copyName = copyName,
        onAnswer = { target: SlotEditTarget ->
          pendingCopy.value = null
          applySlotEdit(
            scope,
            actions,
            ctx,
            args,
            slot,
            onDismiss,
            pendingTarget,
            pendingChangeKind,
            removal,
            target,
          )
        },
        onCancel = { pendingCopy.value = null })
    }
  }
}

/**
 * Routes an edit of [slot] through [SubkeyEditPolicy]: either asks about the
 * layout copy first, or goes straight to the layout or global tier.
 */
fun routeSlotEdit(
  keyContext: SubkeyContextSlot,
  args: SubkeyAssignRequest,
  pendingCopy: MutableState<Boolean?>,
  pendingTarget: MutableState<SlotEditTarget?>,
  pendingChangeKind: MutableState<ChangeKind?>,
  onDismiss: () -> Unit,
  slot: SubkeySlot,
  actions: SubkeySlotActions,
  scope: CoroutineScope,
  removal: Boolean,
) {
  // The policy is told whether the key context has a copy name. ASK_COPY only stores the removal
  // flag, so the edit runs later when SubkeyEditDialogs' copy question is answered.
  when (SubkeyEditPolicy.INSTANCE.route(slot, keyContext.keyContext.copyName != null)) {
    SubkeyEditPolicy.Route.ASK_COPY -> pendingCopy.value = removal
    SubkeyEditPolicy.Route.LAYOUT -> applySlotEdit(
      scope,
      actions,
      keyContext,
      args,
      slot,
      onDismiss,
      pendingTarget,
      pendingChangeKind,
      removal,
      SlotEditTarget.LAYOUT,
    )
    SubkeyEditPolicy.Route.GLOBAL -> applySlotEdit(
      scope,
      actions,
      keyContext,
      args,
      slot,
      onDismiss,
      pendingTarget,
      pendingChangeKind,
      removal,
      SlotEditTarget.GLOBAL,
    )
  }
}

/**
 * A removal is applied to [target] right away; any other edit opens the
 * command palette for [target].
 */
fun applySlotEdit(
  scope: CoroutineScope,
  actions: SubkeySlotActions,
  keyContext: SubkeyContextSlot,
  args: SubkeyAssignRequest,
  slot: SubkeySlot,
  onDismiss: () -> Unit,
  pendingTarget: MutableState<SlotEditTarget?>,
  pendingChangeKind: MutableState<ChangeKind?>,
  removal: Boolean,
  target: SlotEditTarget,
) {
  // The removal runs on the composition's coroutine scope, and the dialogs close only after remove
  // returns.
  if (removal) {
    scope.launch {
      actions.remove(keyContext.keyContext, args.key, slot, target)
      onDismiss()
    }
  } else {
    // The target is stored before the kind becomes NEW, so SlotEditRequest, which holds
    // pendingTarget, has it when the palette opens on the next composition with no prefilled
    // mapping.
    pendingTarget.value = target
    pendingChangeKind.value = ChangeKind.NEW
  }
}

/** The compiled-form callers' entries (composer and change flags last): the same composables. */
fun SubkeyEditDialogs(args: SubkeyAssignRequest, onDismiss: () -> Unit, composer: Any?, changed: Int) =
  SubkeyEditDialogs(args, onDismiss)

fun SubkeySlotRow(args: SubkeyAssignRequest, slot: SubkeySlot, effectiveMapping: ShortSwipeMapping?, baseChar: String?,
  composer: Any?, changed: Int) = SubkeySlotRow(args, slot, effectiveMapping, baseChar)

fun KeyLabel(text: String, useKeyFont: Boolean, composer: Any?, changed: Int) = KeyLabel(text, useKeyFont)

/**
 * content is called with the given composer and 0 as its flags.
 */
fun BoxedContent(content: composable.ComposableFunction, composer: Any?, changed: Int) = BoxedContent { content.invoke(composer, 0) }

/** The dismiss button's content: the cancel label (also ComposableSingletons$SubkeyEditScreensKt.buttonContent). */
@Composable
fun CancelButtonContent() {
  // Uses the platform's own cancel string, so it follows the system language.
  Text(text = stringResource(android.R.string.cancel))
}
