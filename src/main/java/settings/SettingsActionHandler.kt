/*
 * One Function1 class carries several different callbacks. The branch number picks the behaviour,
 * and first, second and third hold the captured values, cast to whatever that branch expects.
 * Branch 0 turns a slider position into a clipboard-history duration, saves it and may trim
 * history. Branch 1 registers a lifecycle observer and returns a disposer. Branch 2 writes layout
 * XML to a chosen Uri. Branch 3 appends a built-in layout and stores the list. Branch 4 keeps a
 * min/max height pair ordered, and the remaining branches change one preview value in a ThemeSpec.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.lorritec.keyboard.ClipboardHistoryService as ClipboardHistoryManager
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.LayoutWithId as LayoutItem
import app.lorritec.keyboard.ErrorCode as LayoutTransferError
import app.lorritec.keyboard.ErrorMapper as LayoutTransferErrorMapper
import app.lorritec.keyboard.ReasonIOException as LayoutTransferException
import app.lorritec.keyboard.LayoutsStorage
import app.lorritec.keyboard.LifecycleObserverDisposer
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.StateLifecycleObserver
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.LookPreview
import app.lorritec.keyboard.theme.ThemeSpec
import java.io.FileNotFoundException
import java.io.OutputStream
import kotlin.math.roundToInt
import app.lorritec.settings.PreferenceWriter

/**
 * The type of each captured value depends on branch; a value of the wrong type fails with
 * ClassCastException at its cast inside invoke.
 */
