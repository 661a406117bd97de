/*
 * Bundles many small deferred actions into one Function0 type: each instance stores a kind code
 * and a target, and every call to invoke casts the target to the type that kind's branch expects
 * and runs that branch. The caller must pair each kind with a matching target, or the cast throws
 * ClassCastException; kinds 9 and 13 also accept a null target, and any kind outside 0 to 17 falls
 * to the GIF database branch. Kinds 2, 5, 6, 8, 13 and the fallback return what their call builds
 * or yields, and the rest return Unit.
 */
package voice

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.runtime.MutableIntState
import app.compose.text.ComposeHelpers
import app.lorritec.keyboard.AddWordClickListener
import app.lorritec.keyboard.AppContextHolder
import app.lorritec.keyboard.BoostLevel
import app.lorritec.keyboard.ClipboardHistoryService
import app.lorritec.keyboard.ClipboardPanelController
import app.lorritec.keyboard.CoroutineScopeHolder
import app.lorritec.keyboard.ContractionManager
import app.lorritec.keyboard.LorriTecService
import app.lorritec.keyboard.PredictionController
import app.lorritec.keyboard.InputManagers
import app.lorritec.keyboard.InputSession
import app.lorritec.keyboard.KeyCode
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardSizeListener
import app.lorritec.keyboard.KeyboardView
import app.lorritec.keyboard.LayoutSelectionAction
import app.lorritec.keyboard.MultiActionThunk
import app.lorritec.keyboard.PredictionCoordinator
import app.lorritec.keyboard.SwipeDataCollector
import app.lorritec.keyboard.ThemeSettingsUi
import app.lorritec.keyboard.UnlockMonitor
import app.lorritec.keyboard.UserAdaptationManager
import app.lorritec.keyboard.WordComposer
import app.lorritec.keyboard.DefaultValues
import app.lorritec.keyboard.gif.GifDatabase
import app.lorritec.keyboard.gif.GifPackManager
import app.practice.BackupHeader
import app.settings.backup.SettingsActionHandler
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference

/**
 * The kind is fixed at construction, so one instance repeats the same action, side effects
 * included, on every invocation.
 */
