/*
 * Reacts to edits of a search field. After each change it trims the text, shows the button only
 * for a non-empty query and restarts the GIF search; the other two callbacks do nothing.
 */
package app.lorritec.keyboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import app.lorritec.keyboard.gif.GifGridManager
import app.lorritec.keyboard.gif.GifSearchJob
import kotlinx.coroutines.launch

class TextInputWatcher(
  private val button: ImageButton?,
  private val gifManager: GifGridManager?,
) : TextWatcher {
  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

  override fun afterTextChanged(s: Editable?) {
    val query = s?.toString()?.trim().orEmpty()

    button?.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE

    // Restart the GIF search for the new query from the first page.
    gifManager?.also {
      it.query = query
      it.page = 0
      // Cancelling the stored job first stops the previous query's load. The new job replaces it
      // in loadJob, so the next edit can cancel it.
      it.loadJob?.cancel(null)
      it.loadJob = it.scope.launch(block = GifSearchJob(query, it, null))
    }
  }
}