class SettingsActionHandler(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val branch: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (branch) {
            // The float is the slider position and the list holds the allowed durations. For
            // example, with five entries, 2.6 rounds to index 3, and 7.4 rounds to 7, which is
            // clamped to index 4. The list must not be empty, because coerceIn(0, -1) throws.
            0 -> {
                val list = first as List<Int>
                val activity = second as SettingsActivity
                val toggle = third as Function1<Int, Boolean>
                val integer = (value as Float).roundToInt()
                val duration = list.get(integer.coerceIn(0, list.size - 1))
                // The state is updated before the preference is written, and the saved value is
                // read back from that state as a string.
                activity.clipboardHistoryDuration.intValue = duration
                PreferenceWriter.save(
                    activity,
                    "clipboard_history_duration",
                    activity.clipboardHistoryDuration.intValue.toString()
                )
                // When toggle accepts the new duration, the history limit is reset to 0 in both
                // the state and its preference, so the two stay in step.
                if (toggle.invoke(activity.clipboardHistoryDuration.intValue)) {
                    activity.clipboardHistoryLimit.intValue = 0
                    PreferenceWriter.save(activity, "clipboard_history_limit", 0)
                }

                val companion = ClipboardHistoryManager.Companion
                val manager = ClipboardHistoryManager.current
                // Without a current manager, only the state and preferences change; no config
                // reload or trim happens.
                if (manager != null) {
                    Config.Companion.globalConfig().reloadClipboardDuration()
                    val preferences =
                        DirectBootAwarePreferences.get_shared_preferences(manager.context)
                    // The duration is read back from the manager context's preferences, so it
                    // reflects the value just saved.
                    val durationMillis = companion.historyDurationMillis(preferences)
                    // Trimming happens only when the computed duration is not Long.MAX_VALUE and the
                    // store is not empty. The count is read under the history lock so it matches
                    // what trimHistory sees.
                    if (durationMillis != Long.MAX_VALUE) {
                        val count = synchronized(manager.databaseLock()) {
                            manager.store.count()
                        }
                        if (count > 0) {
                            manager.trimHistory()
                        }
                    }
                }
                return Unit
            }
            // The observer gets the state and the context. The returned LifecycleObserverDisposer
            // holds both the owner and the observer, so the caller must keep it.
            1 -> {
                val owner = first as LifecycleOwner
                val state = second as MutableState<Boolean>
                val context = third as Context
                val observer = StateLifecycleObserver(state, context)
                owner.lifecycle.addObserver(observer)
                return LifecycleObserverDisposer(owner, observer)
            }
            2 -> {
                val context = first as Context
                val fileState = second as State<String?>
                val enabledState = third as State<Boolean>
                // A null Uri writes nothing and shows no toast, and so does a null fileState
                // value.
                val uri = value as Uri?
                if (uri != null) {
                    try {
                        val text = fileState.value
                        if (text != null) {
                            // Writable transport fallback for providers/document trees that reject
                            // combined write/truncate modes but still accept a plain writable stream.
                            var stream: OutputStream? = try {
                                // A null return from the "wt" open also leads to the fallback,
                                // just like the three exceptions caught below.
                                context.contentResolver.openOutputStream(uri, "wt")
                            } catch (_: IllegalArgumentException) {
                                null
                            } catch (_: UnsupportedOperationException) {
                                null
                            } catch (_: FileNotFoundException) {
                                null
                            }
                            if (stream == null) {
                                // When "w" also yields no stream, the thrown
                                // LayoutTransferException is caught by the handler below and
                                // reported like any other failure.
                                stream = context.contentResolver.openOutputStream(uri, "w")
                                    ?: throw LayoutTransferException(
                                        LayoutTransferError.FILE_NOT_FOUND,
                                        "The provider returned no output stream for the layout XML file"
                                    )
                            }

                            // use closes the stream even when write throws.
                            stream.use {
                                // The layout XML is written as UTF-8 text.
                                val bytes = text.toByteArray(Charsets.UTF_8)
                                it.write(bytes)
                            }
                            // The success toast appears only when enabledState is true; a failure
                            // toast is shown either way.
                            if (enabledState.value) {
                                Toast.makeText(context, 2131822562, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (failure: Exception) {
                        // Any exception from opening or writing is logged, mapped to a message
                        // resource by LayoutTransferErrorMapper, and shown inside a formatted
                        // failure toast.
                        Log.w("LayoutXmlTransfer", "Layout XML export failed", failure)
                        val resources = context.resources
                        val mappedFailure = LayoutTransferErrorMapper.fromException(failure)
                        val text2 = resources.getString(mappedFailure.messageRes)
                        Toast.makeText(context, resources.getString(2131822560, text2), Toast.LENGTH_LONG)
                            .show()
                    }
                }
                return Unit
            }
            3 -> {
                // The value is the tag of the built-in layout to add; the three nulls leave the
                // entry's other fields empty.
                val layoutTag = value as String
                val customLayouts = second as MutableState<List<LayoutItem>>
                val entry = LayoutItem(LayoutsPreference.BuiltInEntry(layoutTag, null, null, null))
                // Assigning a new list, rather than changing the old one, notifies readers of the
                // state. A tag already in the list is appended again.
                customLayouts.value = customLayouts.value + entry
                // The stored form is built from the updated state, so the preferences match what
                // the UI now shows.
                val storedLayouts = LayoutsStorage.toStoredList(customLayouts)
                LayoutsStorage.store(first as SharedPreferences, storedLayouts)
                val switchLayoutPrompt = third as MutableState<Boolean>
                // The prompt is closed only after the list has been stored.
                switchLayoutPrompt.value = false
                return Unit
            }
            // The incoming value sets the upper bound; the lower bound follows it down when
            // needed.
            4 -> {
                val floatValue = value as Float
                val maxHeight = second as MutableFloatState
                maxHeight.floatValue = floatValue
                val current = maxHeight.floatValue
                val minHeight = third as MutableFloatState
                // The lower bound never stays above the upper one.
                if (current < minHeight.floatValue) {
                    minHeight.floatValue = maxHeight.floatValue
                }
                // Both bounds are rounded only after the ordering check. For example, a max of 3.6
                // with a min of 5.2 lowers the min to 3.6, and the callback receives (4, 4).
                val integer = minHeight.floatValue.roundToInt()
                val integer1 = maxHeight.floatValue.roundToInt()
                (first as Function2<Int, Int, Unit>).invoke(integer, integer1)
                return Unit
            }
            else -> {
                // The remaining branches treat the value as the new second field of the current
                // LookPreview.
                val value1 = value as Float
                val currentPreview = third as LookPreview
                // Only the second preview value changes; the others are carried over.
                val preview = currentPreview.copy(
                    currentPreview.component1(),
                    value1,
                    currentPreview.component3(),
                    currentPreview.component4(),
                    currentPreview.component5(),
                    currentPreview.component6()
                )
                // Only the preview inside the spec is replaced, and the result goes to the
                // callback; nothing is stored here.
                val spec = (second as ThemeSpec)
                    .copy(
                        preview = preview,
                    )
                (first as Function1<ThemeSpec, Unit>).invoke(spec)
                return Unit
            }
        }
    }
}
