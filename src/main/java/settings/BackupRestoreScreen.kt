/*
 * Builds the Backup & Restore settings section as a collapsible card. The card holds a column of
 * captions, section titles and two-button rows, followed by an optional plaintext export button
 * with a confirmation dialog. Content opens a restart group and hands SectionCard the title, icon,
 * key, the expansion state from the settings view model, a toggle and the body lambda. The body
 * emits its elements in a fixed order. Each button row repeats the same layout-node sequence, and
 * the groups that sequence opens must be closed in reverse order before the next element. The only
 * state kept here is the remembered dialog-visibility flag.
 */
package settings

import alignment.Alignment
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import app.font.FontWeights
import app.lorritec.keyboard.SettingsActivity
import applier.ApplierChecks
import common.Updaters
import flags.StateActions
import icons.SettingsIcons
import keyhash.CompositeKeyHashes
import lambdas.ComposableLambdas
import layout.Arrangement
import layout.ColumnScope
import layout.RowMeasurePolicies
import layout.RowScopeInstance
import layoututil.MaterializerGroups
import material.AlertDialogs
import material.Buttons
import app.drag.ColorSchemeKt
import material.Dividers
import material.GroupEnds
import material.TextKt
import measure.ModifierMaterializers
import runtime.Composer
import androidx.compose.runtime.MutableState
import runtime.SkippableUpdater
import runtime.StructuralEqualityPolicy
import sections.ActivityActions
import sections.ActivityCommands
import sections.ActivityHandlers
import sections.ActivityTasks
import sections.SectionCards
import spacer.Spacers
import spacing.SpacedText
import support.ComposeSupport
import uinode.ComposeUiNode
import units.TextUnits

// ========== Backup & Restore Screen ==========

object BackupRestoreScreen {

