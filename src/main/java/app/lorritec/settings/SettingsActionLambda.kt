/*
 * Runs one of several settings click handlers chosen by caseId. The four Any? fields are cast
 * differently in each case, so a caller must pass values whose types match the branch it picks, or
 * a ClassCastException is thrown. Case 0 handles a tapped search result: it opens a disabled gate,
 * starts an activity, or expands and scrolls to a section, then clears the query. The other cases
 * update passphrase, layout list, distance, short-swipe reset and theme state.
 */
package app.lorritec.settings

import actions.GateActivationAction
import android.content.Intent
import android.content.SharedPreferences
import app.lorritec.keyboard.LayoutWithId
import app.lorritec.keyboard.PendingPassphraseImport
import app.lorritec.keyboard.ResetShortSwipeLambda
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SettingsViewModel
import app.lorritec.keyboard.ThemeSettingsActivity
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.extractLayouts
import app.lorritec.keyboard.saveLayouts
import kotlin.math.sqrt

class SettingsActionLambda(
    @JvmField val target: Any?,
    @JvmField val settings: Any?,
    @JvmField val activity: Any?,
    @JvmField val item: Any?,
    @JvmField val caseId: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any caseId outside 0 to 5, negatives included, falls through to the theme branch at the
        // end.
        when (caseId) {
            0 -> {
                (target as f0.i_2).n(false)
                (settings as x0.C0_2?)?.b()
                // item must be a SearchableSetting. target.n(false) and settings.b() run before
                // any gate check or navigation.
                val setting = item as SearchableSetting

                val activity = activity as SettingsActivity

                // A setting behind a disabled gate opens the gate's own section instead
                val gate = setting.gatedBy
                // A gate name not listed counts as enabled, so the setting is handled normally.
                // gif_enabled needs gifEnabled to hold a Boolean.
                if (gate != null) {
                    val gateEnabled = when (gate) {
                        "multilang" -> activity.isMultilangEnabled()
                        "swipe_typing" -> activity.isSwipeTypingEnabled()
                        "short_gestures" -> activity.isShortGesturesEnabled()
                        "gif_enabled" -> activity.gifEnabled.value as Boolean
                        else -> true
                    }
                    if (!gateEnabled) {
                        val gateExpand: () -> Unit = GateActivationAction(activity, 1, gate)
                        val gatePath = emptyList<String>()
                        // gatePath is empty, so only the gate id is removed from expandedSections
                        // and handed to the scrolling coroutine.
                        val sectionsToExpand = listOf(gate) + gatePath
                        sectionsToExpand.forEach { id ->
                            activity.expandedSections.remove(id)
                        }
                        // The gate's own expand action runs only after its id has been removed
                        // from expandedSections.
                        gateExpand()
                        // ExpandAndScrollCoroutine gets the gate as its target id and is passed to
                        // p0.c_2.O with the scope obtained from C3.b_2.n(activity).
                        p0.c_2.O(
                            C3.b_2.n(activity),
                            null,
                            ExpandAndScrollCoroutine(sectionsToExpand, gate, gatePath, activity, activity, null),
                            3,
                        )
                        activity.setSearchQuery("")
                        // Returning here skips the activity launch and section expansion below.
                        // The query was cleared just above, because the clear at the end is never
                        // reached.
                        return
                    }
                }

                val activityClass = setting.activityClass
                // A non-null activityClass wins over settingId. Every activityExtras entry is
                // copied into the intent before it starts.
                if (activityClass != null) {
                    val intent = Intent(activity, activityClass)
                    for ((k, v) in setting.activityExtras) {
                        intent.putExtra(k, v)
                    }
                    activity.startActivity(intent)
                } else {
                    val settingId = setting.settingId
                    val expandAction = setting.expandSection
                    // Example: settingId "x" with expandedPath ["a"] removes "x" and "a" from
                    // expandedSections, runs expandSection, then launches a coroutine that scrolls
                    // to "x".
                    if (settingId.isNotEmpty()) {
                        val targetPath = setting.expandedPath
                        // Expand the setting's own section together with all of its ancestors
                        val sectionsToExpand = listOf(settingId) + targetPath
                        sectionsToExpand.forEach { id ->
                            activity.expandedSections.remove(id)
                        }
                        prepareSettingsNavigation(activity)
                        expandAction()
                        p0.c_2.O(
                            C3.b_2.n(activity),
                            null,
                            ExpandAndScrollCoroutine(sectionsToExpand, settingId, targetPath, activity, activity, null),
                            3,
                        )
                    } else {
                        // With an empty settingId nothing is removed and no scroll is launched.
                        // Only the navigation preparation and expandSection run.
                        prepareSettingsNavigation(activity)
                        expandAction()
                    }
                }

                // Clear the search query
                activity.setSearchQuery("")
            }
            // Clears the selection and any selection error, then gives settings the pending import
            // together with a new CharArray copied from item's String value.
            1 -> {
                val viewModel = target as SettingsViewModel
                viewModel.selection.value = null
                viewModel.selectionError.value = null
                val chars = ((item as P.c0_2<Any?>).value as String).toCharArray()
                (settings as (PendingPassphraseImport, CharArray) -> Unit)
                    .invoke(activity as PendingPassphraseImport, chars)
            }
            2 -> {
                (activity as P.c0_2<Any?>).value = target as String
                (item as P.c0_2<Any?>).value = settings as String
            }
            // Removes the layout whose layoutId equals target from the list held in activity.
            // item's value is set to null in every outcome.
            3 -> {
                val layoutsState = activity as P.c0_2<Any?>
                val layoutId = target as String

                // takeIf turns indexOfFirst's -1 into null, so an unknown id changes nothing.
                // Example: removing "b" from [a, b] leaves [a] and saves it, while removing "a"
                // from [a] does nothing.
                val idx = (layoutsState.value as List<*>).indexOfFirst { layout ->
                    (layout as LayoutWithId).layoutId == layoutId
                }.takeIf { it >= 0 }

                // The last remaining layout is never removed
                if (idx != null && (layoutsState.value as List<*>).size > 1) {
                    // A new mutable copy is assigned instead of editing the old list, so the state
                    // receives a different list object.
                    val newList =
                        (layoutsState.value as List<*>).toMutableList().apply { removeAt(idx) }

                    layoutsState.value = newList

                    val layouts =
                        extractLayouts(layoutsState as androidx.compose.runtime.MutableState<List<LayoutWithId>>)

                    // Layouts are saved only when a removal actually happened.
                    saveLayouts(settings as SharedPreferences, layouts)
                }

                (item as P.c0_2<Any?>).value = null
            }
            // Passes the straight-line distance between the g0.c_2 values held in settings and
            // activity to target, then sets item to false.
            4 -> {
                val start = settings as P.c0_2<Any?>
                val end = activity as P.c0_2<Any?>

                val dx = g0.c_2.d((start.value as g0.c_2).a) - g0.c_2.d((end.value as g0.c_2).a)

                // Example: d/e components (3, 4) and (0, 0) give dx = 3, dy = 4 and a distance of
                // sqrt(25) = 5.
                val dy = g0.c_2.e((start.value as g0.c_2).a) - g0.c_2.e((end.value as g0.c_2).a)

                (target as (Float) -> Unit).invoke(sqrt(dy * dy + dx * dx))

                (item as P.c0_2<Any?>).value = false
            }
            // settings is set to false before ResetShortSwipeLambda is launched on the scope
            // passed as target.
            5 -> {
                (settings as P.c0_2<Any?>).value = false
                val reset = ResetShortSwipeLambda(
                    activity as ShortSwipeCustomizationManager,
                    item as androidx.compose.runtime.MutableState<String?>,
                    null,
                )
                p0.c_2.O(target as n4.f_2, null, reset as Function2<Any?, Any?, Any?>, 3)
            }
            else -> {
                // Stores the option's id in item, then calls settings with that id and activity
                // cast to String.
                val option = target as ThemeSettingsActivity.ThemeOption
                (item as P.c0_2<Any?>).value = option.id
                (settings as (String, String) -> Unit).invoke(option.id, activity as String)
            }
        }
    }
}
