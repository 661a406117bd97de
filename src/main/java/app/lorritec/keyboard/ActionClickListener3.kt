/*
 * One click listener serves several screens, choosing its behaviour from the action number and
 * casting the target to the host type that action expects. Action 0 moves the clipboard panel to
 * its to-do tab. Action 1 finishes the candidate strip's pending hero-chip action. Action 2 asks
 * whether to clear the swipe debug logs. Action 3 saves a locale's dismissed words and reloads the
 * list, and any other number toggles masked text. Each branch casts without checking, so the
 * target's type must match the action.
 */
package app.lorritec.keyboard

import android.app.AlertDialog
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale
import kotlin.math.abs

/**
 * action selects the branch in onClick; target is cast to a different type in each branch, so a
 * mismatched pair throws ClassCastException on the first click rather than at construction.
 */
class ActionClickListener3(
    private val action: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val host = target as ClipboardPanelController
                // The tab switch happens only when the panel reports that a selection may start;
                // otherwise the click does nothing.
                if (host.canStartSelection())
                    host.switchTab(KeyboardTab.TODOS)
            }
            1 -> {
                val host = target as CandidateView
                val releaseY = host.releaseY
                // The release height is read once and reset to NaN, so a later click never reuses
                // a stale value; only branch 4 compares it.
                host.releaseY = Float.NaN

                val heroAction = host.pendingHeroAction()
                if (heroAction != null) {
                    val tapAction = heroAction.tapAction
                    // Nothing further happens unless the chip animation reports that it ran; only
                    // then is a callback chosen, the chip state cleared and the callback invoked.
                    if (host.playChipAnimation(host.heroView, Pair(tapAction, heroAction.label), false, true)) {
                        // Starts as the hero action's own callback; branches 0, 2 and 4 may
                        // replace it with another.
                        var result: Function0<*> = heroAction.callback
                        when (tapAction.ordinal) {
                            0 -> {
                                val deleteUndo = host.deleteUndo
                                val handler = host.deleteUndoHandler
                                val selectedIndex = host.deleteUndoStep
                                // The chosen undo step is consumed and reset to 0, so a step of 0
                                // keeps the default callback and only dismisses the undo.
                                host.deleteUndoStep = 0
                                if (deleteUndo != null && handler != null && selectedIndex > 0) {
                                    val step: app.detect.RestoreStep =
                                        if (selectedIndex >= deleteUndo.lastStepIndex()) {
                                            app.detect.RestoreStep.RestoreAll(deleteUndo.deletedText, true)
                                        } else {
                                            val prefix = deleteUndo.cumulativePrefixes[selectedIndex]
                                            app.detect.RestoreStep.RestorePrefix(prefix, selectedIndex, deleteUndo.lastStepIndex())
                                        }
                                    result = voice.MultiActionDispatcher(handler, 6, step)
                                }
                                host.dismissDeleteUndo()
                            }
                            1 -> {
                                host.keyChipText = null
                            }
                            2 -> {
                                val variantSet = host.variantSet
                                val picker = host.variantPicker
                                val selected = host.selectedVariant
                                host.selectedVariant = 0
                                if (variantSet != null && picker != null && selected > 0) {
                                    // selectedVariant counts from 1, so it is shifted down and
                                    // clamped. Selected 1 maps to index 0, and a value past the
                                    // end lands on lastVariantIndex().
                                    val index = (selected - 1).coerceIn(0, variantSet.lastVariantIndex())
                                    // Choosing the home variant flips the chip, hands the original
                                    // word to the picker and returns at once, skipping the variant
                                    // reset, hideHeroChip and the callback below.
                                    if (index == variantSet.homeIndex) {
                                        val heroView = host.heroView
                                        if (heroView != null) {
                                            host.playTapAnimation(heroView, CandidateView.TapAction.FLIP)
                                        }
                                        picker.invoke(variantSet.originalWord, true)
                                        return
                                    }
                                    val variant = variantSet.variants[index]
                                    result = VariantCallback(picker, variant, 1)
                                }
                                // In chip mode 1 the normal candidates come back before the
                                // variant state is cleared.
                                if (host.chipMode == 1) host.restoreCandidates(true)

                                host.resetHeroChip()
                                host.variantAnchorStart = null
                                host.variantAnchorEnd = null
                                host.variantWord = null
                                host.variantSet = null
                                host.variantPopup = null
                                host.variantPicker = null
                                host.variantHint = null
                            }
                            3 -> {
                                val heroView = host.heroView
                                if (heroView != null) {
                                    val config = Config.globalConfigOrNull()
                                    if (config != null) {
                                        FeedbackPlayer.play(heroView, config, FeedbackType.KEY_PRESS, 1)
                                    }
                                }
                                host.dismissKeyChip()
                            }
                            4 -> {
                                val altCallback = heroAction.altCallback
                                if (altCallback != null) {
                                    val tracker = host.touchTracker
                                    if (tracker != null) {
                                        // The release must fall within half of 48 dp of the
                                        // tracker's last Y, there must be an active pointer, and
                                        // neither value may be NaN. If 48 dp is 144 px, a release
                                        // 60 px away picks altCallback, while 80 px away keeps the
                                        // default.
                                        val threshold = CandidateView.dpToPx(host.context, 48)
                                        val lastY = tracker.lastY
                                        // Releasing close to the tracked touch picks the alternate action
                                        if (tracker.activePointerCount != 0 && !releaseY.isNaN() && !lastY.isNaN()
                                            && abs(releaseY - lastY) <= threshold / 2.0f
                                        ) {
                                            result = altCallback
                                        }
                                    }
                                }
                                host.actionChipLabel = null
                                host.actionChipHandler = null
                                host.actionChipAltHandler = null
                                host.actionChipTag = null
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }

                        // The chip state is cleared and the chip hidden before the chosen callback
                        // runs.
                        host.activeHeroAction = null
                        host.hideHeroChip()
                        result.invoke()
                    }
                }
            }
            2 -> {
                val activity = target as SwipeDebugActivity
                // The message names the Yes and No labels. Yes goes to DebugRunClickListener and
                // No to DialogNegativeAction, while the neutral cancel button has no listener and
                // only closes the dialog.
                AlertDialog.Builder(activity)
                    .setTitle(R.string.swipe_debug_clear_logs_title)
                    .setMessage(
                        activity.getString(
                            R.string.swipe_debug_clear_logs_summary,
                            activity.getString(R.string.action_yes),
                            activity.getString(R.string.action_no),
                        )
                    )
                    .setPositiveButton(R.string.action_yes, DebugRunClickListener(activity))
                    .setNegativeButton(R.string.action_no, DialogNegativeAction(activity))
                    .setNeutralButton(R.string.cancel, null)
                    .show()
            }
            3 -> {
                val holder = target as CoroutineScopeHolder
                val source = holder.dataSource

                // Only a KeyboardStore source is written; reloadList runs in every case.
                val store = source as? KeyboardStore
                if (store != null) {
                    val word = store.localeTag
                    val prefsDataSource = store.prefs
                    prefsDataSource.edit()
                        .apply {
                            // The stored value is a JSON object keyed by the lowercased localeTag.
                            // It is parsed into an ordered map, this key's entry is replaced, and
                            // the whole map is written back.
                            val raw = prefsDataSource.getString("legacy_custom_freq_offer_dismissed", null)
                            val dismissed = store.dismissedWords()
                            val map0 = SuggestionUtils.parseLocaleWords(raw)
                            val map: MutableMap<String, Set<String>> = LinkedHashMap(map0)
                            val normalizedWord = word.lowercase(Locale.ROOT)
                            // An empty dismissed set removes the key instead of storing an empty
                            // array.
                            if (dismissed.isEmpty()) map.remove(normalizedWord)
                            else map[normalizedWord] = LinkedHashSet(dismissed)

                            val jo = JsonObject()
                            map.forEach { (k, v) ->
                                val arr = JsonArray()
                                // Sorting makes the same set of words always serialise to the same
                                // array.
                                v.sorted().forEach { arr.add(it) }
                                jo.add(k, arr)
                            }

                            putString("legacy_custom_freq_offer_dismissed", jo.toString())
                            apply()
                        }
                }
                holder.reloadList()
            }
            else -> {
                val container2 = target as x3.t_2
                // Returns early on null; the caret position is read before the transformation
                // changes.
                val e = container2.f ?: return
                val position = e.selectionEnd
                val editText: EditText? = container2.f
                // A password transformation is removed, and anything else is replaced by one, so
                // each click flips between masked and visible.
                if (editText?.transformationMethod is PasswordTransformationMethod) {
                    container2.f.setTransformationMethod(null)
                } else {
                    container2.f.setTransformationMethod(PasswordTransformationMethod.getInstance())
                }
                // The caret position read earlier is put back only when it is non-negative.
                if (position >= 0) {
                    container2.f.setSelection(position)
                }
                container2.q()
            }
        }
    }
}