    /**
     * Must be called during composition with the caller's change flags. The restart group opened
     * first is closed at the very end, and the scope it returns lets the runtime re-run this
     * function alone when state it read changes.
     */
    @JvmStatic
    fun Content(context: SettingsActivity, composer: Composer, changed: Int) {
        val startedComposer = composer.startRestartGroup(1370539125)
        // The expansion value is read inside the restart group, so a change to
        // backupRestoreExpanded recomposes Content. The "backup_restore" string is passed twice:
        // once after the icon and once after the toggle.
        SectionCards.SectionCard(
            context,
            ComposeSupport.stringResource(startedComposer, 2131823039),
            SettingsIcons.BackupRestore,
            "backup_restore",
            context.settingsViewModel().backupRestoreExpanded.value,
            SettingsToggles(context, 5),
            "backup_restore",
            null,
            0.0f,
            ComposableLambdas.composableLambda(startedComposer, 813577970, object : Function3<Any?, Any?, Any?, Any> {
                // Scope, composer and flags all arrive untyped and are cast before any use. A
                // wrong type fails here with ClassCastException, before anything is emitted.
                override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
                    scope as ColumnScope
                    val inner = composerArg as Composer
                    // Skip when nothing changed since the last composition
                    if (((changedArg as Number).toInt() and 0x51) == 16 && inner.isSkipping()) {
                        // Skipping leaves every node and remembered value from the previous pass
                        // in place, including the dialog flag further down.
                        inner.skipToGroupEnd()
                    } else {
                        // The intro caption is 12 sp in onSurfaceVariant with 12 of bottom
                        // padding. That is the same sectionGap later used as the spacer height
                        // before each section title.
                        val introText = ComposeSupport.stringResource(inner, 2131820932)
                        val smallSize = TextUnits.sp(12)
                        val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                        // consume reads the colour-scheme composition local, so this body
                        // recomposes when the scheme changes. Each later caption consumes it again
                        // rather than reusing secondaryColor.
                        val secondaryColor = inner.consume(colorSchemeLocal).onSurfaceVariant
                        val modifier = Modifier.Companion
                        val sectionGap = 12f
                        TextKt.Text(
                            introText, PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, sectionGap, 7), secondaryColor,
                            smallSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 3120, 0, 131056
                        )
                        BackupRestoreHeader.Content(context, inner, 8)
                        Dividers.HorizontalDivider(
                            PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, sectionGap, 7), 0.0f, 0L, inner, 6, 6
                        )
                        // Every section title follows this pattern: titleWeight, 4 of bottom
                        // padding, and a highlightModifier chained after the padding. The
                        // highlight keys differ per section: backup_configuration,
                        // backup_custom_dictionary, backup_clipboard_history and
                        // backup_full_backup.
                        val configurationTitle = ComposeSupport.stringResource(inner, 2131820918)
                        val titleWeight = FontWeights.titleWeight
                        val titleGap = 4f
                        TextKt.Text(
                            configurationTitle,
                            PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, titleGap, 7)
                                .then(SectionCards.highlightModifier(context, "backup_configuration", inner)),
                            0L, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 196608, 0, 131036
                        )

                        // Row of two equally weighted buttons
                        val rowModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                        // Both buttons in each row get weight 1 with fill, so the row width minus
                        // this 8 gap is split evenly. For example, a 328-wide row gives each
                        // button (328 − 8) / 2 = 160.
                        val buttonGap = 8f
                        val rowArrangement = Arrangement.spacedBy(buttonGap)
                        // This is the row's outer group. Together with the key-hash group, the
                        // reusable node and the content group, each row has four open levels. The
                        // four end calls after its second button close them in reverse order.
                        inner.startReplaceableGroup(693286680)
                        val rowAlignment = Alignment.Companion.Top
                        // The policy combines the 8-spaced arrangement with top alignment, so
                        // buttons of different heights line up at the row's top edge.
                        val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(rowArrangement, rowAlignment, inner)
                        inner.startReplaceableGroup(-1323940314)
                        // The compound key hash and current locals are captured before the node is
                        // started, so they describe this row's position. They are written into the
                        // node below.
                        val keyHash = inner.compoundKeyHash()
                        val localMap = inner.currentCompositionLocalMap()
                        // nodeFactory here, and setPolicy, setLocals and setKeyHash below, are
                        // defined in this first row but reused by every later row. Moving or
                        // deleting this row means moving these values as well.
                        val nodeFactory = ComposeUiNode.Companion.Constructor
                        val materializer = ModifierMaterializers.materializerOf(rowModifier)
                        // Emitting a layout node requires an applier. Without one, invalidApplier
                        // is called before any node is started.
                        if (inner.applier() == null) {
                            ApplierChecks.invalidApplier()
                        }
                        // On first composition a new node is created from the factory. On later
                        // passes the existing node is reused, and the setters below apply the
                        // policy and locals to it.
                        inner.startReusableNode()
                        if (inner.isInserting()) {
                            inner.createNode(nodeFactory)
                        } else {
                            inner.useNode()
                        }
                        val setPolicy = ComposeUiNode.Companion.SetMeasurePolicy
                        Updaters.set(inner, setPolicy, rowPolicy)
                        val setLocals = ComposeUiNode.Companion.SetCompositionLocalMap
                        Updaters.set(inner, setLocals, localMap)
                        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                        // The key hash is written only on insertion or when the remembered value
                        // differs from the current hash. Otherwise the write is skipped.
                        if (inner.isInserting() || inner.rememberedValue() != keyHash) {
                            CompositeKeyHashes.update(keyHash, inner, keyHash, setKeyHash)
                        }
                        // Applies the row modifier to the node and opens the content group. Later
                        // rows do the same work in two inline steps: they call the materializer,
                        // then start a group with the same key.
                        MaterializerGroups.materializeAndStartGroup(0, materializer, SkippableUpdater(inner), inner, 2058660585)
                        // The same RowScopeInstance supplies weight for the buttons of every row
                        // in this section.
                        val rowScope = RowScopeInstance.INSTANCE
                        // Each click handler is a small object built from the activity and an
                        // integer. Each label is a fixed composable held in
                        // BackupComposableSingletons.
                        Buttons.Button(
                            ActivityActions(context, 2), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.configurationFirstButton, inner, 805306368, 508
                        )
                        Buttons.Button(
                            ActivityCallbacks(context, 0), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.configurationSecondButton, inner, 805306368, 508
                        )
                        // Closes the content group, the node, the key-hash group and the row
                        // group, in that order. The order must mirror how they were opened, or
                        // later groups land at the wrong depth.
                        inner.endReplaceableGroup()
                        inner.endNode()
                        inner.endReplaceableGroup()
                        inner.endReplaceableGroup()
                        // 12 of space before the next section title, matching the intro caption's
                        // bottom padding.
                        Spacers.spacer(inner, SizeKt.height(modifier, sectionGap))
                        TextKt.Text(
                            ComposeSupport.stringResource(inner, 2131820919),
                            PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, titleGap, 7)
                                .then(SectionCards.highlightModifier(context, "backup_custom_dictionary", inner)),
                            0L, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 196608, 0, 131036
                        )

                        // The custom dictionary row repeats the first row's node sequence. The
                        // only difference is that it calls the materializer and starts the content
                        // group as separate steps.
                        val dictionaryRowModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                        val dictionaryArrangement = Arrangement.spacedBy(buttonGap)
                        inner.startReplaceableGroup(693286680)
                        val dictionaryPolicy = RowMeasurePolicies.rowMeasurePolicy(dictionaryArrangement, rowAlignment, inner)
                        inner.startReplaceableGroup(-1323940314)
                        val dictionaryKeyHash = inner.compoundKeyHash()
                        val dictionaryLocalMap = inner.currentCompositionLocalMap()
                        val dictionaryMaterializer = ModifierMaterializers.materializerOf(dictionaryRowModifier)
                        if (inner.applier() == null) {
                            ApplierChecks.invalidApplier()
                        }
                        inner.startReusableNode()
                        if (inner.isInserting()) {
                            inner.createNode(nodeFactory)
                        } else {
                            inner.useNode()
                        }
                        Updaters.set(inner, setPolicy, dictionaryPolicy)
                        Updaters.set(inner, setLocals, dictionaryLocalMap)
                        if (inner.isInserting() || inner.rememberedValue() != dictionaryKeyHash) {
                            CompositeKeyHashes.update(dictionaryKeyHash, inner, dictionaryKeyHash, setKeyHash)
                        }
                        dictionaryMaterializer.invoke(SkippableUpdater(inner), inner, 0)
                        inner.startReplaceableGroup(2058660585)
                        Buttons.Button(
                            ActivityListeners(context, 0), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.dictionaryFirstButton, inner, 805306368, 508
                        )
                        Buttons.Button(
                            ActivityHooks(context, 1), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.dictionarySecondButton, inner, 805306368, 508
                        )
                        inner.endReplaceableGroup()
                        inner.endNode()
                        inner.endReplaceableGroup()
                        inner.endReplaceableGroup()
                        Spacers.spacer(inner, SizeKt.height(modifier, sectionGap))
                        TextKt.Text(
                            ComposeSupport.stringResource(inner, 2131820915),
                            PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, titleGap, 7)
                                .then(SectionCards.highlightModifier(context, "backup_clipboard_history", inner)),
                            0L, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 196608, 0, 131036
                        )
                        // The clipboard section has a caption under its title, a button row, a
                        // second caption and a second button row.
                        val clipboardText = ComposeSupport.stringResource(inner, 2131820916)
                        val clipboardSize = TextUnits.sp(12)
                        val clipboardColor = inner.consume(colorSchemeLocal).onSurfaceVariant
                        TextKt.Text(
                            clipboardText, PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, titleGap, 7), clipboardColor,
                            clipboardSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 3120, 0, 131056
                        )

                        val clipboardRowModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                        val clipboardArrangement = Arrangement.spacedBy(buttonGap)
                        inner.startReplaceableGroup(693286680)
                        val clipboardPolicy = RowMeasurePolicies.rowMeasurePolicy(clipboardArrangement, rowAlignment, inner)
                        inner.startReplaceableGroup(-1323940314)
                        val clipboardKeyHash = inner.compoundKeyHash()
                        val clipboardLocalMap = inner.currentCompositionLocalMap()
                        val clipboardMaterializer = ModifierMaterializers.materializerOf(clipboardRowModifier)
                        if (inner.applier() == null) {
                            ApplierChecks.invalidApplier()
                        }
                        inner.startReusableNode()
                        if (inner.isInserting()) {
                            inner.createNode(nodeFactory)
                        } else {
                            inner.useNode()
                        }
                        Updaters.set(inner, setPolicy, clipboardPolicy)
                        Updaters.set(inner, setLocals, clipboardLocalMap)
                        if (inner.isInserting() || inner.rememberedValue() != clipboardKeyHash) {
                            CompositeKeyHashes.update(clipboardKeyHash, inner, clipboardKeyHash, setKeyHash)
                        }
                        clipboardMaterializer.invoke(SkippableUpdater(inner), inner, 0)
                        inner.startReplaceableGroup(2058660585)
                        Buttons.Button(
                            ActivityCommands(context, 2), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.clipboardFirstButton, inner, 805306368, 508
                        )
                        Buttons.Button(
                            ActivityTasks(context, 2), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.clipboardSecondButton, inner, 805306368, 508
                        )
                        inner.endReplaceableGroup()
                        inner.endNode()
                        inner.endReplaceableGroup()
                        inner.endReplaceableGroup()
                        // Only buttonGap (8) separates the row above from the next caption,
                        // against sectionGap (12) before a new section title.
                        Spacers.spacer(inner, SizeKt.height(modifier, buttonGap))
                        val clipboardExtraText = ComposeSupport.stringResource(inner, 2131820917)
                        val clipboardExtraSize = TextUnits.sp(12)
                        val clipboardExtraColor = inner.consume(colorSchemeLocal).onSurfaceVariant
                        TextKt.Text(
                            clipboardExtraText, PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, titleGap, 7),
                            clipboardExtraColor, clipboardExtraSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            inner, 3120, 0, 131056
                        )

                        // This last clipboard row opens the same four levels as the other rows:
                        // row group, key-hash group, reusable node and content group.
                        val clipboardExtraRowModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                        val clipboardExtraArrangement = Arrangement.spacedBy(buttonGap)
                        inner.startReplaceableGroup(693286680)
                        val clipboardExtraPolicy =
                            RowMeasurePolicies.rowMeasurePolicy(clipboardExtraArrangement, rowAlignment, inner)
                        inner.startReplaceableGroup(-1323940314)
                        val clipboardExtraKeyHash = inner.compoundKeyHash()
                        val clipboardExtraLocalMap = inner.currentCompositionLocalMap()
                        val clipboardExtraMaterializer = ModifierMaterializers.materializerOf(clipboardExtraRowModifier)
                        if (inner.applier() == null) {
                            ApplierChecks.invalidApplier()
                        }
                        inner.startReusableNode()
                        if (inner.isInserting()) {
                            inner.createNode(nodeFactory)
                        } else {
                            inner.useNode()
                        }
                        Updaters.set(inner, setPolicy, clipboardExtraPolicy)
                        Updaters.set(inner, setLocals, clipboardExtraLocalMap)
                        if (inner.isInserting() || inner.rememberedValue() != clipboardExtraKeyHash) {
                            CompositeKeyHashes.update(clipboardExtraKeyHash, inner, clipboardExtraKeyHash, setKeyHash)
                        }
                        clipboardExtraMaterializer.invoke(SkippableUpdater(inner), inner, 0)
                        inner.startReplaceableGroup(2058660585)
                        Buttons.Button(
                            ActivityActions(context, 3), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.clipboardExtraFirstButton, inner, 805306368, 508
                        )
                        Buttons.Button(
                            ActivityHandlers(context, 3), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.clipboardExtraSecondButton, inner, 805306368, 508
                        )
                        // No explicit end calls follow this row's buttons. Closing the groups and
                        // node opened for this row is left to GroupEnds.endLayoutGroups, so any
                        // change to this row's openings must keep that call matching.
                        GroupEnds.endLayoutGroups(inner)
                        // The text comes from SpacedText.spacerThenString, which receives the
                        // modifier, 16f, the composer and a resource id. Unlike the earlier
                        // titles, no separate Spacer call precedes it.
                        TextKt.Text(
                            SpacedText.spacerThenString(modifier, 16f, inner, 2131820925, inner),
                            PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, titleGap, 7)
                                .then(SectionCards.highlightModifier(context, "backup_full_backup", inner)),
                            0L, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 196608, 0, 131036
                        )
                        // The full backup caption uses the same 12 sp onSurfaceVariant style as
                        // the other captions, with the 4 title gap below it.
                        val fullBackupText = ComposeSupport.stringResource(inner, 2131820926)
                        val fullBackupSize = TextUnits.sp(12)
                        val fullBackupColor = inner.consume(colorSchemeLocal).onSurfaceVariant
                        TextKt.Text(
                            fullBackupText, PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, titleGap, 7), fullBackupColor,
                            fullBackupSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 3120, 0, 131056
                        )

                        val fullBackupRowModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                        val fullBackupArrangement = Arrangement.spacedBy(buttonGap)
                        inner.startReplaceableGroup(693286680)
                        val fullBackupPolicy = RowMeasurePolicies.rowMeasurePolicy(fullBackupArrangement, rowAlignment, inner)
                        inner.startReplaceableGroup(-1323940314)
                        val fullBackupKeyHash = inner.compoundKeyHash()
                        val fullBackupLocalMap = inner.currentCompositionLocalMap()
                        val fullBackupMaterializer = ModifierMaterializers.materializerOf(fullBackupRowModifier)
                        if (inner.applier() == null) {
                            ApplierChecks.invalidApplier()
                        }
                        inner.startReusableNode()
                        if (inner.isInserting()) {
                            inner.createNode(nodeFactory)
                        } else {
                            inner.useNode()
                        }
                        Updaters.set(inner, setPolicy, fullBackupPolicy)
                        Updaters.set(inner, setLocals, fullBackupLocalMap)
                        if (inner.isInserting() || inner.rememberedValue() != fullBackupKeyHash) {
                            CompositeKeyHashes.update(fullBackupKeyHash, inner, fullBackupKeyHash, setKeyHash)
                        }
                        fullBackupMaterializer.invoke(SkippableUpdater(inner), inner, 0)
                        inner.startReplaceableGroup(2058660585)
                        Buttons.Button(
                            ActivityHandlers(context, 2), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.fullBackupFirstButton, inner, 805306368, 508
                        )
                        Buttons.Button(
                            ActivityRunners(context, 0), rowScope.weight(modifier, 1.0f, true), false, null, null, null,
                            null, null, null, BackupComposableSingletons.fullBackupSecondButton, inner, 805306368, 508
                        )
                        inner.endReplaceableGroup()
                        inner.endNode()
                        inner.endReplaceableGroup()
                        inner.endReplaceableGroup()

                        // Plaintext export is only offered when the activity enables it
                        inner.startReplaceableGroup(766093958)
                        // The group around this check is opened whether or not the flag is set, so
                        // the closing note keeps the same group position in both cases. Reading
                        // plaintextExportVisible.value here recomposes the body when it changes.
                        if (context.plaintextExportVisible.value) {
                            Spacers.spacer(inner, SizeKt.height(modifier, sectionGap))
                            inner.startReplaceableGroup(766096101)
                            // On first composition the slot holds Composer.Empty, so a false
                            // MutableState is created and stored; later passes get the same state
                            // back. Because this slot lives inside the if, hiding the export
                            // option discards the state, and it starts as false again when shown.
                            var dialogStateValue = inner.rememberedValue()
                            val empty = Composer.Companion.Empty
                            if (dialogStateValue === empty) {
                                dialogStateValue = ComposeSupport.mutableStateOf(false, StructuralEqualityPolicy.INSTANCE)
                                inner.updateRememberedValue(dialogStateValue)
                            }
                            val dialogVisible = dialogStateValue as MutableState<Boolean>
                            inner.endReplaceableGroup()
                            // The click handler wraps dialogVisible and is remembered the same
                            // way, so TextButton receives the same instance on every pass.
                            inner.startReplaceableGroup(766099330)
                            var showDialogValue = inner.rememberedValue()
                            if (showDialogValue === empty) {
                                showDialogValue = StateActions(dialogVisible, 2)
                                inner.updateRememberedValue(showDialogValue)
                            }
                            val showDialog = showDialogValue as Function0<Unit>
                            inner.endReplaceableGroup()
                            // The label lambda is built from the activity. The button's modifier
                            // is the highlight for the backup_plaintext_export key.
                            Buttons.TextButton(
                                showDialog, SectionCards.highlightModifier(context, "backup_plaintext_export", inner),
                                false, null, null, null, null,
                                ComposableLambdas.composableLambda(inner, 99995210, PlaintextExportLabel(context)),
                                inner, 805306374, 508
                            )
                            // Reading dialogVisible.value during composition means that flipping
                            // it recomposes this body, which adds or removes the dialog.
                            if (dialogVisible.value) {
                                // The dismiss handler is remembered in its own group so the dialog
                                // gets a stable instance while it stays open.
                                inner.startReplaceableGroup(766122051)
                                var dismissValue = inner.rememberedValue()
                                if (dismissValue === empty) {
                                    dismissValue = StateDismissActions(dialogVisible, 1)
                                    inner.updateRememberedValue(dismissValue)
                                }
                                val dismissDialog = dismissValue as Function0<Unit>
                                inner.endReplaceableGroup()
                                // The confirm button lambda receives both the activity and the
                                // flag, while the dismiss button receives only the flag. The title
                                // and text are fixed composables from BackupComposableSingletons.
                                AlertDialogs.AlertDialog(
                                    dismissDialog,
                                    ComposableLambdas.composableLambda(
                                        inner, 663432736, PlaintextExportConfirmButton(context, dialogVisible)
                                    ),
                                    null,
                                    ComposableLambdas.composableLambda(
                                        inner, -1727870882, PlaintextExportDismissButton(dialogVisible)
                                    ),
                                    BackupComposableSingletons.plaintextDialogTitle,
                                    BackupComposableSingletons.plaintextDialogText,
                                    null, 0L, 0L, 0L, 0L, 0.0f, null, inner, 1772598, 16276
                                )
                            }
                        }
                        // Closes the group opened around the plaintext export check on both
                        // branches, keeping the groups balanced.
                        inner.endReplaceableGroup()
                        // The closing note is 11 sp, one step below the 12 sp captions, and takes
                        // 12 of top padding instead of bottom padding.
                        val noteText = ComposeSupport.stringResource(inner, 2131820941)
                        val noteSize = TextUnits.sp(11)
                        val noteColor = inner.consume(colorSchemeLocal).onSurfaceVariant
                        TextKt.Text(
                            noteText, PaddingKt.padding(modifier, 0.0f, sectionGap, 0.0f, 0.0f, 13), noteColor, noteSize,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 3120, 0, 131056
                        )
                    }
                    return Unit
                }
            }),
            startedComposer,
            806882312,
            192
        )
        // endRestartGroup returns null when nothing read inside needs a restart. Otherwise
        // SectionRestarter, built from context and changed, is set as the block the runtime calls
        // to recompose this function.
        val restartScope = startedComposer.endRestartGroup()
        if (restartScope != null) {
            restartScope.block = SectionRestarter(context, changed, 1)
        }
    }
}
