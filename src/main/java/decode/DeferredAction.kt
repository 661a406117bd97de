/*
 * Packs a target, a selector and an argument into a Runnable that can be posted to a handler or
 * thread. run casts thisObj and value to the types its key expects, so a mismatched pair throws
 * ClassCastException.
 */
package decode

import android.media.AudioManager
import app.lorritec.keyboard.DictionaryManagerActivity
import app.lorritec.keyboard.LorriTecService
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SuggestionCallback
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore
import app.lorritec.keyboard.personalization.PersonalizationStore
import settings.SettingsToastRunnable
import kotlin.jvm.internal.Ref

// Runs one of several deferred actions, chosen by [key].
class DeferredAction(val thisObj: Any?, val key: Int, val value: Any?) : Runnable {
  override fun run(): Unit {
    when (key) {
      0 -> {
        (thisObj as SuggestionCallback).invoke(value as List<Nothing>)
        return
      }
      1 -> {
        // The PersonalizationStore is cleared before clearLearned(true, false) runs on the SQLite
        // store. That call's result becomes the toast, which is posted to the UI thread.
        val dbCache = PersonalizationStore.getInstance(thisObj as SettingsActivity)
        dbCache.clear()
        val messages = PersonalizationSqliteStore.getInstance(thisObj).clearLearned(true, false)
        thisObj.runOnUiThread(SettingsToastRunnable(thisObj, messages, value as P.a0_2, 0))
        return
      }
      2 -> {
        val thisObj = thisObj as DictionaryManagerActivity
        val value = value as String
        thisObj.searchQuery = value
        thisObj.applySearch(value)
        return
      }
      3 -> LorriTecService.processText(thisObj as LorriTecService, value as String)
      4 -> {
        val owner = thisObj as b.i_2
        val source = value as b.r_2
        val observer = b.h_2(source, owner)
        owner.e.addObserver(observer)
        return
      }
      else -> {
        val audioManagerRef = thisObj as Ref.ObjectRef<*>
        val callbackRef = value as Ref.ObjectRef<*>
        // runCatching swallows any failure while unregistering, including a wrong element type.
        runCatching {
          (audioManagerRef.element as AudioManager)
            .unregisterAudioRecordingCallback(callbackRef.element as AudioManager.AudioRecordingCallback)
        }
      }
    }
  }
}
