/*
 * Lays out a pack's attribution details as a spaced column: a formatted license line, an
 * attribution block, a headed list of sources, and a text button that calls onDismiss. invoke
 * opens the column's layout node and picks an empty-state caption or the detailed content,
 * depending on which of license, attribution and sources are present. It closes the column's
 * groups at the end. Link sources become full-width clickable rows that dispatch through the
 * activity, while plain sources are wrapped in containers. Nothing is remembered; every value is
 * read from section on each call.
 */
package settings

import voice.ActionDispatcher
import alignment.Alignment
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import androidx.compose.animation.AnimatedVisibilityScope
import app.font.FontWeights
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecType
import applier.ApplierChecks
import cylebex.PackAttributionDisplay
import common.Updaters
import keyhash.CompositeKeyHashes
import lambdas.ComposableLambdas
import layout.Arrangement
import layout.BoxMeasurePolicies
import layout.ColumnMeasurePolicies
import layoututil.ContentContainers
import layoututil.MaterializerGroups
import material.Buttons
import app.drag.ColorSchemeKt
import material.GroupEnds
import material.TextKt
import measure.ModifierMaterializers
import runtime.Composer
import runtime.SkippableUpdater
import semantics.Role
import support.ComposeSupport
import textalign.TextAlign
import uinode.ComposeUiNode
import units.TextUnits