open class ActionInvoker(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Function0<Any?> {
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            (target as VoiceInputController).dispatch(
                RecognitionEvent.Failed(ReportReason.MIC_UNAVAILABLE))
            Unit
        }
        // Adds one per call through the Compose int state, so 4 becomes 5 and observers of that
        // state see a change each time.
        1 -> (target as MutableIntState).let { it.intValue += 1 }
        2 -> AppContextHolder((target as ClipboardHistoryService).context)
        3 -> with(target as ClipboardPanelController) {
            historyView?.reloadInBackground()
            Unit
        }
        4 -> {
            (target as LayoutSelectionAction)(KeyCode.STRIP_LANG)
            Unit
        }
        5 -> LorriTecService.handleEvent(target as KeyValue.Event)
        6 -> LorriTecService.handleServiceReference(target as WeakReference<*>)
        7 -> { (target as Ref.BooleanRef).let { it.element = true } }
        8 -> {
            val defaultValue = DefaultValues.ZERO
            // Builds a new, separate set of input managers on each call from the service, config,
            // tracker and predictor held by im; the contraction mappings are loaded, then the
            // contraction manager goes to the prediction coordinator before that coordinator's
            // initialize call.
            val im = target as InputManagers
            val contractionManager = ContractionManager(im.service)
            contractionManager.loadTypingMappings(im.config.primary_language,
                im.config.active_secondary_language, true)
            contractionManager.reloadAfterFirstUnlock(UnlockMonitor.get(im.service), MultiActionThunk(9, im))

            val clipboardPanel = ClipboardPanelController(im.service, im.config)
            val wordComposer = WordComposer()
            val predCoord = PredictionCoordinator(im.service, im.config)
            predCoord.setContractionDemotions(contractionManager)
            predCoord.initialize()

            val inputCoord = PredictionController(im.service, im.config, wordComposer, predCoord,
                im.contextTracker)
            val inputSession = InputSession(im.service, im.config, wordComposer, predCoord,
                contractionManager, im.predictor)
            // The one input session is both the swipe result delegate and the fallback delegate of
            // the prediction controller, and both share the same word composer and prediction
            // coordinator.
            inputCoord.swipeResultDelegate = inputSession
            inputSession.wordMap = VoiceHandler(2, im.predictor)
            inputCoord.fallbackDelegate = inputSession
            val swipeCollector = SwipeDataCollector(im.service)

            InputManagers.Managers(contractionManager, clipboardPanel, wordComposer, predCoord,
                inputCoord, inputSession, swipeCollector)
        }
        // A null field or null text makes this a no-op instead of throwing.
        9 -> with(target as EditText?) {
            this?.text?.clear()
            Unit
        }
        10 -> {
            (target as KeyboardSizeListener)
                .handleEvent(KeyValue.Event.SWITCH_BACK_CLIPBOARD)
            Unit
        }
        11 -> {
            (target as SettingsActionHandler)(BackupHeader.VNI)
            Unit
        }
        12 -> {
            (target as KeyboardView).setExpanded(false)
            Unit
        }
        // Reads no more than 72 characters before the cursor; a null connection passes null text
        // on to the helper.
        13 -> ComposeHelpers.containsDigitOrUrlChar(
            (target as InputConnection?)?.getTextBeforeCursor(72, 0))
        14 -> {
            (target as Function0<*>)()
            Unit
        }
        15 -> { val vni = ThemeSettingsUi.sectionShape; with(target as Context) {
            // setPackage limits the broadcast to receivers in this app's own package, and the
            // rebuild extra is sent as true.
            sendBroadcast(Intent("app.lorritec.keyboard.ACTION_THEME_CHANGED")
                .setPackage(packageName).putExtra("app.lorritec.keyboard.extra.REBUILD_KEYBOARD", true))
        } }
        16 -> with(target as UserAdaptationManager) {
            val rem: Set<String> =
                synchronized(stateLock) {
                    if (selectedWords.isEmpty()) emptySet()
                    else HashSet<String>(selectedWords).also { selectedWords.clear() }
                }
            // Example: selected words a and b, snapshot removals c and counts d=3 remove the keys
            // for a, b and c, store word_selections_d as 3 and log 1 word and 3 pruned keys.
            val snapshot = model.snapshot()
            val editor = adaptationPrefs.edit()
                .putInt("total_selections", snapshot.total)
            for (u in rem) editor.remove("word_selections_" + u)
            for (u in snapshot.removals) editor.remove("word_selections_" + u)
            for ((word, count) in snapshot.counts) {
                editor.putInt("word_selections_" + word, count)
            }
            // last_decay is written only when a decay time is set.
            lastDecayTime?.let {
                editor.putLong("last_decay", it.toLong())
            }
            editor.apply()
            logger("Saved adaptation data (" + snapshot.counts.size + " words, " +
                (rem.size + snapshot.removals.size) + " pruned keys removed)")
            Unit
        }
        17 -> with(target as CoroutineScopeHolder) {
            val linearLayout = LinearLayout(requireContext())
            // Orientation 1 is vertical, so the two fields and the level selector stack; input
            // type 1 is plain text and 2 is a number.
            linearLayout.orientation = 1
            linearLayout.setPadding(60, 40, 60, 20)
            val wordInput = EditText(requireContext())
            wordInput.inputType = 1
            wordInput.hint = getString(2131821863)
            linearLayout.addView(wordInput)
            val levelInput = EditText(requireContext())
            levelInput.inputType = 2
            levelInput.hint = getString(2131821831)
            // The level starts at 255 and is fully selected, so typing replaces it instead of
            // appending.
            levelInput.setText("255")
            levelInput.selectAll()
            linearLayout.addView(levelInput)
            val levelGroup = addBoostLevelSelector(linearLayout, BoostLevel.NORMAL, levelInput)
            // The positive listener receives both fields, this holder and the level selector built
            // above; the null negative listener only dismisses the dialog.
            AlertDialog.Builder(requireContext()).setTitle(2131821818).setView(linearLayout)
                .setPositiveButton(2131821817, AddWordClickListener(wordInput, levelInput, this, levelGroup))
                .setNegativeButton(2131821761, null).show()
            Unit
        }
        else -> GifDatabase.getInstance((target as GifPackManager).context)
    }
}
