package app.lorritec.keyboard

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.clipboard.ClipboardPlans
import clipboard.MergeCounts
import diagnostics.HashCombiner
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import logging.Log2

/**
 * The primary constructor takes its fields in the order second, third, first. A field whose type
 * does not fit the chosen case fails with ClassCastException only when invoke runs.
 */
class SwitchAction(private val second: Any?, private val third: Any?, private val first: Any?, private val caseId: Int) : () -> Any? {
	/**
	 * Puts the service in first, the plan in second and the view in third, and fixes caseId at 1.
	 */
	constructor(first: ClipboardHistoryService, second: ClipboardPlans.MergePlan, third: ClipboardHistoryView) : this(second, third, first, 1)

	override fun invoke(): Any? {
		when (caseId) {
			0 -> {
				// Each entry adds one to exactly one counter. For example, three entries where one
				// already exists and one insert fails give MergeCounts(1, 1, 1).
				var added = 0
				var skipped = 0
				var failed = 0
				for (entry in second as ArrayList<ClipboardEntry>) {
					val pinnedTab = KeyboardTab.PINNED
					val service = first as ClipboardHistoryService
					val tab = third as KeyboardTab
					val db = service.database
					var exists = false
					val content = entry.content
					val sql = if (tab === pinnedTab) {
						"SELECT 1 FROM pinned_entries WHERE content_hash = ? AND content = ? LIMIT 1"
					} else {
						"SELECT 1 FROM todo_entries WHERE content_hash = ? AND content = ? LIMIT 1"
					}
					val errorPrefix = if (tab === pinnedTab) {
						"Error checking pinned status: "
					} else {
						"Error checking todo status: "
					}
					// Null or blank content skips the lookup, so exists stays false and the entry
					// still goes to insert.
					if (content != null && !content.isBlank()) {
						val trimmed = content.trim()
						// The key is the trimmed text's String.hashCode as a decimal string. The
						// query also matches the content itself, so a hash collision alone does
						// not count as a duplicate.
						val hash = trimmed.hashCode().toString()
						try {
							// use closes the cursor, and moveToFirst is true only when a row
							// matched.
							exists = db.getReadableDatabase().rawQuery(sql, arrayOf<String>(hash, trimmed)).use { it.moveToFirst() }
						} catch (e: Exception) {
							// A failed lookup is logged and treated as not found, so the entry is
							// inserted anyway.
							HashCombiner.logMessage(errorPrefix, e.message, "ClipboardDatabase")
						}
					}
					if (exists) {
						skipped = skipped + 1
					} else {
						val inserted = if (tab === pinnedTab) {
							service.database.insertPinned(content, entry.timestamp, entry.contentType, entry.imageData, entry.imagePath, entry.sourceApp, entry.metadata)
						} else {
							service.database.insertTodo(content, entry.timestamp, entry.contentType, entry.imageData, entry.imagePath, entry.sourceApp, entry.metadata)
						}
						// A false result from insert counts as failed, not skipped.
						if (inserted) {
							added = added + 1
						} else {
							failed = failed + 1
						}
					}
				}
				return MergeCounts(added, skipped, failed)
			}

			1 -> {
				return ClipboardHistoryView.mergeSelection2(first as ClipboardHistoryService, second as ClipboardPlans.MergePlan, third as ClipboardHistoryView)
			}

			2 -> {
				val manager = second as InputMethodManager
				try {
					// If the picker throws, keyboard settings open on the activity instead, and
					// the callback is not run.
					manager.showInputMethodPicker()
				} catch (e: Exception) {
					Log.e("ImeSetupStatus", "Error showing input method picker", e)
					ImeSetupStatus.openKeyboardSettings(third as Activity)
					return Unit
				}
				val callback = first as PickerShownCallback?
				callback?.invoke()
				return Unit
			}

			3 -> {
				// The boolean result of applyEdit goes back to the caller through the BooleanRef,
				// since this branch returns Unit.
				val applied = (third as InputController).applyEdit(first as InputConnection, 1)
				(second as Ref.BooleanRef).element = applied
				return Unit
			}

			4 -> {
				val layouts = third as MutableState<List<LayoutWithId>>
				// Assigning a new list with the added entry, rather than changing the old one,
				// gives the state a new value. The added SystemEntry has all three fields null.
				layouts.value = layouts.value + LayoutWithId(LayoutsPreference.SystemEntry(null, null, null))
				// Saves the whole list first, then clears the boolean state.
				saveLayouts(second as SharedPreferences, extractLayouts(layouts))
				(first as MutableState<Boolean>).value = false
				return Unit
			}

			else -> {
				val editor = third as ComposingTextEditor?
				val connection = first as InputConnection
				// The && chain stops at the first false step. It finishes composing, commits a
				// space, then appends the space to the editor. With a null editor, only commitText
				// decides the result.
				val committed = try {
					(editor == null || editor.finishComposing(connection)) &&
						connection.commitText(" ", 1) &&
						(editor == null || editor.appendText(" ", connection))
				} catch (e: Exception) {
					// Only the exception's class name is logged, and the result becomes false.
					Log2.logParts("Swipe separator rejected (", e.javaClass.simpleName, ")", "SuggestionHandler")
					false
				}
				(second as Ref.BooleanRef).element = committed
				return Unit
			}
		}
	}
}
