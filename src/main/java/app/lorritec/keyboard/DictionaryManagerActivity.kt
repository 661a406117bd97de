package app.lorritec.keyboard

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

/**
 * The dictionary manager: lists the user's own words of the keyboard's dictionary, filtered by the
 * search text, and adds or deletes them. Words are written through [DictionaryManager], whose
 * store the keyboard reads.
 */
class DictionaryManagerActivity : Activity() {
    /** The list orders the filter spinner offers, by position. */
    enum class DictionaryKind { FREQUENCY, RELEVANCE, ALPHABETICAL, REVERSE_ALPHABETICAL }

    lateinit var listView: LinearLayout
    lateinit var searchInput: EditText
    lateinit var filterSpinner: Spinner
    private lateinit var statsText: TextView
    private lateinit var dictionary: DictionaryManager
    /** The list's edits: a word's text, frequency and priority, and whether it is on. */
    lateinit var words: CoroutineScopeHolder
    @JvmField var selectedKind = DictionaryKind.FREQUENCY
    @JvmField var currentQuery = ""
    @JvmField var spinnerTextColor = 0
    @JvmField var spinnerArrow: Drawable? = null
    /** The handler a debounced search waits on (TextChangeWatcher kind 0). */
    @JvmField val searchHandler = android.os.Handler(android.os.Looper.getMainLooper())
    @JvmField var pendingSearch: decode.DeferredAction? = null
    /** The search text of a debounced search (decode.DeferredAction kind 2). */
    var searchQuery: String
        get() = currentQuery
        set(value) { currentQuery = value }

    fun applySearch(query: String) = applyFilter(query)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.dictionary_manager_title)
        dictionary = DictionaryManager(this)
        words = CoroutineScopeHolder(this, KeyboardStore(this, dictionary.currentLanguage))
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        statsText = TextView(this)
        searchInput = EditText(this).apply { setHint(R.string.common_search) }
        searchInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                currentQuery = s?.toString().orEmpty()
                applyFilter(currentQuery)
            }
        })
        spinnerTextColor = searchInput.currentTextColor
        filterSpinner = Spinner(this)
        filterSpinner.adapter = ColoredSpinnerAdapter(this, ArrayList(resources.getStringArray(R.array.dictionary_kinds).asList()), 8)
        filterSpinner.onItemSelectedListener = DictionaryTypeListener(this)
        val clear = Button(this).apply { setText(R.string.dictionary_clear_search) }
        clear.setOnClickListener(ViewClickHandler(0, this))
        val newWord = EditText(this).apply { setHint(R.string.dictionary_new_word_hint) }
        val add = Button(this).apply { setText(R.string.dictionary_add_word_button) }
        add.setOnClickListener {
            val word = newWord.text.toString().trim()
            if (word.isNotEmpty() && dictionary.addUserWord(word)) {
                newWord.setText("")
                refreshList(listView)
            }
        }
        listView = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        listOf(statsText, newWord, add, searchInput, filterSpinner, clear).forEach(root::addView)
        root.addView(ScrollView(this).apply { addView(listView) })
        setContentView(root)
        refreshList(listView)
    }

    /** The list filtered again, posted after the search text changed. */
    fun runPostedUpdate() = applyFilter(currentQuery)

    /** The same, as the compiled-form posted runnable calls it. */
    fun runDeferred() = runPostedUpdate()

    fun applyFilter(query: String) {
        currentQuery = query
        refreshList(listView)
    }

    /** Rebuilds [list] from the stored user words that hold the search text. */
    fun refreshList(list: LinearLayout) {
        list.removeAllViews()
        val shown = words.dataSource.words()
            .filter { it.word.contains(currentQuery.trim(), ignoreCase = true) }
            .let { DictionaryWordSorter.sortDictionaryWords(it, selectedKind, currentQuery.trim()) }
        for (word in shown) {
            val row = LinearLayout(this)
            row.addView(TextView(this).apply { text = word.word }, LinearLayout.LayoutParams(0, -2, 1f))
            row.addView(TextView(this).apply { text = getString(R.string.dictionary_word_frequency_format, word.frequency) })
            row.addView(Button(this).apply {
                contentDescription = word.word
                setText(R.string.common_delete)
                setOnClickListener { deleteWord(word) }
            })
            row.addView(Button(this).apply { setText(R.string.dictionary_edit_word_title); setOnClickListener { words.editWord(word) } })
            row.addView(Switch(this).apply {
                isChecked = word.enabled
                setOnCheckedChangeListener { _, on -> words.toggleWord(word, on) }
            })
            list.addView(row)
        }
        refreshStats()
    }

    private fun deleteWord(word: DictionaryWord) {
        try {
            dictionary.removeUserWord(word.word)
            refreshList(listView)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.error_delete_word_failed, Toast.LENGTH_SHORT).show()
        }
    }

    fun onWordsChanged() = refreshList(listView)
    fun onDictionaryChanged() = onWordsChanged()

    /** The dictionaries changed (DispatchTask kind 1): the list is built again. */
    fun refreshDictionaries() = refreshList(listView)

    companion object {
        /** What guards the dictionaries' reload (DispatchTask kind 1 reads it before refreshing). */
        @JvmField val lock = Any()
    }

    fun refreshStats() {
        val count = dictionary.userWordFrequencies().size
        statsText.text = resources.getQuantityString(R.plurals.dictionary_word_count, count, count)
    }
}