/** Column listing a pack's license, attribution and sources, followed by a closing button. */
class OptionListContent(
    @JvmField val section: PackAttributionDisplay,
    @JvmField val onDismiss: SettingsCallbacks,
    @JvmField val activity: SettingsActivity,
) : Function3<Any?, Any?, Any?, Any> {
    /**
     * The composer and change flags come in untyped and are cast on entry. The scope must be an
     * AnimatedVisibilityScope.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        scope as AnimatedVisibilityScope
        val composer = composerArg as Composer
        (changedArg as Number).toInt()
        // Children are 6 apart and start-aligned, and the column itself has 8 of bottom padding.
        val columnArrangement = Arrangement.spacedBy(6f)
        val modifier = Modifier.Companion
        val columnModifier = PaddingKt.padding(modifier, 0.0f, 0.0f, 0.0f, 8f, 7)
        // The column opens a group, a key-hash group, a reusable node and a content group. None of
        // these is closed by an explicit call in this method, only by GroupEnds.endLayoutGroups at
        // the end.
        composer.startReplaceableGroup(-483455358)
        val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(columnArrangement, Alignment.Companion.Start, composer)
        composer.startReplaceableGroup(-1323940314)
        val keyHash = composer.compoundKeyHash()
        val localMap = composer.currentCompositionLocalMap()
        val nodeFactory = ComposeUiNode.Companion.Constructor
        val materializer = ModifierMaterializers.materializerOf(columnModifier)
        if (composer.applier() == null) {
            ApplierChecks.invalidApplier()
        }
        composer.startReusableNode()
        // A node is created on first composition and reused afterwards. Either way, the policy and
        // locals are set on it next.
        if (composer.isInserting()) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updaters.set(composer, ComposeUiNode.Companion.SetMeasurePolicy, measurePolicy)
        Updaters.set(composer, ComposeUiNode.Companion.SetCompositionLocalMap, localMap)
        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        // The key hash is written only on insertion or when the remembered value no longer
        // matches.
        if (composer.isInserting() || composer.rememberedValue() != keyHash) {
            CompositeKeyHashes.update(keyHash, composer, keyHash, setKeyHash)
        }
        MaterializerGroups.materializeAndStartGroup(0, materializer, SkippableUpdater(composer), composer, 2058660585)
        val attributionInfo = section
        val license = attributionInfo.license
        val sources = attributionInfo.sources
        val attribution = attributionInfo.attribution
        // The empty case applies only when all three are absent: license null, attribution null
        // and no sources. Then only the caption is shown. The close button sits in the other
        // branch, so it is not emitted in this case.
        if (license == null && attribution == null && sources.isEmpty()) {
            composer.startReplaceableGroup(-923930557)
            val emptyText = ComposeSupport.stringResource(composer, 2131822798)
            val caption = LorriTecType.caption
            TextKt.Text(
                emptyText, null, composer.consume(ColorSchemeKt.LocalColorScheme).onSurfaceVariant, 0L, null, null,
                0L, null, null, 0L, 0, false, 0, 0, caption, composer, 0, 0, 65530
            )
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(-923553256)

            // Each optional part has its own group even when its condition is false. This keeps
            // the following parts at the same group positions whether or not a license exists.
            composer.startReplaceableGroup(-1553814193)
            val licenseName = attributionInfo.license
            if (licenseName != null) {
                // The license name is the single format argument. The line is drawn in caption
                // style with labelWeight.
                val licenseText = ComposeSupport.formattedStringResource(2131822805, arrayOf<Any>(licenseName), composer)
                val caption = LorriTecType.caption
                TextKt.Text(
                    licenseText, null, 0L, 0L, FontWeights.labelWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    caption, composer, 196608, 0, 65502
                )
            }
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(-1553803061)
            // The attribution is drawn by SourceLinkContent inside a container, and only when it
            // is not null.
            if (attribution != null) {
                ContentContainers.Container(
                    null,
                    ComposableLambdas.composableLambda(composer, -907227318, SourceLinkContent(attribution)),
                    composer, 48
                )
            }
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(-1553789021)
            // The sources heading is emitted once, before the loop, and only when the list has
            // entries.
            if (!sources.isEmpty()) {
                TextKt.Text(
                    ComposeSupport.stringResource(composer, 2131822808), null, 0L, TextUnits.sp(12),
                    FontWeights.labelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131030
                )
                // Entries carry no key, so their groups are matched by position in the list from
                // one pass to the next.
                for (source in sources) {
                    if (source.isLink) {
                        // Clickable row that opens the source link
                        composer.startReplaceableGroup(1251173526)
                        val linkAlignment = Alignment.Companion.CenterStart
                        // Full width with a minimum height of 48 gives a tap area at least 48
                        // tall, even for one short line. The click handler is built from the
                        // activity and this source.
                        val linkModifier = ClickableKt.clickable(
                            SizeKt.heightIn(SizeKt.fillMaxWidth(modifier, 1.0f), 48f, 0.0f, 2),
                            false, null, Role(0), ActionDispatcher(activity, 2, source), 3
                        )
                        // A box aligned CenterStart keeps the text at the start edge and
                        // vertically centred within the 48 minimum.
                        composer.startReplaceableGroup(733328855)
                        val boxPolicy = BoxMeasurePolicies.boxMeasurePolicy(linkAlignment, false, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val linkKeyHash = composer.compoundKeyHash()
                        val linkLocalMap = composer.currentCompositionLocalMap()
                        val linkNodeFactory = ComposeUiNode.Companion.Constructor
                        val linkMaterializer = ModifierMaterializers.materializerOf(linkModifier)
                        if (composer.applier() == null) {
                            ApplierChecks.invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.isInserting()) {
                            composer.createNode(linkNodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updaters.set(composer, ComposeUiNode.Companion.SetMeasurePolicy, boxPolicy)
                        Updaters.set(composer, ComposeUiNode.Companion.SetCompositionLocalMap, linkLocalMap)
                        val linkSetKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                        if (composer.isInserting() || composer.rememberedValue() != linkKeyHash) {
                            CompositeKeyHashes.update(linkKeyHash, composer, linkKeyHash, linkSetKeyHash)
                        }
                        MaterializerGroups.materializeAndStartGroup(
                            0, linkMaterializer, SkippableUpdater(composer), composer, 2058660585
                        )
                        val linkSize = TextUnits.sp(12)
                        // Link text uses the primary colour instead of onSurfaceVariant, at 12 sp
                        // with TextAlign.linkAlign.
                        val linkColor = composer.consume(ColorSchemeKt.LocalColorScheme).primary
                        val linkTextAlign = TextAlign.linkAlign
                        TextKt.Text(
                            source.text, null, linkColor, linkSize, null, null, 0L, linkTextAlign, null, 0L, 0, false,
                            0, 0, null, composer, 100666368, 0, 130802
                        )
                        // There are five closings: content group, node, key-hash group, box group
                        // and the entry's own group, mirroring the openings. continue then skips
                        // the plain-text path.
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        continue
                    }
                    // Plain entries use a different group key from link entries, so an entry that
                    // changes kind gets fresh content rather than the other kind's slots.
                    composer.startReplaceableGroup(1252374125)
                    ContentContainers.Container(
                        null,
                        ComposableLambdas.composableLambda(composer, 1624558562, SourceTextContent(source)),
                        composer, 48
                    )
                    composer.endReplaceableGroup()
                }
            }
            // Closes the sources group, which is opened even when the list is empty.
            composer.endReplaceableGroup()
            val closeLabel = AttributionComposableSingletons.closeButtonLabel
            // The close button is emitted only in the non-empty branch, and the end of that
            // branch's group follows it.
            Buttons.TextButton(onDismiss, null, false, null, null, null, null, closeLabel, composer, 805306368, 510)
            composer.endReplaceableGroup()
        }
        // Closes the column's groups and node opened at the top. Each branch above must leave its
        // own groups balanced before this call.
        GroupEnds.endLayoutGroups(composer)
        return Unit
    }
}
