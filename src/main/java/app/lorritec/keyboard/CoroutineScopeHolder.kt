package app.lorritec.keyboard

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlin.jvm.internal.Ref

/** The callers' other names for the dictionary screen's word list. */
typealias DictionaryManagerList = CoroutineScopeHolder
typealias WordListFragment = CoroutineScopeHolder
typealias DictionaryListFragment = CoroutineScopeHolder
typealias DictionaryEditor = CoroutineScopeHolder

/**
 * The word list of the dictionary screen for one [dataSource]: it edits words through dialogs,
 * runs the saves in its own coroutine scope, and has the hosting [activity] show the list again.
 */
class CoroutineScopeHolder(val activity: Activity, val dataSource: KeyboardStore) : LifecycleOwner {
    override val lifecycle: Lifecycle = LifecycleRegistry(this).apply { setCurrentState(Lifecycle.State.RESUMED) }
    var currentQuery = ""
    var currentFilter = DictionaryManagerActivity.DictionaryKind.FREQUENCY

    fun requireContext(): Context = activity
    fun getString(id: Int): String = activity.getString(id)
    fun e(): Activity = activity

    /** requireContext and getString under the compiled-form names the edit dialog calls. */
    fun G(): Context = activity
    fun m(id: Int): String = getString(id)

    /** requireActivity under its compiled-form name (ButtonClickListener reads strings from it). */
    fun l(): Activity = activity

    /** The store has no words for the confirm dialog of ButtonClickListener's dictionary branch. */
    fun onEmptyList() = Toast.makeText(activity, R.string.dictionary_no_pending_words, Toast.LENGTH_SHORT).show()

    /** Shows the list again for [query] in the order of [filter]. */
    fun refreshList(query: String, filter: DictionaryManagerActivity.DictionaryKind) {
        currentQuery = query
        currentFilter = filter
        (activity as? DictionaryManagerActivity)?.let { it.selectedKind = filter; it.applyFilter(query) }
    }

    fun loadWords(query: String, filter: DictionaryManagerActivity.DictionaryKind) = refreshList(query, filter)
    fun reload() = refreshList(currentQuery, currentFilter)

    /** [reload] as ActionClickListener3 kind 3 calls it once the offer is dismissed. */
    fun reloadList() = reload()

    fun showError(message: Int, e: Exception) {
        Log.e("DictionaryWords", activity.getString(message), e)
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * One radio button per [BoostLevel] under [layout], [level] checked; a level above NORMAL
     * raises [levelInput] to at least 255 and says so below the buttons.
     */
    fun addBoostLevelSelector(layout: LinearLayout, level: BoostLevel, levelInput: EditText): RadioGroup {
        val group = RadioGroup(activity)
        for (each in BoostLevel.entries) {
            group.addView(RadioButton(activity).apply { id = View.generateViewId(); tag = each; text = each.name })
            if (each == level) group.check(group.getChildAt(group.childCount - 1).id)
        }
        val message = TextView(activity).apply { visibility = View.GONE }
        group.setOnCheckedChangeListener(CharLimitListener(levelInput, Ref.ObjectRef(), Ref.ObjectRef(), message, this))
        layout.addView(group)
        layout.addView(message)
        return group
    }

    fun buildPriorityGroup(layout: LinearLayout, level: BoostLevel, levelInput: EditText): RadioGroup =
        addBoostLevelSelector(layout, level, levelInput)

    /** The edit dialog of [word]: its text, frequency and swipe priority. */
    fun editWord(word: DictionaryWord) {
        val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(60, 40, 60, 20) }
        val wordInput = EditText(activity).apply { setText(word.word) }
        val levelInput = EditText(activity).apply { inputType = InputType.TYPE_CLASS_NUMBER; setText(word.frequency.toString()) }
        layout.addView(wordInput)
        layout.addView(levelInput)
        val group = addBoostLevelSelector(layout, word.swipePriority, levelInput)
        AlertDialog.Builder(activity).setTitle(R.string.dictionary_edit_word_title).setView(layout)
            .setPositiveButton(android.R.string.ok, EditWordClickListener(wordInput, levelInput, word, this, group))
            .setNegativeButton(R.string.cancel, null).show()
    }

    companion object {
        @JvmStatic
        fun showError(owner: CoroutineScopeHolder, message: Int, e: Exception) = owner.showError(message, e)
    }
}
