package app.lorritec.keyboard

import android.os.SystemClock
import android.text.InputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import app.detect.AbbreviationTable
import app.detect.GestureKeyPicker
import app.detect.ToneScrubTrack
import app.detect.UndoRopeTrack
import app.lorritec.typing.CompositionConfig
import app.lorritec.typing.InputMethod
import app.lorritec.typing.TelexInputEngine
import android.icu.text.BreakIterator

/**
 * The key event handler: sends what the keys do to the field through the service's
 * InputConnection. Characters and strings are committed, key events sent (with the held
 * modifiers as meta state), keyboard events handed to the service, editing keys performed.
 */
class KeyboardSizeListener(@JvmField val service: LorriTecService) : Config.IKeyEventHandler,
    ClipboardHistoryService.PasteCallback {

    val inputService: LorriTecService get() = service

    /** The service's input session, whose field the edit actions work on. */
    val activeSession: InputSession? get() = service.inputSession

    /** The service, told when a panel of the keyboard opens a field of its own (the clip tag field). */
    @JvmField val callbacks: LorriTecService = service

    /** The views SuggestionViewBinder binds for the clipboard pane: the row container, the strip's frame, the
     *  pane's frame (attached while shown) and scroll view. [labelResId] and [closeDescResId] hold what the
     *  binder passes there: the bar's and the pane's heights in pixels (PredictionViewSetup). */
    class AttachedPanel(@JvmField val frame: android.widget.FrameLayout?)
    @JvmField var attachedPanel: AttachedPanel? = null
    @JvmField var container: android.view.ViewGroup? = null
    @JvmField var suggestionsFrame: android.widget.FrameLayout? = null
    @JvmField var clipboardFrame: android.widget.FrameLayout? = null
    @JvmField var clipboardScrollView: android.widget.HorizontalScrollView? = null
    @JvmField var labelResId = 0
    @JvmField var closeDescResId = 0
    @JvmField var visible = false
    @JvmField var gifGridManager: app.lorritec.keyboard.gif.GifGridManager? = null
    @JvmField var clipboardController: ClipboardPanelController? = null

    fun detachPanel() { attachedPanel = null }

    /** The pane's height: the pane height passed in, 0 without a pane frame. */
    fun computeHeight(): Int = if (clipboardFrame != null) closeDescResId else 0

    fun applyHeight(height: Int) {
        val frame = clipboardFrame ?: return
        frame.layoutParams?.let { it.height = height }
        frame.requestLayout()
    }

    fun relayout() { clipboardFrame?.requestLayout() }

    /** The host's height changed: the pane takes its height again. */
    fun onHeightChanged() = applyHeight(computeHeight())

    /** A copy was accepted and the selection may be collapsed by the next reset. */
    @JvmField var copyPending = false

    private var metaState = 0

    override fun key_down(key: KeyValue, is_swipe: Boolean) {}

    override fun key_up(key: KeyValue, mods: Pointers.Modifiers, is_swipe: Boolean) {
        // The key goes with the modifiers it was pressed with; the latched ones are released already
        val held = metaState
        metaState = metaOf(mods)
        val swiped = swipeCommit.also { swipeCommit = null }
        if (!(key.kind == KeyValue.Kind.Editing && key.editing == KeyValue.Editing.DELETE_WORD)) ropeWords.clear()
        val conn = service.currentInputConnection
        if (key.kind != KeyValue.Kind.Char && key.kind != KeyValue.Kind.Modifier &&
            !(key.kind == KeyValue.Kind.Keyevent && key.keyevent == KeyEvent.KEYCODE_DEL)) resetVietnamese()
        when (key.kind) {
            KeyValue.Kind.Char -> {
                if (metaState and (KeyEvent.META_CTRL_ON or KeyEvent.META_ALT_ON or KeyEvent.META_META_ON) != 0)
                    sendCharAsKey(key.char)
                else if (!composeVietnamese(key.char)) commitText(key.char.toString())
            }
            KeyValue.Kind.String -> commitText(key.string)
            KeyValue.Kind.Keyevent -> if (!(key.keyevent == KeyEvent.KEYCODE_DEL && conn != null && undoOnBackspace(conn, swiped)))
                handleKeyEvent(conn, key.keyevent)
            KeyValue.Kind.Event -> sendEvent(key.event)
            KeyValue.Kind.Editing -> handleEditing(key.editing)
            KeyValue.Kind.Slider -> handleSlider(key.slider)
            // A template saved before its patterns were checked may hold one that does not parse; it types nothing
            KeyValue.Kind.Template -> runCatching { app.lorritec.keyboard.customization.DynamicTemplate.render(app.lorritec.keyboard.customization.DynamicTemplate(key.payload), service) }
                .getOrNull()?.let { commitText(it) }
            KeyValue.Kind.Macro -> commitText(key.string)
            // The pattern formats the time of the swipe; a pattern that does not parse types nothing
            KeyValue.Kind.Timestamp -> runCatching { java.text.SimpleDateFormat(key.payload, java.util.Locale.getDefault()).format(java.util.Date()) }
                .getOrNull()?.let { commitText(it) }
            KeyValue.Kind.Intent -> android.os.Handler(android.os.Looper.getMainLooper())
                .post(app.entity.LatchedTask(app.lorritec.keyboard.customization.CustomShortSwipeExecutor(service), 1, key.payload))
            else -> {}
        }
        metaState = held
        service.updateShiftState()
        service.inputSession.afterKey(if (key.kind == KeyValue.Kind.Char) key.char else null)
    }

    override fun mods_changed(mods: Pointers.Modifiers) {
        metaState = metaOf(mods)
    }

    /** The meta state of the held modifiers, as key events carry it. */
    private fun metaOf(mods: Pointers.Modifiers): Int {
        var meta = 0
        for (i in 0 until mods.size()) {
            val m = mods.get(i)
            if (m.kind != KeyValue.Kind.Modifier) continue
            meta = meta or when (m.modifier) {
                KeyValue.Modifier.CTRL -> KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON
                KeyValue.Modifier.ALT -> KeyEvent.META_ALT_ON or KeyEvent.META_ALT_LEFT_ON
                KeyValue.Modifier.META -> KeyEvent.META_META_ON or KeyEvent.META_META_LEFT_ON
                KeyValue.Modifier.SHIFT -> KeyEvent.META_SHIFT_ON or KeyEvent.META_SHIFT_LEFT_ON
                else -> 0
            }
        }
        return meta
    }

    override fun canUseEditorActions(): Boolean = service.currentInputConnection != null

    override fun execute_template(template: String): Boolean {
        commitText(template)
        return true
    }

    override fun insert_inline_text(txt: String): Boolean {
        commitText(txt)
        return true
    }

    override fun execute_suffix(txt: String): Boolean {
        commitText(txt)
        return true
    }

    /** Commits [text] at the cursor, replacing the selection. */
    fun commitText(text: String) {
        val conn = service.currentInputConnection ?: return
        conn.commitText(text, 1)
    }

    /** The clipboard panel pastes a clip: its text at the cursor. */
    override fun pasteText(text: String) = commitText(text)

    /** The service as the GIF panel's context: its files, strings and clipboard. */
    @JvmField val context: android.content.Context = service

    /** Hands a keyboard event to the service; a GIF pick closes the panel with SWITCH_BACK_GIF. */
    fun handleEvent(ev: KeyValue.Event) = service.handleKeyboardEvent(ev)

    /** A picked GIF's link, written at the cursor. */
    fun commitUrlText(url: String?, conn: InputConnection) {
        conn.commitText(url, 1)
    }

    /** A picked GIF's file on the clipboard, through the app's FileProvider, for fields that take no images. */
    fun copyMediaToClipboard(file: java.io.File, gif: app.gif.Gif) {
        val uri = androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newUri(context.contentResolver, gif.title, uri))
    }

    /** Media clips are not pasted by the keys. */
    override fun pasteMedia(mimeType: String, path: String, isPrivate: Boolean): Boolean = false

    /** No message bar on the keys. */
    override fun display(message: String): Boolean = false

    /** The keys of the word being typed in Vietnamese, and the text shown for them in the field. */
    private val vietKeys = StringBuilder()
    private var vietShown = ""

    private fun resetVietnamese() {
        vietBranches = emptyList()
        vietRevision = null
        vietKeys.setLength(0)
        vietShown = ""
        if (vietSuggested) KeyboardView.current?.candidateView?.setSuggestions(emptyList())
        vietSuggested = false
    }

    /** The Vietnamese lexicon (vietlish_model.bin); empty when the asset can't be read. */
    private val lexicon: Dictionary by lazy {
        runCatching { service.assets.open("vietlish_model.bin").use { Dictionary.load(it) } }.getOrElse { Dictionary() }
    }
    private var vietSuggested = false

    /**
     * The decode's readings of the word being composed ([vietBranches]), those of the word a space ended, carried into
     * the next ([carriedBranches]), and the decode's revision of the word before with the word it goes with.
     */
    private var vietBranches: List<PrevBranch> = emptyList()
    private var carriedBranches: List<PrevBranch> = emptyList()
    private var vietRevision: Pair<String, String>? = null

    /**
     * The strip for the word being composed: a chat abbreviation's expansions, then the lexicon's words that
     * the keys spell without their marks (or the Telex reading of them), most frequent first.
     */
    private fun suggestVietnamese(keys: String, shown: String, config: Config) {
        if (shown.isEmpty()) return resetVietnamese()
        if (!shown.all { it.code < 128 }) return fillVietnameseStrip(keys, shown, config, emptyList())
        // Unaccented keys: the single-key Vietlish decode (decode.DecodeTask, on the engine's model thread) ranks the
        // Vietnamese and English words they spell; its answer comes back here for the word still shown
        // after the words before it, the readings of the word before carried in (a reading may revise it)
        val engine = service.predictionController().getDictionaryLoader()
        val before = service.currentInputConnection?.getTextBeforeCursor(200, 0)?.toString().orEmpty().removeSuffix(shown)
        val history = InputSession.contextWords(before)
        engine.executor.execute(decode.DecodeTask(engine, shown, history, false, carriedBranches.isNotEmpty(), carriedBranches,
            history, 0f, scoring.ScoreModel.TokenNormalizer(0.5), engine.generation.incrementAndGet(), shown.last()) { prediction, revised, _, branches, target ->
            if (vietShown == shown) {
                vietBranches = branches
                vietRevision = if (revised != null && target != null) revised to target else null
                fillVietnameseStrip(keys, shown, config, prediction.words)
            }
        })
    }

    /** The strip for the word being composed, with the decode's [ranked] words. */
    private fun fillVietnameseStrip(keys: String, shown: String, config: Config, ranked: List<String>) {
        val strip = KeyboardView.current?.candidateView ?: return
        val words = LinkedHashSet<String>()
        AbbreviationTable.ABBREVIATIONS[keys.lowercase()]?.let { words.addAll(it) }
        ranked.forEach { words.add(VietnameseTelex.matchCapitalization(keys, it)) }
        VietnameseTelex.lookupWord(keys, lexicon, config.vietlishToneStyle())?.let { words.add(it) }
        words.remove(shown)
        strip.setSuggestions(words.toList())
        vietSuggested = true
        // The word's tone variants in the lexicon, the word among them, make its scrub track
        val variants = ArrayList(LinkedHashSet(listOf(shown) + lexicon.candidates(shown).map { VietnameseTelex.matchCapitalization(shown, it) }).take(7))
        if (variants.size < 2) return
        val track = ToneScrubTrack(shown, variants, 0)
        for (i in 0 until strip.childCount) strip.getChildAt(i).setOnTouchListener { v, ev -> scrubTone(track, v, ev) }
    }

    private var scrub: GestureKeyPicker? = null

    /** A sideways drag on the strip cycles the word's tone variants in the field; the word ends on release. */
    private fun scrubTone(track: ToneScrubTrack, v: View, ev: MotionEvent): Boolean {
        val conn = service.currentInputConnection ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> scrub = GestureKeyPicker(track, v.resources.displayMetrics.density,
                ViewConfiguration.get(v.context).scaledTouchSlop.toFloat()).apply {
                active = true
                startTime = ev.eventTime
                anchorX = ev.rawX
            }
            MotionEvent.ACTION_MOVE -> {
                val step = scrub?.selectKey(ev.rawX, ev.eventTime) ?: return false
                if (step.changed && step.word != vietShown &&
                    conn.getTextBeforeCursor(vietShown.length, 0)?.toString() == vietShown) {
                    conn.deleteSurroundingText(vietShown.length, 0)
                    conn.commitText(step.word, 1)
                    vietShown = step.word
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val scrubbed = scrub?.swiping == true
                scrub = null
                if (scrubbed) resetVietnamese()
                return scrubbed
            }
        }
        return scrub?.swiping == true
    }

    /** A word picked on the strip replaces the word being composed; false when no word is composed. */
    fun pickVietnamese(word: String): Boolean {
        val conn = service.currentInputConnection ?: return false
        if (vietKeys.isEmpty() || conn.getTextBeforeCursor(vietShown.length, 0)?.toString() != vietShown) return false
        // The decode's revision of the word before goes with this word: it takes that word's place too
        val revised = vietRevision?.takeIf { it.second == word }?.first
        conn.deleteSurroundingText(vietShown.length, 0)
        if (revised != null) service.inputSession.replacePreviousWord(conn, revised)
        conn.commitText("$word ", 1)
        carriedBranches = emptyList()
        resetVietnamese()
        return true
    }

    /** A chat abbreviation that always expands ("ko", "dc" ...) is written out when its word ends. */
    private fun expandAbbreviation(conn: InputConnection) {
        if (vietKeys.isEmpty() || conn.getTextBeforeCursor(vietShown.length, 0)?.toString() != vietShown) return
        val full = AbbreviationExpander.expandAbbreviation(vietShown, false) ?: return
        conn.deleteSurroundingText(vietShown.length, 0)
        conn.commitText(VietnameseTelex.matchCapitalization(vietShown, full), 1)
    }

    /** Telex, smart-auto or VNI composing of the current word; false when [c] is typed as it is. */
    private fun composeVietnamese(c: Char): Boolean {
        val conn = service.currentInputConnection
        val config = Config.globalConfigOrNull()
        val method = config?.vietlishCompositionMethod() ?: InputMethod.OFF
        val key = c in 'a'..'z' || c in 'A'..'Z' || method == InputMethod.VNI && c in '0'..'9' && vietKeys.isNotEmpty()
        // The cursor moved away from the word: a new word starts.
        if (vietKeys.isNotEmpty() && conn?.getTextBeforeCursor(vietShown.length, 0)?.toString() != vietShown) resetVietnamese()
        if (conn == null || config == null || method == InputMethod.OFF || !key || !config.isVietlishActive()) {
            if (c == ' ' && conn != null && method != InputMethod.OFF) expandAbbreviation(conn)
            carriedBranches = if (c == ' ') vietBranches else emptyList()
            resetVietnamese()
            return false
        }
        vietKeys.append(c)
        showVietnamese(conn, config, method)
        return true
    }

    /** Takes back the last key of the word being composed; false when no word is composed. */
    private fun backspaceVietnamese(conn: InputConnection): Boolean {
        val config = Config.globalConfigOrNull() ?: return false
        if (vietKeys.isEmpty() || conn.getTextBeforeCursor(vietShown.length, 0)?.toString() != vietShown) {
            resetVietnamese()
            return false
        }
        vietKeys.setLength(vietKeys.length - 1)
        showVietnamese(conn, config, config.vietlishCompositionMethod())
        return true
    }

    /** Replaces the shown word with the composition of its keys, changing only what differs. */
    private fun showVietnamese(conn: InputConnection, config: Config, method: InputMethod) {
        val keys = vietKeys.toString()
        val text = when {
            keys.isEmpty() -> ""
            method == InputMethod.VNI -> VniComposer(config.vietlishToneStyle()) { false }.run {
                keys.forEach { type(it) }
                render()
            }
            else -> {
                // The Telex engine reads the keys, a word the lexicon knows staying as typed
                val engine = TelexInputEngine(CompositionConfig(method, config.vietlishToneStyle(), TelexRomanizer.DEFAULT, false),
                    WordAcceptanceFilter(method, false, lexicon, null, service.inputController))
                keys.forEach { engine.pushKey(it, it.isUpperCase()) }
                engine.currentSpan().displayText
            }
        }
        val same = vietShown.commonPrefixWith(text).length
        conn.beginBatchEdit()
        if (vietShown.length > same) conn.deleteSurroundingText(vietShown.length - same, 0)
        if (text.length > same) conn.commitText(text.substring(same), 1)
        conn.endBatchEdit()
        vietShown = text
        suggestVietnamese(keys, text, config)
    }

    /** A keyboard event: switching layouts, panels, input methods. */
    fun sendEvent(ev: KeyValue.Event) {
        service.handleKeyboardEvent(ev)
    }

    fun onEvent(ev: KeyValue.Event) = sendEvent(ev)

    fun beginEdit() {
        service.currentInputConnection?.beginBatchEdit()
    }

    fun finishEdit() {
        service.currentInputConnection?.endBatchEdit()
    }

    /** The text changed outside of a commit: auto-capitalisation looks again. */
    fun notifyEditorChanged() {
        service.updateShiftState()
    }

    /** Latches shift for auto-capitalisation, or locks it. */
    fun setShiftState(shift: Boolean, capsLock: Boolean) {
        service.keyboardView?.set_shift_state(shift, capsLock)
    }

    /** Runs the text view's context menu action [id] ("selectAll", "copy", ...); false when refused. */
    fun performEditorAction(conn: InputConnection, name: String, id: Int): Boolean =
        conn.performContextMenuAction(id)

    private fun handleKeyEvent(conn: InputConnection?, code: Int) {
        if (conn == null) return
        when (code) {
            KeyEvent.KEYCODE_DEL -> if (!backspaceVietnamese(conn)) deleteBackward(conn)
            KeyEvent.KEYCODE_ENTER -> enter(conn)
            else -> sendKeyEvent(conn, code, metaState)
        }
    }

    /** The word a swipe typed, with its space, until the next key. */
    @JvmField var swipeCommit: String? = null

    /** Backspace right after an autocorrect puts the typed word back, right after a swipe takes the word away, as Config says. */
    private fun undoOnBackspace(conn: InputConnection, swiped: String?): Boolean {
        val config = Config.globalConfig()
        val correction = service.inputSession.lastCorrection
        val (remove, restore) = when {
            config.backspace_undo_autocorrect && correction != null -> correction.corrected + " " to correction.typed
            config.backspace_undo_swipe && swiped != null -> swiped to ""
            else -> return false
        }
        if (InputController.getTextBefore(conn, remove.length) != remove) return false
        conn.deleteSurroundingText(remove.length, 0)
        if (restore.isNotEmpty()) conn.commitText(restore, 1)
        return true
    }

    /** The editor action of the field, or the newline. */
    private fun enter(conn: InputConnection) {
        val info = service.currentInputEditorInfo
        val action = actionOf(info)
        val config = Config.globalConfig()
        if (action != null && !config.enter_always_newline && metaState == 0) {
            conn.performEditorAction(action)
            return
        }
        if (info != null && info.inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT)
            conn.commitText("\n", 1)
        else sendKeyEvent(conn, KeyEvent.KEYCODE_ENTER, metaState)
    }

    /**
     * Deletes the grapheme before the cursor, or the selection. Password fields, terminals and
     * fields whose text can't be read get a DEL key event instead.
     */
    private fun deleteBackward(conn: InputConnection) {
        val info = service.currentInputEditorInfo
        if (metaState != 0 || info == null || isPassword(info) ||
            TerminalDetector.isTerminal(info, Config.globalConfigOrNull()?.custom_terminal_packages)) {
            sendKeyEvent(conn, KeyEvent.KEYCODE_DEL, metaState)
            return
        }
        val selected = conn.getSelectedText(0)
        if (!selected.isNullOrEmpty()) {
            conn.commitText("", 1)
            return
        }
        val before = conn.getTextBeforeCursor(32, 0)
        if (before == null) {
            sendKeyEvent(conn, KeyEvent.KEYCODE_DEL, metaState)
            return
        }
        if (before.isEmpty()) return
        val it = BreakIterator.getCharacterInstance()
        it.setText(before.toString())
        val start = it.preceding(before.length).coerceAtLeast(0)
        conn.deleteSurroundingText(before.length - start, 0)
    }

    /** Deletes the word before the cursor with the spaces after it. */
    private fun deleteWordBackward(conn: InputConnection) {
        val before = conn.getTextBeforeCursor(64, 0) ?: return
        var i = before.length
        while (i > 0 && before[i - 1].isWhitespace()) i--
        while (i > 0 && !before[i - 1].isWhitespace()) i--
        if (before.length > i) {
            conn.deleteSurroundingText(before.length - i, 0)
            // The deleted words go on the undo rope, after those deleted just before
            ropeWords.add(0, before.substring(i))
        }
    }

    /** The words that the delete-word keys took, in the text's order, until another key is sent. */
    private val ropeWords = ArrayList<String>()

    /** The text the undo rope put back so far. */
    private var ropeShown = ""

    /** The undo rope of the words just deleted: a drag down from backspace puts them back a word at a time. */
    fun undoRope(): UndoRopeTrack? {
        if (ropeWords.isEmpty()) return null
        val prefixes = ArrayList<String>()
        prefixes.add("")
        for (w in ropeWords) prefixes.add(prefixes.last() + w)
        return UndoRopeTrack(prefixes.last(), prefixes)
    }

    /** Shows [text], the words the rope restores at its current step, in place of those shown before. */
    fun showRope(text: String) {
        val conn = service.currentInputConnection ?: return
        val same = ropeShown.commonPrefixWith(text).length
        conn.beginBatchEdit()
        if (ropeShown.length > same) conn.deleteSurroundingText(ropeShown.length - same, 0)
        if (text.length > same) conn.commitText(text.substring(same), 1)
        conn.endBatchEdit()
        ropeShown = text
    }

    /** The finger left the rope: what it restored stays, and a new rope starts with the next delete. */
    fun endRope() {
        ropeWords.clear()
        ropeShown = ""
        service.updateShiftState()
    }

    private fun deleteWordForward(conn: InputConnection) {
        val after = conn.getTextAfterCursor(64, 0) ?: return
        var i = 0
        while (i < after.length && after[i].isWhitespace()) i++
        while (i < after.length && !after[i].isWhitespace()) i++
        if (i > 0) conn.deleteSurroundingText(0, i)
    }

    private fun handleEditing(e: KeyValue.Editing) {
        val conn = service.currentInputConnection ?: return
        when (e) {
            KeyValue.Editing.COPY, KeyValue.Editing.COPY_PRIVATE ->
                copyPending = performEditorAction(conn, "copy", android.R.id.copy)
            KeyValue.Editing.PASTE -> performEditorAction(conn, "paste", android.R.id.paste)
            KeyValue.Editing.PASTE_PLAIN -> performEditorAction(conn, "pasteAsPlainText", android.R.id.pasteAsPlainText)
            KeyValue.Editing.CUT -> performEditorAction(conn, "cut", android.R.id.cut)
            KeyValue.Editing.SELECT_ALL -> performEditorAction(conn, "selectAll", android.R.id.selectAll)
            KeyValue.Editing.UNDO -> performEditorAction(conn, "undo", android.R.id.undo)
            KeyValue.Editing.REDO -> performEditorAction(conn, "redo", android.R.id.redo)
            KeyValue.Editing.REPLACE, KeyValue.Editing.REPLACE_MENU ->
                performEditorAction(conn, "replaceText", android.R.id.replaceText)
            KeyValue.Editing.SHARE -> performEditorAction(conn, "shareText", android.R.id.shareText)
            KeyValue.Editing.ASSIST, KeyValue.Editing.ASSIST_MENU ->
                performEditorAction(conn, "textAssist", android.R.id.textAssist)
            KeyValue.Editing.AUTOFILL -> performEditorAction(conn, "autofill", android.R.id.autofill)
            KeyValue.Editing.DELETE_WORD, KeyValue.Editing.DELETE_LAST_WORD -> deleteWordBackward(conn)
            KeyValue.Editing.FORWARD_DELETE_WORD -> deleteWordForward(conn)
            KeyValue.Editing.CURSOR_DOC_START -> setCursor(conn, 0, false)
            KeyValue.Editing.CURSOR_DOC_END -> setCursor(conn, Int.MAX_VALUE, false)
            KeyValue.Editing.WORD_LEFT -> moveByWord(conn, false, false)
            KeyValue.Editing.WORD_RIGHT -> moveByWord(conn, true, false)
            KeyValue.Editing.SELECT_WORD_LEFT -> moveByWord(conn, false, true)
            KeyValue.Editing.SELECT_WORD_RIGHT -> moveByWord(conn, true, true)
            KeyValue.Editing.SELECT_WORD -> selectAround(conn) { !it.isWhitespace() }
            KeyValue.Editing.SELECT_LINE -> selectAround(conn) { it != '\n' }
            KeyValue.Editing.SELECTION_CANCEL -> {
                val s = selection(conn) ?: return
                conn.setSelection(s.second, s.second)
            }
            KeyValue.Editing.CLEAR -> {
                performEditorAction(conn, "selectAll", android.R.id.selectAll)
                conn.commitText("", 1)
            }
            KeyValue.Editing.CASE_CYCLE -> caseCycle(conn)
            KeyValue.Editing.APPEND_POSSESSIVE -> conn.commitText("'s", 1)
            KeyValue.Editing.APPEND_APOSTROPHE -> conn.commitText("'", 1)
            KeyValue.Editing.CLEAR_CLIPBOARD -> {
                val cm = service.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as? android.content.ClipboardManager
                cm?.clearPrimaryClip()
            }
        }
    }

    /** The selection start and end of the field, or null when it can't be read. */
    private fun selection(conn: InputConnection): Pair<Int, Int>? {
        val et = conn.getExtractedText(ExtractedTextRequest(), 0) ?: return null
        val a = et.startOffset + et.selectionStart
        val b = et.startOffset + et.selectionEnd
        return minOf(a, b) to maxOf(a, b)
    }

    private fun textLength(conn: InputConnection): Int {
        val et = conn.getExtractedText(ExtractedTextRequest(), 0) ?: return 0
        return et.startOffset + (et.text?.length ?: 0)
    }

    private fun setCursor(conn: InputConnection, pos: Int, extend: Boolean) {
        val s = selection(conn) ?: return
        val p = pos.coerceIn(0, textLength(conn))
        if (extend) conn.setSelection(s.first, p) else conn.setSelection(p, p)
    }

    private fun moveByWord(conn: InputConnection, forward: Boolean, extend: Boolean) {
        val s = selection(conn) ?: return
        if (forward) {
            val after = conn.getTextAfterCursor(64, 0) ?: return
            var i = 0
            while (i < after.length && after[i].isWhitespace()) i++
            while (i < after.length && !after[i].isWhitespace()) i++
            setCursor(conn, s.second + i, extend)
        } else {
            val before = conn.getTextBeforeCursor(64, 0) ?: return
            var i = before.length
            while (i > 0 && before[i - 1].isWhitespace()) i--
            while (i > 0 && !before[i - 1].isWhitespace()) i--
            setCursor(conn, s.first - (before.length - i), extend)
        }
    }

    /** Selects the run of characters around the cursor that [inside] accepts. */
    private fun selectAround(conn: InputConnection, inside: (Char) -> Boolean) {
        val s = selection(conn) ?: return
        val before = conn.getTextBeforeCursor(256, 0) ?: ""
        val after = conn.getTextAfterCursor(256, 0) ?: ""
        var a = before.length
        while (a > 0 && inside(before[a - 1])) a--
        var b = 0
        while (b < after.length && inside(after[b])) b++
        conn.setSelection(s.first - (before.length - a), s.second + b)
    }

    /** Selected text, or the word before the cursor: lower case, then Title case, then UPPER case. */
    private fun caseCycle(conn: InputConnection) {
        var text = conn.getSelectedText(0)?.toString()
        if (text.isNullOrEmpty()) {
            selectAround(conn) { it.isLetterOrDigit() }
            text = conn.getSelectedText(0)?.toString() ?: return
            if (text.isEmpty()) return
        }
        val next = when {
            text == text.lowercase() -> text.replaceFirstChar { it.titlecase() }
            text == text.lowercase().replaceFirstChar { it.titlecase() } && text.length > 1 -> text.uppercase()
            else -> text.lowercase()
        }
        val s = selection(conn)
        conn.commitText(next, 1)
        if (s != null) conn.setSelection(s.first, s.first + next.length)
    }

    /** Moves the cursor one step, or grows the selection for the selection sliders. */
    private fun handleSlider(s: KeyValue.Slider) {
        val conn = service.currentInputConnection ?: return
        when (s) {
            KeyValue.Slider.Cursor_up -> sendKeyEvent(conn, KeyEvent.KEYCODE_DPAD_UP, metaState)
            KeyValue.Slider.Cursor_down -> sendKeyEvent(conn, KeyEvent.KEYCODE_DPAD_DOWN, metaState)
            else -> {
                val sel = selection(conn) ?: return
                when (s) {
                    KeyValue.Slider.Cursor_left -> setCursor(conn, if (sel.first != sel.second) sel.first else sel.first - 1, false)
                    KeyValue.Slider.Cursor_right -> setCursor(conn, if (sel.first != sel.second) sel.second else sel.second + 1, false)
                    KeyValue.Slider.Selection_cursor_left -> conn.setSelection(sel.second, (sel.first - 1).coerceAtLeast(0))
                    else -> conn.setSelection(sel.first, (sel.second + 1).coerceAtMost(textLength(conn)))
                }
            }
        }
    }

    private fun sendCharAsKey(c: Char) {
        val conn = service.currentInputConnection ?: return
        val events = android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
            .getEvents(charArrayOf(c))
        val code = events?.firstOrNull { it.action == KeyEvent.ACTION_DOWN }?.keyCode
        if (code == null) conn.commitText(c.toString(), 1) else sendKeyEvent(conn, code, metaState)
    }

    // What the input handler (DelegatingInputHandler, ViewHolderState.InputHandler) hands on.

    /** The editor as the input handler reads it: split keyboard, the preview shown, the word held as composing text. */
    class EditorState {
        @JvmField var splitMode = false
        @JvmField var hintVisible = false
        @JvmField var pendingWord: String? = null
        @JvmField var pendingIndex = -1
        fun hasPendingWord(): Boolean = !pendingWord.isNullOrEmpty()
    }
    @JvmField val editorState = EditorState()

    /** The field's text and selection as last read for inline suggestions, read only while [inlineEnabled]. */
    @JvmField var inlineField = InlineFieldState("", 0, 0, 0L)
    @JvmField var inlineEnabled = false

    /** Types [keyInput]'s key as a tap with no modifiers held; false without a key. */
    fun handleKey(keyInput: KeyInput?, tier: Int, isFirstOfBatch: Int, word: String?): Boolean {
        val key = keyInput?.key ?: return false
        key_up(key, Pointers.Modifiers.EMPTY, false)
        return true
    }

    /** The composing text stays in the field as it is. */
    fun commitPending() {
        service.currentInputConnection?.finishComposingText()
        editorState.pendingWord = null
        editorState.hintVisible = false
    }

    fun flushPending() = commitPending()
    fun finishComposing() = commitPending()

    /** The word held as composing text, else the word before the cursor; null without a field. */
    fun getCurrentWord(): String? {
        editorState.pendingWord?.takeIf { it.isNotEmpty() }?.let { return it }
        val before = service.currentInputConnection?.getTextBeforeCursor(64, 0)?.toString() ?: return null
        return before.takeLastWhile { it.isLetterOrDigit() || it == '\'' }
    }

    /** Shows or hides the preview; hiding it leaves the composing text in the field. */
    fun setComposing(visible: Boolean, ignored: Boolean) {
        editorState.hintVisible = visible
        if (!visible) commitPending()
    }

    fun setCursor(newCursor: Int) {
        service.currentInputConnection?.setSelection(newCursor, newCursor)
    }

    /** Shows [text] as the composing text at the cursor. */
    fun setPreviewText(text: String?) {
        service.currentInputConnection?.setComposingText(text ?: "", 1)
        editorState.pendingWord = text
        editorState.hintVisible = !text.isNullOrEmpty()
    }

    fun onCandidatesUpdated() {}

    fun isComposing(): Boolean = editorState.hasPendingWord() || vietKeys.isNotEmpty()

    /** The field's text and selection, read again; null while inline suggestions are off or without a field. */
    fun getInlineState(key: KeyInput?): InlineFieldState? {
        if (!inlineEnabled) return null
        val conn = service.currentInputConnection ?: return null
        val et = conn.getExtractedText(ExtractedTextRequest(), 0) ?: return null
        inlineField = InlineFieldState(et.text?.toString() ?: "", et.selectionStart, et.selectionEnd, inlineField.session)
        return inlineField
    }

    fun setPendingIndex(newPendingIndex: Int) {
        editorState.pendingIndex = newPendingIndex
    }

    /** The text or the cursor changed: auto-capitalisation looks again. */
    fun onSuggestionApplied() { resetVietnamese(); notifyEditorChanged() }
    fun onTextCommitted(text: String?) = notifyEditorChanged()
    fun onTextReplaced(text: String?) = notifyEditorChanged()
    fun onAppend(text: String?) = notifyEditorChanged()
    fun onDelete(word: String?) = notifyEditorChanged()
    fun onCursorMoved() = notifyEditorChanged()
    fun onSelectionChanged() = notifyEditorChanged()
    fun onKeyboardShown() = notifyEditorChanged()
    fun onLayoutChanged() = notifyEditorChanged()
    fun onFocus() = notifyEditorChanged()
    fun onStart() = notifyEditorChanged()
    fun onResume() = notifyEditorChanged()

    /** The word being typed is let go: its keys and its composing text. */
    fun onReset() {
        resetVietnamese()
        editorState.pendingWord = null
        editorState.pendingIndex = -1
        editorState.hintVisible = false
    }
    fun onWordStart() = onReset()
    fun onLanguageChanged(code: String?) = onReset()
    fun onDetach() = onReset()
    fun onDismiss() = onReset()
    fun onInputFinished() = onReset()
    fun onStop() = onReset()
    fun onEnd() = onReset()
    fun onPause() { commitPending(); onReset() }
    fun onKeyboardHidden() { commitPending(); onReset() }

    fun onPreview(processed: String?) = setPreviewText(processed)

    /** A word ended: its composing text stays in the field; true when a word was held. */
    fun onWordBoundary(processed: String?): Boolean {
        val held = editorState.hasPendingWord()
        if (held) commitPending()
        onReset()
        return held
    }

    fun onKeyEvent(event: KeyValue.Event) = sendEvent(event)

    fun onGesture(gesture: O4.Gesture?): Boolean = false

    companion object {
        /**
         * Adds a row labelled [label] to the GIF long-press menu [menu]; a tap closes the menu [popup], then runs
         * [action]. Sizes scale by [density].
         */
        @JvmStatic
        fun addActionRow(listener: KeyboardSizeListener, menu: android.widget.LinearLayout, density: Float,
                         popup: android.widget.PopupWindow, label: String, action: () -> Any?) {
            val row = android.widget.TextView(listener.context)
            row.text = label
            row.setTextColor(-1)
            row.textSize = 14f
            val pad = (8 * density).toInt()
            row.setPadding(0, pad, 0, pad)
            row.setOnClickListener {
                popup.dismiss()
                action()
            }
            menu.addView(row)
        }

        /** Sends a key press of [code] with [meta], down then up. */
        @JvmStatic
        fun sendKeyEvent(conn: InputConnection, code: Int, meta: Int) {
            val now = SystemClock.uptimeMillis()
            conn.sendKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, meta))
            conn.sendKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0, meta))
        }

        /** Whether the field is a password or PIN field. */
        @JvmStatic
        fun isPassword(info: EditorInfo): Boolean {
            val variation = info.inputType and InputType.TYPE_MASK_VARIATION
            return when (info.inputType and InputType.TYPE_MASK_CLASS) {
                InputType.TYPE_CLASS_TEXT -> variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                InputType.TYPE_CLASS_NUMBER -> variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                else -> false
            }
        }

        /** The editor action the enter key performs in the field, or null for a newline. */
        @JvmStatic
        fun actionOf(info: EditorInfo?): Int? {
            if (info == null) return null
            if (info.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) return null
            val action = info.imeOptions and EditorInfo.IME_MASK_ACTION
            if (action == EditorInfo.IME_ACTION_NONE || action == EditorInfo.IME_ACTION_UNSPECIFIED) return null
            return action
        }
    }
}
