package app.lorritec.keyboard

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Enables or disables [word] in the dictionary, then reloads the list and
 * notifies the hosting [DictionaryManagerActivity]. Failures show an error.
 */
fun WordListFragment.toggleWord(word: DictionaryWord, enabled: Boolean) {
    // Runs in the fragment's lifecycle scope, so the work is cancelled when that lifecycle is
    // destroyed.
    lifecycleScope.launch {
        // A failure while reloading or notifying also ends in showError.
        try {
            dataSource.toggleWord(word.word, enabled)
            loadWords(currentQuery, currentFilter)
            (activity as? DictionaryManagerActivity)?.onDictionaryChanged()
        } catch (e: Exception) {
            showError(2131821829, e)
        }
    }
}
