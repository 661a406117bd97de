/*
 * Handles clicks for three screens, chosen by kind: 0 runs a candidate view's action callback with
 * key haptics, 1 asks the system to create a text document for saving swipe debug logs, and any
 * other value shows a dictionary store's pending words in a confirmation dialog. Each branch casts
 * target to the type its kind needs, so a mismatched pair throws ClassCastException on click.
 */
package app.lorritec.keyboard

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ButtonClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val view = target as CandidateView
                // Nothing happens unless the view allows the action and has a callback;
                // prepareAction then runs before the haptic and the callback.
                if (view.canTriggerAction()) {
                    val callback = view.actionCallback
                    if (callback != null) {
                        view.prepareAction()
                        // Without a global config the haptic is skipped, but the callback still
                        // runs.
                        val config = Config.globalConfigOrNull()
                        if (config != null) {
                            HapticEngine.performKeyHaptic(v, config, HapticType.KEY_PRESS, 1)
                        }
                        callback.invoke()
                        return
                    }
                }
                return
            }
            1 -> {
                val view = target as SwipeDebugActivity
                // An empty log only shows a toast and opens no picker.
                if (view.logText.length == 0) {
                    Toast.makeText(view, 2131823200, 0).show()
                    return
                } else {
                    // Locale.US makes the timestamp digits in the file name independent of the
                    // device locale.
                    val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                    val fileName = "swipe_debug_$timestamp.txt"
                    val intent = Intent("android.intent.action.CREATE_DOCUMENT")
                    intent.addCategory("android.intent.category.OPENABLE")
                    intent.setType("text/plain")
                    intent.putExtra("android.intent.extra.TITLE", fileName)
                    try {
                        // The chosen document comes back to the activity under request code 1001;
                        // if launching throws, a toast reports it instead.
                        view.startActivityForResult(intent, 1001)
                        return
                    } catch (e: Exception) {
                        Toast.makeText(view, 2131822196, 0).show()
                        return
                    }
                }
            }
            else -> {
                val view = target as DictionaryEditor
                val dataSource = view.dataSource
                // Any data source other than a KeyboardStore leaves the click without effect.
                val store = dataSource as? KeyboardStore
                if (store != null) {
                    val words = store.pendingEntries()
                    if (words.isEmpty()) {
                        view.onEmptyList()
                        return
                    } else {
                        val dialogContext = view.G()
                        val textContainer = LinearLayout(dialogContext)
                        // Orientation 1 stacks the message above the word list, and the ScrollView
                        // keeps a long list reachable.
                        textContainer.setOrientation(1)
                        textContainer.setPadding(60, 40, 60, 20)
                        val messageView = TextView(dialogContext)
                        messageView.setText(view.l().getString(2131821832, 100, 255))
                        textContainer.addView(messageView)
                        val subTextView = TextView(dialogContext)
                        subTextView.setText(K3.w_2.N(words, ", ", null, null, null, 62))
                        subTextView.setPadding(0, 24, 0, 0)
                        // Style 1 on the existing typeface shows the comma-joined words in bold.
                        subTextView.setTypeface(subTextView.getTypeface(), 1)
                        textContainer.addView(subTextView)
                        val scrollView = ScrollView(dialogContext)
                        scrollView.addView(textContainer)
                        // The positive button passes the view, the store and this same words list
                        // to ActionClickListener4; the negative button has no listener.
                        val dialog = AlertDialog.Builder(dialogContext).setTitle(2131821833).setView(scrollView).setPositiveButton(2131821836, ActionClickListener4(view, store, words)).setNegativeButton(2131821835, null)
                        dialog.show()
                        return
                    }
                }
                return
            }
        }
    }
}
