package app.lorritec.keyboard

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.inputmethodservice.InputMethodService
import android.os.SystemClock
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodSubtype
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.compose.layout.FieldProfileResolver
import app.keyboard.fields.EffectivePrefs
import app.keyboard.fields.FieldProfile
import practice.EditPanel

/**
 * The keyboard, an input method service. Its input view shows the current layout: the text
 * layouts the user chose, or the symbols, numeric or greek and math panes; the key view sends
 * the keys to [KeyboardSizeListener], which types into the field through the InputConnection.
 */
class LorriTecService : InputMethodService(), SuggestionStripView.ClipboardLambda {
    lateinit var config: Config
        private set
    lateinit var keyHandler: KeyboardSizeListener
        private set

    internal var inputView: KeyboardView? = null

    /** The pane shown instead of the text layout, or null for the text layout. */
    private var specialLayout: KeyboardData? = null

    /** The manual incognito switch of the quick settings: nothing is learnt while it is on. */
    var sessionIncognito = false
        private set

    /** What the focused field allows: auto-capitalisation, predictions, learning, clipboard chips. */
    var fieldProfile: FieldProfile? = null
        private set

    /** Suggestions, autocorrection and learning on the strip. */
    val inputSession: InputSession by lazy {
        val contractions = ContractionManager(this)
        contractions.loadTypingMappings(config.primary_language, config.active_secondary_language, true)
        inputController.contractionManager = contractions
        val coordinator = PredictionCoordinator(this, config)
        coordinator.setContractionDemotions(contractions)
        coordinator.initialize()
        InputSession(this, config, WordComposer(), coordinator, contractions, coordinator.getWordPredictor())
            .also { debugLog.pendingLogs.add(PlaygroundSessionListener(it, null)) }
    }

    /** The typing side's input handler: hands on to [keyHandler] and the session's word composer. */
    val inputHandler: DelegatingInputHandler by lazy {
        DelegatingInputHandler(this, android.os.Handler(mainLooper)).also {
            it.delegate = keyHandler
            it.state = inputSession.wordComposer
        }
    }

    /** The field the keyboard is bound to, its selection and the reads around the cursor. */
    val inputController by lazy { InputController(this) }

    /** The AI models under noBackupFilesDir, and the rewrite card (the rewrite helper's lines). */
    val modelStore by lazy { app.brain.ModelStore(java.io.File(noBackupFilesDir, "ai_models")) }
    private val rewriteControllerLazy = lazy { app.entity.RewriteController(this) }
    val rewriteController by rewriteControllerLazy

    /** The key view, once the input view was made. */
    val keyboardView: Keyboard2View? get() = inputView?.getKeyboardView()
    val shownInputView: KeyboardView? get() = inputView

    /** A tap on the strip's revert chip: the last correction is undone, the word as typed put back. */
    @JvmName("onRevertChipTapped\$LorriTec_release")
    internal fun onRevertChipTapped() {
        val coordinator = inputCoordinator ?: return
        inputSession.tryRevertPhantomResidual(coordinator, currentInputConnection)
    }

    /** A panel's own field (the clip tag field) opened: the word held in the app's field is let go as it stands. */
    fun onInlineFieldOpened() = inputSession.resetComposition()

    /** The letter keys' rectangles in the current layout, by lower-case letter; set by [calculateLetterBounds]. */
    @Volatile var letterBounds: Map<Char, f2.KeyLayout.KeyBounds> = emptyMap()

    /** Computes the letter keys' rectangles from the key view's current layout. */
    fun calculateLetterBounds() {
        val rects = keyboardView?.computeAccessibilityKeyRects() ?: return
        letterBounds = rects.filter { it.kv.kind == KeyValue.Kind.Char && it.kv.char.isLetter() }
            .associate { it.kv.char.lowercaseChar() to it.bounds }
    }

    /** The gesture lab's Watch pro asks the keyboard to replay the hole's ghost gesture. */
    override fun onAppPrivateCommand(action: String?, data: android.os.Bundle?) {
        if (action == "app.lorritec.keyboard.practice.REPLAY_GHOST") keyboardView?.replayGhost(data?.getInt("hole") ?: 0)
    }

    override fun onCreate() {
        super.onCreate()
        _instance = this
        keyHandler = KeyboardSizeListener(this)
        val prefs = DirectBootAwarePreferences.get_shared_preferences(this)
        Config.ensureThemeAvailability(this)
        Config.initGlobalConfig(prefs, resources, keyHandler, false)
        config = Config.globalConfig()
        refreshSubtype(null)
        // Debug mode is switched by the broadcast app.lorritec.keyboard.SET_DEBUG_MODE
        debugLog = DebugLogBroadcaster(this, packageName)
        val filter = android.content.IntentFilter("app.lorritec.keyboard.SET_DEBUG_MODE")
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(debugModeReceiver, filter, RECEIVER_EXPORTED)
        else registerReceiver(debugModeReceiver, filter)
        // A theme chosen in the theme screen (ACTION_THEME_CHANGED) is read again and drawn
        val themeFilter = android.content.IntentFilter("app.lorritec.keyboard.ACTION_THEME_CHANGED")
        if (android.os.Build.VERSION.SDK_INT >= 33) PlatformCompat.registerReceiverCompat(this, themeReceiver, themeFilter)
        else registerReceiver(themeReceiver, themeFilter)
    }

    private val themeReceiver = ImeBroadcastReceiver { refresh() }

    /** The layout that the system's input method subtype names, and its languages' extra keys (KeyboardLoader). */
    private var subtypeLayout: KeyboardData? = null

    private fun refreshSubtype(subtype: InputMethodSubtype?) {
        subtypeLayout = KeyboardLoader(this).loadKeyboard(config, resources, subtype)
        KeyModifier.invalidateModifyMemo()
    }

    override fun onCurrentInputMethodSubtypeChanged(newSubtype: InputMethodSubtype?) {
        super.onCurrentInputMethodSubtypeChanged(newSubtype)
        refreshSubtype(newSubtype)
        showCurrentLayout()
    }

    /** The debug log, and the receiver that switches it on and off. */
    lateinit var debugLog: DebugLogBroadcaster
    private val debugModeReceiver by lazy { DebugModeReceiver(debugLog) }

    override fun onDestroy() {
        unregisterReceiver(debugModeReceiver)
        unregisterReceiver(themeReceiver)
        if (voiceInputLazy.isInitialized()) voiceInput.release()
        if (rewriteControllerLazy.isInitialized()) rewriteController.client.release()
        app.clipboard.ClipboardHistoryWatcher.stop()
        // A task still posted with this service's swipe controller (KeyboardTask) does nothing
        inputCoordinator?.released = true
        if (_instance === this) _instance = null
        super.onDestroy()
    }

    override fun onCreateInputView(): View {
        val view = KeyboardView(this)
        val commitPick: (String) -> Unit = { word ->
            if (!keyHandler.pickVietnamese(word)) currentInputConnection?.commitText("$word ", 1)
            view.candidateView.setSuggestions(emptyList())
        }
        view.candidateView.onPick = commitPick
        view.candidateView.onSuggestionSelectedListener = this
        // Quick-settings and edit-panel entry buttons on the suggestion strip
        view.candidateView.quickSettingsContentDescription = getString(R.string.qs_button_content_description)
        view.candidateView.onQuickSettingsClickListener = Runnable { toggleQuickSettings() }
        view.candidateView.onEditPanelClickListener = Runnable { toggleEditPanel() }
        syncLanguageSwitch(view.candidateView)
        inputSession.attach(view.candidateView)
        // SuggestionViewBinder gives the controller its view (AutoCorrectTask's undo chip shows there) and the view the
        // strip's labels and listeners (a held word's details: MultiActionListener)
        SuggestionViewBinder(null, inputController, null).bind(view, null, null, null, null, 0, 0)
        val sessionPick = view.candidateView.onPick
        view.candidateView.onPick = { word ->
            // Taking another word after a swipe replaces the swiped one
            val swiped = view.getKeyboardView().pickSwipeAlternative(word)
            if (swiped == null) sessionPick?.invoke(word)
            else { currentInputConnection?.deleteSurroundingText(swiped.length + 1, 0); commitPick(word) }
        }
        // What is copied while the keyboard shows goes into the clipboard history
        val history = ClipboardHistoryService.Companion.getInstance(this)
        history.pasteCallback = keyHandler
        view.addOnAttachStateChangeListener(ClipboardWindowListener(history,
            getSystemService(ClipboardManager::class.java), ClipboardHistoryListener(history)))
        inputView = view
        showCurrentLayout()
        return view
    }

    override fun onStartInputView(info: EditorInfo, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        lastEditor = currentEditorRef()
        inputController.startInput(currentInputConnection, info)
        refreshForField(info)
        inputSession.startInput(info)
        if (inputView == null) setInputView(onCreateInputView())
        showCurrentLayout()
        updateShiftState()
    }

    override fun onUpdateSelection(oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int,
                                   candidatesStart: Int, candidatesEnd: Int) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd)
        inputController.onSelectionChanged(newSelStart, newSelEnd)
        updateShiftState()
    }

    /** Reads the field's kind: the action of the enter key, the pane for numbers, the dot-key endings. */
    private fun refreshForField(info: EditorInfo) {
        refreshFieldProfile(info)
        val action = KeyboardSizeListener.actionOf(info)
        config.actionId = action ?: 0
        config.actionLabel = action?.let { actionLabel(it) }
        KeyModifier.invalidateModifyMemo()
        val cls = info.inputType and InputType.TYPE_MASK_CLASS
        val variation = info.inputType and InputType.TYPE_MASK_VARIATION
        LayoutModifier.suffixKind = when {
            cls == InputType.TYPE_CLASS_TEXT && variation == InputType.TYPE_TEXT_VARIATION_URI -> LayoutModifier.SuffixKind.TLD
            cls == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) -> LayoutModifier.SuffixKind.Email
            else -> LayoutModifier.SuffixKind.None
        }
        specialLayout = when (cls) {
            InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME ->
                loadPane(R.raw.numeric)
            else -> null
        }
    }

    /** Classifies the field (password, PIN, terminal, search, prose ...) and reads what it allows under the settings. */
    private fun refreshFieldProfile(info: EditorInfo?) {
        if (info == null) return
        // A practice field of the keyboard's own screens (its private IME options name a practice session) is a sandbox
        val practice = app.practice.PracticeParser.parseSession(info.privateImeOptions, info.packageName ?: "", packageName, false) != null
        val facts = app.keyboard.fields.FieldFacts.copyWith(
            InputFieldClassifier.classify(info, sessionIncognito, config.custom_terminal_packages), false, false, false, practice, 2 or 4096)
        val prefs = EffectivePrefs(config.isVietlishActive(), config.vietlishCompositionMethod(), false,
            config.word_prediction_enabled, config.personalized_learning_enabled, config.clipboard_history_enabled,
            config.clipboard_history_enabled, config.swipe_on_password_fields, config.look_space_language, true)
        fieldProfile = FieldProfileResolver.computeFieldProfile(facts, prefs)
    }

    /** No learning: the manual switch is on, or the field is a password, PIN or no-learning field. */
    @JvmName("isEffectivelySessionIncognito\$LorriTec_release")
    fun isEffectivelySessionIncognito(): Boolean =
        sessionIncognito || fieldProfile?.allowPersonalizationWrite == false

    /** A control of the quick-settings panel. */
    fun onQuickSettingsAction(action: QuickSettingsAction) {
        when (action) {
            QuickSettingsAction.TOGGLE_INCOGNITO -> {
                sessionIncognito = !sessionIncognito
                refreshFieldProfile(currentInputEditorInfo)
            }
            QuickSettingsAction.OPEN_EDIT_PANEL -> showEditPanel(true)
            QuickSettingsAction.CLOSE_KEYBOARD -> requestHideSelf(0)
            QuickSettingsAction.CYCLE_ONE_HANDED -> {
                val prefs = DirectBootAwarePreferences.get_shared_preferences(this)
                val landscape = config.orientation_landscape
                val mode = OneHandedLayout.readMode(prefs, landscape, config.foldable_unfolded)
                OneHandedLayout.writeMode(prefs, landscape, config.foldable_unfolded, OneHandedMode.values()[(mode.ordinal + 1) % 3])
                config.refresh(resources, config.foldable_unfolded)
                keyboardView?.requestLayout()
            }
            QuickSettingsAction.RESET_HEIGHT -> {
                DirectBootAwarePreferences.get_shared_preferences(this).edit().remove(heightKey()).apply()
                setKeyboardHeight(KeyboardHeightPrefs.defaultHeight(config.orientation_landscape))
            }
            // The modes go to the next of the settings' options; the switches flip
            QuickSettingsAction.CYCLE_LIVE_TELEX -> config.setVietlishLiveTelexMode(nextOf(settings.typingMethodKeys, config.vietlish_live_telex_mode))
            QuickSettingsAction.CYCLE_TONE_STYLE -> storeQuickSetting { putString("vietlish_tone_style", nextOf(settings.themeStyleKeys, config.vietlish_tone_style)) }
            QuickSettingsAction.TOGGLE_VIETLISH -> storeQuickSetting { putBoolean("vietlish_bilingual_enabled", !config.vietlish_bilingual_enabled) }
            QuickSettingsAction.TOGGLE_AUTOCORRECT -> storeQuickSetting { putBoolean("autocorrect_enabled", !config.autocorrect_enabled) }
            QuickSettingsAction.TOGGLE_SWIPE -> storeQuickSetting { putBoolean("swipe_typing_enabled", !config.swipe_typing_enabled) }
            QuickSettingsAction.OPEN_FULL_SETTINGS -> handleKeyboardEvent(KeyValue.Event.CONFIG)
        }
    }

    private fun nextOf(options: List<String>, current: String) = options[(options.indexOf(current).coerceAtLeast(0) + 1) % options.size]

    /** A quick setting written where the settings keep it; the keyboard reads its settings again and shifts as the field asks. */
    private fun storeQuickSetting(write: android.content.SharedPreferences.Editor.() -> Unit) {
        DirectBootAwarePreferences.get_shared_preferences(this).edit().apply(write).apply()
        refresh()
        updateShiftState()
    }

    /** The one-handed tile dragged in the quick-settings drawer and let go on [mode]: the keys move to that side. */
    fun commitOneHandedFromDrawer(mode: OneHandedGesture) {
        if (mode == null) return
        OneHandedLayout.writeMode(DirectBootAwarePreferences.get_shared_preferences(this), config.orientation_landscape,
            config.foldable_unfolded, mode)
        config.refresh(resources, config.foldable_unfolded)
        keyboardView?.requestLayout()
    }

    /** While the tile is dragged, the strip names the mode it would give; null when the drag ends. */
    fun previewOneHandedOnStrip(mode: OneHandedGesture) {
        val strip = inputView?.candidateView ?: return
        if (mode == null) strip.clearMessage()
        else strip.showTransientMessage("One-handed: " + mode.name.lowercase().replaceFirstChar { it.uppercase() }, 1500L, false, null)
    }

    /** The installed language pack that serves [language] as the primary language: its dictionary file, if any. */
    fun primaryPackStamp(language: String): cylebex.PrimaryPackStamp =
        cylebex.PrimaryPackStamp(language, cylebex.LanguagePackManager.getInstance(this).findDictionaryFile(language)?.absolutePath)

    /** The keyboard's show again after a rotation hid it: [pending] while armed; [appHidItself] when the app hid it on purpose. */
    class RotationGuard {
        @JvmField var pending: Runnable? = null
        @JvmField var appHidItself = false
    }
    @JvmField val _rotationGuard = RotationGuard()

    /** Saves the language priority ("auto", "vi", "en", "balanced") where the settings' Essentials keep it, and applies it. */
    fun storeLanguagePriority(key: String) {
        DirectBootAwarePreferences.get_shared_preferences(this).edit().putString("pref_language_priority", key).apply()
        config.vietlish_primary_language_bias = key
    }

    /** Opens the settings, whose Essentials hold the language priority. */
    fun openLanguagePrioritySettings() = startActivity(Intent(this, SettingsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /** The height slider of the quick settings: the keyboard's height, in percent of the screen's. */
    fun onQuickSettingsHeightChanged(percent: Int) {
        DirectBootAwarePreferences.get_shared_preferences(this).edit().putInt(heightKey(), percent).apply()
        setKeyboardHeight(percent)
    }

    private fun setKeyboardHeight(percent: Int) {
        config.keyboardHeightPercent = percent.coerceIn(TuningRanges.pointerRange)
        keyboardView?.requestLayout()
    }

    /** The height preference of the screen's orientation and fold, as KeyboardHeightPrefs reads it. */
    private fun heightKey(): String = (if (config.orientation_landscape) "keyboard_height_landscape" else "keyboard_height") +
        (if (config.foldable_unfolded) "_unfolded" else "")

    private fun actionLabel(action: Int): String = when (action) {
        EditorInfo.IME_ACTION_GO -> "Go"
        EditorInfo.IME_ACTION_SEARCH -> "Search"
        EditorInfo.IME_ACTION_SEND -> "Send"
        EditorInfo.IME_ACTION_NEXT -> "Next"
        EditorInfo.IME_ACTION_PREVIOUS -> "Prev"
        else -> "Done"
    }

    /** The text layout the user is on. */
    fun currentTextLayout(): KeyboardData {
        val layouts = config.layouts
        val i = config.get_current_layout()
        // The "system" entry takes the layout of the subtype, when it names one
        val entry = LayoutsPreference.loadEntries(DirectBootAwarePreferences.get_shared_preferences(this)).getOrNull(i)
        val kw = (if (entry is LayoutsPreference.SystemEntry) subtypeLayout else null)
            ?: layouts.getOrNull(i) ?: layouts.firstOrNull()
        return app.lorritec.keyboard.customization.ShortSwipeCustomizationManager.getInstance(this)
            .applyTo(LayoutModifier.modify_layout(kw ?: KeyboardData.load(resources, R.raw.latn_qwerty_us)))
    }

    private fun loadPane(id: Int): KeyboardData = LayoutModifier.modify_numpad(KeyboardData.load(resources, id).let { kw ->
        // The numpad with the low digits on top, when the settings say so
        if (id != R.raw.numeric || !config.inverse_numpad) kw else kw.mapKeys(object : KeyboardData.KeyMapper() {
            override fun mapKey(k: KeyValue, isKeyDown: Boolean): KeyValue? =
                if (k.kind == KeyValue.Kind.Char) k.withChar(LayoutModifier.inverse_numpad_char(k.char)) else k
        })
    })

    private fun showCurrentLayout() {
        keyboardView?.setKeyboard(specialLayout ?: currentTextLayout())
    }

    /** The layout shown now: the pane in place of the text layout, else the text layout. */
    fun current_layout(): KeyboardData = specialLayout ?: currentTextLayout()

    /** Shows [kw] in place of the text layout; null goes back to the text layout. */
    fun setSpecialLayout(kw: KeyboardData?) {
        specialLayout = kw
        showCurrentLayout()
    }

    /** Latches shift when the field asks for a capital at the cursor. */
    fun updateShiftState() {
        val view = keyboardView ?: return
        val info = currentInputEditorInfo
        val conn = currentInputConnection
        // The field's profile turns auto-caps off in passwords, URLs, codes and single-line searches
        val mask = if (fieldProfile?.allowAutoCap == false || info == null) 0
            else info.inputType and (InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        val caps = config.autocapitalisation && conn != null && mask != 0 && conn.getCursorCapsMode(mask) != 0
        inputHandler.setShiftState(caps, false)
    }

    /**
     * Where a middle edit's ranges go (ClipboardSyncCallback): the history of touched ranges, and whether the whole
     * replacement is recorded as one range rather than the caret it restored.
     */
    class EditRecorder(@JvmField val history: app.vietnamese.PairHistory, @JvmField val mergeRange: Boolean)

    /** Opens the clipboard panel on its pinned tab (SwitchedCallable kind 8). */
    fun openPinnedClipboard() {
        val panel = ClipboardPanelController(this) { inputView?.showPanel(null) }
        inputView?.showPanel(panel.view)
        panel.switchTab(KeyboardTab.PINNED)
    }

    /** What a keyboard event key does. */
    fun handleKeyboardEvent(ev: KeyValue.Event) {
        when (ev) {
            KeyValue.Event.SWITCH_TEXT, KeyValue.Event.SWITCH_BACK_EMOJI, KeyValue.Event.SWITCH_BACK_CLIPBOARD -> setSpecialLayout(null)
            // After the tap's own work (GifSelectedTask, launched just before) has started
            KeyValue.Event.SWITCH_BACK_GIF -> android.os.Handler(mainLooper).post { inputView?.showPanel(null) }
            KeyValue.Event.SWITCH_CLIPBOARD -> inputView?.showPanel(ClipboardPanelController(this) { inputView?.showPanel(null) }.view)
            KeyValue.Event.SWITCH_EMOJI -> inputView?.showPanel(EmojiGridView.panel(this) { inputView?.showPanel(null) })
            KeyValue.Event.SWITCH_GIF -> inputView?.showPanel(app.lorritec.keyboard.gif.GifGridManager.panel(keyHandler,
                config.gif_thumbnail_columns, GifSelectionListener { gif -> KeyboardActionHandler(2, keyHandler).invoke(gif) }, KeyboardCallback(2, keyHandler)))
            KeyValue.Event.SWITCH_EDIT_PANEL -> showEditPanel(true)
            KeyValue.Event.SWITCH_BACK_EDIT_PANEL -> showEditPanel(false)
            KeyValue.Event.SWITCH_NUMERIC -> setSpecialLayout(loadPane(R.raw.numeric))
            KeyValue.Event.SWITCH_SYMBOLS -> setSpecialLayout(loadPane(R.raw.symbols))
            KeyValue.Event.SWITCH_GREEKMATH -> setSpecialLayout(loadPane(R.raw.greekmath))
            KeyValue.Event.SWITCH_FORWARD -> switchLayout(1)
            KeyValue.Event.SWITCH_BACKWARD -> switchLayout(-1)
            KeyValue.Event.CAPS_LOCK -> keyboardView?.set_shift_state(true, true)
            KeyValue.Event.CTRL_LOCK -> keyboardView?.set_fake_ptr_latched(KeyValue.getKeyByName("ctrl"), true, true)
            KeyValue.Event.CONFIG -> startActivity(Intent(this, SettingsActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            KeyValue.Event.ACTION -> {
                val conn = currentInputConnection ?: return
                if (config.actionId != 0) conn.performEditorAction(config.actionId)
            }
            KeyValue.Event.CHANGE_METHOD_PICKER -> inputMethodManager().showInputMethodPicker()
            KeyValue.Event.CHANGE_METHOD_AUTO -> switchToPreviousInputMethod()
            KeyValue.Event.HIDE_KEYBOARD, KeyValue.Event.MINIMIZE_BAR, KeyValue.Event.MINIMIZE_FAB -> {
                dismissedByUser = true
                requestHideSelf(0)
            }
            KeyValue.Event.VOICE_INPUT -> onVoiceInputKey()
            // The mic key dictates when voice input is on, else it hands over to a voice input method
            KeyValue.Event.SWITCH_VOICE_TYPING -> if (config.voice_input_enabled) onVoiceInputKey() else VoiceImePicker.switchOrPick(this, false)
            KeyValue.Event.SWITCH_VOICE_TYPING_CHOOSER -> VoiceImePicker.switchOrPick(this, true)
            // The theme keys step through the theme list's themes, or flip the scenes' motion and true black
            KeyValue.Event.THEME_NEXT, KeyValue.Event.THEME_PREVIOUS -> {
                val ids = ThemeSettingsActivity.themeOptions.map { it.id }
                val step = if (ev == KeyValue.Event.THEME_NEXT) 1 else -1
                ThemeSettingsActivity.ThemePersistence.saveThemeSelection(this, ids[Math.floorMod(ids.indexOf(config.themeName) + step, ids.size)])
            }
            KeyValue.Event.TOGGLE_SCENE_MOTION, KeyValue.Event.TOGGLE_TRUE_BLACK -> {
                val motion = ev == KeyValue.Event.TOGGLE_SCENE_MOTION
                val key = if (motion) "look_backdrop_motion" else "look_scene_true_black"
                val prefs = DirectBootAwarePreferences.get_shared_preferences(this)
                prefs.edit().putBoolean(key, !prefs.getBoolean(key, motion)).commit()
                refresh()
            }
            else -> {}
        }
    }

    /** A short note to the user (a GIF that was copied instead of inserted). */
    fun showSuggestionBarMessage(message: String) = android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show()

    /** Something other than typed text goes into the field (a GIF): the word being composed ends there. */
    fun handleNonTextInput() {
        currentInputConnection?.finishComposingText()
    }

    /** Shows the edit panel in place of the keys, or the keys again. */
    fun showEditPanel(show: Boolean) {
        val view = inputView ?: return
        view.showPanel(if (show) EditPanel(this, KeyActionHandler(keyHandler)) else null)
        // Back on the keys, the text may have changed under the cursor
        if (!show) updateShiftState()
    }

    /** The quick-settings button of the strip: the panel in place of the keys, or the keys again. */
    fun toggleQuickSettings() {
        val view = inputView ?: return
        view.showPanel(if (view.panel is QuickSettingsView) null else QuickSettingsPanel.create(this))
    }

    /** The quick-settings toggle under the name the compiled-form Java callers use. */
    @JvmName("toggleQuickSettings\$LorriTec_release")
    internal fun toggleQuickSettingsFromStrip() = toggleQuickSettings()

    /** Whether Vietnamese typing is on (the strip marks it). */
    @JvmName("isVietlishActive\$LorriTec_release")
    internal fun isVietlishActive(): Boolean = config.isVietlishActive()

    /** A word picked on a suggestion bar goes into the field as a pick on the keyboard's strip. */
    override fun onSuggestionSelected(word: String) {
        inputView?.candidateView?.onPick?.invoke(word)
    }

    /** The field's connection. */
    val inputConnection: InputConnection? get() = currentInputConnection

    /** Hides the keyboard as the user asked. */
    fun dismissKeyboard() {
        dismissedByUser = true
        requestHideSelf(0)
    }

    /** A swipe down on the suggestion strip hides the keyboard. */
    fun onSuggestionStripSwipedDown() = dismissKeyboard()

    /** Opens the edit panel in place of the keys. */
    fun openEditPanel() = showEditPanel(true)

    /** The edit panel key of the suggestion strip. */
    fun toggleEditPanel() {
        showEditPanel(inputView?.panel == null)
    }

    /** Whether the field has a non-empty selection. */
    fun editorHasSelection(): Boolean = !currentInputConnection?.getSelectedText(0).isNullOrEmpty()

    /** Moves to the next (or previous) of the user's text layouts. */
    private fun switchLayout(delta: Int) {
        val n = config.layouts.size
        if (n > 1) config.set_current_layout(Math.floorMod(config.get_current_layout() + delta, n))
        setSpecialLayout(null)
    }

    /** The swipe coordinator, once the managers that build it ([InputManagers]) made it. */
    @JvmField var inputCoordinator: PredictionController? = null

    /** The swipe coordinator, made on first use as the managers make it: its words go through [inputSession]. */
    fun predictionController(): PredictionController = inputCoordinator ?: PredictionController(this, config,
        inputSession.wordComposer, inputSession.predictionCoordinator, ServiceSupplier(this, 0)).also {
        it.swipeResultDelegate = inputSession
        it.fallbackDelegate = inputSession
        it.imeService = inputView
        inputCoordinator = it
    }

    /** The strip shows the language switch while there is another layout to switch to. */
    fun syncLanguageSwitch(suggestionBar: CandidateView) {
        suggestionBar.languageSwitchEnabled = config.layouts.size > 1
        suggestionBar.onLanguageSwitch = LanguageSwitchRef(this)
        suggestionBar.refresh()
    }

    /** The language key on the strip: the next layout, and so the next language. */
    fun onLanguageSwitchTapped() {
        switchLayout(1)
    }

    /** Voice dictation into the field (the voice helper's lines). */
    // The post-dictation hooks: the dictated text is learned where the field allows learning; autocorrecting it is off.
    private val voiceInputLazy = lazy { voice.VoiceInputController(ime) }

    /** The input session helper that voice input and the keyboard's announcements share. */
    val ime: ImeSession by lazy {
        ImeSession(this, { updateShiftState() }, { inputSession.learningAllowed }, { false },
            { null }, VoiceDictationCommittedRef(this), { _, _, _ -> })
    }

    /** A dictation ended: its words go into the predictor's context, learned where the field allows. */
    fun onVoiceDictationCommitted(text: String, start: Int?) {
        val predictor = inputSession.predictor ?: return
        for (word in text.split(' ', '\n', '\t')) predictor.addWordToContext(word.trim { !it.isLetterOrDigit() && it != '\'' }, inputSession.learningAllowed)
    }

    /** The text from [start] to [end], dictated earlier, now reads [text]: the field's span is replaced. */
    fun onVoiceCpetSpanUpdated(text: String, start: Int, end: Int) {
        val ic = currentInputConnection ?: return
        ic.beginBatchEdit()
        ic.setComposingRegion(start, end)
        ic.commitText(text, 1)
        ic.endBatchEdit()
        inputView?.updateAfterCommit()
    }

    /** An inline field of the keyboard's own that takes the typed text instead of the connection, or null. */
    var inlineDelegate: KeyboardDelegate? = null
    val voiceInput by voiceInputLazy

    /** An action run on a long press (the theme's, on the strip). */
    fun interface LongPressAction { fun invoke() }

    /** The AI rewrite's client to the brain service. */
    @JvmName("brainClient")
    internal fun brainClient(): app.brain.BrainClient = rewriteController.client

    /** The voice key: starts or stops dictation. */
    fun onVoiceInputKey() = voiceInput.onKeyPressed()

    /** The quick-settings tile shows the keyboard: the show is kept pending until the window shows (ServiceActionRunnable). */
    fun showFromTile() {
        _tileShow.pending = ServiceActionRunnable(this, 0)
        applyDeferredState(this)
        // Until the window shows, the show is asked again (the debug log has each retry), then given up
        val handler = android.os.Handler(mainLooper)
        for (delay in TILE_RETRY_DELAYS_MS) handler.postDelayed({
            if (_tileShow.pending != null) {
                RetryLoopLogger(this, windowVisible).invoke()
                debugLog.sendDebugLog(if (windowVisible) RetryLoopLogger(true, this).invoke() as String
                    else ServiceStateSupplier2(this, 2).invoke() as String)
            }
        }, delay)
        handler.postDelayed({
            if (_tileShow.pending != null) {
                debugLog.sendDebugLog(ServiceStateSupplier(this, 2).invoke() as String)
                ServiceActionRunnable(this, 1).run()
            }
        }, TILE_SHOW_EXPIRY_MS)
    }

    /** The tile's show request that waits for the window to come up. */
    class TileShow { @JvmField var pending: Runnable? = null }
    @JvmField val _tileShow = TileShow()

    /** How many times the tile asked to show the keyboard since it last showed. */
    @JvmField var _tileShowAttempts = 0

    /** The quick-settings tile hides the keyboard. */
    fun hideFromTile() {
        dismissedByUser = true
        requestHideSelf(0)
    }

    /** What the tile reads: whether the keyboard shows, the fields it served, since when it is hidden. */
    private var windowVisible = false
    private var lastEditor: EditorRef? = null
    private var hiddenAt: Long? = null
    private var dismissedByUser = false

    override fun onWindowShown() {
        super.onWindowShown()
        windowVisible = true
        ServiceActionRunnable(this, 1).run()
        hiddenAt = null
        dismissedByUser = false
    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        windowVisible = false
        hiddenAt = SystemClock.uptimeMillis()
    }

    /** The field the keyboard serves now, or null. */
    fun currentEditorRef(): EditorRef? = currentInputEditorInfo?.let {
        EditorRef(it.packageName, it.fieldId, it.inputType == InputType.TYPE_NULL)
    }

    /** The keyboard window's state, from which the tile picks show, hide or the keyboard picker. */
    fun tileSnapshot(): TileWindowSnapshot = TileWindowSnapshot(windowVisible, currentEditorRef(), lastEditor,
        hiddenAt?.let { SystemClock.uptimeMillis() - it }, dismissedByUser)

    private fun inputMethodManager(): InputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** The calls that the Java side makes on the running service under this name. */
    object LorriTecServiceCompanion {
        /** The running keyboard starts over from its settings (a restart is asked for after they changed). */
        @JvmStatic fun restartService() = refresh()

        /** A new language pack brings layouts and words: the running keyboard reads them again. */
        @JvmStatic fun onLanguagePackImported(context: Context) = refreshOnMain()

        /** The entry of the layouts list shown: [detached] while a pane stands in its place; [systemSource] the subtype's layout. */
        class LayoutSelection(@JvmField val index: Int, @JvmField val detached: Boolean, @JvmField val systemSource: KeyboardData?, @JvmField val layout: KeyboardData)

        @JvmStatic
        fun currentSelection(): LayoutSelection? =
            _instance?.run { LayoutSelection(config.get_current_layout(), specialLayout != null, subtypeLayout, current_layout()) }
    }

    companion object {
        /** The keyboard's wave over [view]: [items] laid out under [params] (app.lorritec.settings.KeyboardActionHandler kind 1). */
        @JvmStatic
        fun buildWave(view: Keyboard2View, service: LorriTecService, params: wave.WaveLayout.Params, items: List<*>): wave.WaveLayout =
            wave.WaveLayout(params, items)

        /** The handler of the main thread, where the service's posted steps run (decode.ResourceSupplier's kind 9). */
        @JvmStatic fun createDefault(): android.os.Handler = android.os.Handler(android.os.Looper.getMainLooper())

        /** The log line of a field's start: its app and input type. */
        @JvmStatic
        @JvmName("onStartInputView\$lambda\$5\$lambda\$4")
        fun startInputLogLine(info: EditorInfo): String =
            "onStartInputView (editor=${info.packageName}, inputType=0x${Integer.toHexString(info.inputType)})"

        @JvmStatic fun setLanguagePriority(service: LorriTecService, key: String) = service.storeLanguagePriority(key)

        /** The screen's configuration changed ([newConfig]): the keyboard reads its sizes again and lays out anew. */
        @JvmStatic
        fun applyConfiguration(service: LorriTecService, newConfig: android.content.res.Configuration): Any? {
            service.config.refresh(service.resources, service.config.foldable_unfolded)
            service.keyboardView?.requestLayout()
            return Unit
        }

        /** The colours of the theme named [name] (ValueDispatcher's kind 2), or null when [provider] has none by that name. */
        @JvmStatic
        fun themeByName(provider: app.lorritec.keyboard.theme.ThemeProvider, name: String) = provider.getColorScheme(name)

        /**
         * A swipe gesture offered to [service] with its flag (MultiCallbackHandler's last kind): the swipe coordinator
         * takes it while the flag is set and the keyboard shows.
         */
        @JvmStatic
        fun offerSwipeGesture(service: LorriTecService, offered: Boolean): Boolean = offered && service.keyboardView != null

        /** A language pack was removed: the running keyboard reads its layouts and words again. */
        @JvmStatic fun refreshLanguage(context: Context) = refreshOnMain()

        /** [refresh] from a background job (a language pack's import or removal): it runs on the main thread. */
        @JvmStatic fun refreshOnMain() {
            android.os.Handler(android.os.Looper.getMainLooper()).post { refresh() }
        }

        /** Runs [block] on the field's connection [conn] as one batch edit, and gives its result. */
        @JvmStatic
        fun runWithConnection(service: LorriTecService, conn: android.view.inputmethod.InputConnection, block: () -> Any?): Any? {
            conn.beginBatchEdit()
            try {
                return block()
            } finally {
                conn.endBatchEdit()
            }
        }

        /** The session's work posted for after a key: the strip and the shift follow the field again. */
        @JvmStatic
        fun handleSession(session: InputSession): Any? {
            session.refreshAfterEdit()
            return Unit
        }

        /** The tile's status lines for the debug log: the window's state, and the field's. */
        @JvmStatic
        fun statusMessage(service: LorriTecService): String =
            "window shown=${service.windowVisible} dismissed=${service.dismissedByUser} editor=${service.currentEditorRef()}"

        @JvmStatic
        fun inputStatusMessage(service: LorriTecService): String =
            "input started=${service.currentInputStarted} editor=${service.currentEditorRef()}"

        /** The log lines of the tile's show and hide. */
        @JvmStatic
        fun showStateLabel(service: LorriTecService): String = "tile: show (shown=${service.windowVisible})"

        @JvmStatic
        fun hideStateLabel(service: LorriTecService): String = "tile: hide (shown=${service.windowVisible})"

        /** A value read when first needed: the running keyboard's stored setting [key], or null. */
        @JvmStatic
        fun lazyValueFor(key: String): Any? = _instance?.let { DirectBootAwarePreferences.get_shared_preferences(it).all[key] }

        /** The running service, if any. */
        @JvmField var _instance: LorriTecService? = null

        /** When a show from the tile is asked again while the window has not come up, and when it is given up. */
        private val TILE_RETRY_DELAYS_MS = longArrayOf(300, 1000)
        private const val TILE_SHOW_EXPIRY_MS = 2000L

        /** The service's init posted after its start (TaskRunnable kind 1): the word lists load. */
        @JvmStatic
        fun runDeferredInit(service: LorriTecService) {
            PredictorLoader.ensureLoaded(service, null)
        }

        /** The pending tile show is sent: one more attempt at showing the keyboard. */
        @JvmStatic
        fun applyDeferredState(service: LorriTecService) {
            if (service._tileShow.pending == null) return
            service._tileShowAttempts++
            service.requestShowSelf(0)
        }

        /** The window showed (or the show was given up): nothing is pending any more. */
        @JvmStatic
        fun clearDeferredState(service: LorriTecService) {
            service._tileShow.pending = null
            service._tileShowAttempts = 0
        }

        /** One round of the tile's retry loop: a shown window ends it, else the show is asked again. */
        @JvmStatic
        fun retryTileShow(service: LorriTecService, visible: Boolean): Any {
            if (visible || service.windowVisible) clearDeferredState(service) else applyDeferredState(service)
            return Unit
        }

        /** The log lines of the tile's state: the window's, and the pending show's. */
        @JvmStatic
        fun currentStateLabel(service: LorriTecService): String =
            "state: shown=${service.windowVisible} pending=${service._tileShow.pending != null} attempts=${service._tileShowAttempts}"

        @JvmStatic
        fun tileStateLabel(service: LorriTecService): String = "tile: ${service.tileSnapshot()}"

        /** The keyboard's keys take touches again, or not ([enabled]). */
        @JvmStatic
        fun applyEnabled(service: LorriTecService, enabled: Boolean): Any {
            service.keyboardView?.isEnabled = enabled
            return Unit
        }

        /** A word [token] met in the field [editorInfo] goes into the predictor's context, learned where the field allows; [frequency] is not used here. */
        @JvmStatic
        fun processToken(service: LorriTecService, token: String, frequency: Int?, editorInfo: EditorInfo?): Any {
            service.inputSession.predictor?.addWordToContext(token, service.inputSession.learningAllowed)
            return Unit
        }

        /** Words for the strip: [words] are shown as its suggestions. */
        @JvmStatic
        fun processWordList(service: LorriTecService, words: List<*>, time: Long, autocorrect: Boolean): Any {
            stripOf(service)?.setSuggestions(words.map { it.toString() })
            return Unit
        }

        /** The service's parts as its suppliers hand them out: the layout shown, the text layout, the settings. */
        @JvmStatic fun supplyPrimary(service: LorriTecService): Any = service.current_layout()
        @JvmStatic fun supplySecondary(service: LorriTecService): Any = service.currentTextLayout()
        @JvmStatic fun supplyDefault(service: LorriTecService): Any = service.config

        /** The service's prediction controller, made when first taken. */
        @JvmStatic fun takePrediction(service: LorriTecService): Any = service.predictionController()

        /** A copy of [items], as a list of its own. */
        @JvmStatic fun collectItems(items: List<*>): Any = items.toList()

        /** The service's lazily made parts, by ServiceValueGetter's selector. */
        @JvmStatic fun lazyInitFirst(service: LorriTecService): Any = service.inputController
        @JvmStatic fun lazyInitSecond(service: LorriTecService): Any = service.inputSession
        @JvmStatic fun lazyInitThird(service: LorriTecService): Any = service.modelStore
        @JvmStatic fun lazyInitFourth(service: LorriTecService): Any = service.rewriteController
        @JvmStatic fun lazyInitFifth(service: LorriTecService): Any = service.voiceInput

        /** The values ServiceValueSupplier hands out: the settings, the key handler, the debug log. */
        @JvmStatic fun lazyPrimaryValue(service: LorriTecService): Any = service.config
        @JvmStatic fun lazySecondaryValue(service: LorriTecService): Any = service.keyHandler
        @JvmStatic fun lazyFallbackValue(service: LorriTecService): Any = service.debugLog

        /** The AI rewrite's client to the brain service, made with the rewrite card. */
        @JvmStatic fun createLazyValue(service: LorriTecService): Any = service.rewriteController.client

        /** Set while the short-swipe customization screen is open. */
        @JvmField var _customizationMode: Boolean = false

        /** The service's lazily made parts, as ServiceSupplier hands them out by kind: the suggestions' session, the field's controller, the rewrite card. */
        @JvmStatic fun lazyInitPrimary(service: LorriTecService): Any = service.inputSession
        @JvmStatic fun lazyInitSecondary(service: LorriTecService): Any = service.inputController
        @JvmStatic fun lazyInitTertiary(service: LorriTecService): Any = service.rewriteController

        /** Shows the service's current layout on [view]. */
        @JvmStatic
        fun bindKeyboardView(view: Keyboard2View, service: LorriTecService): Any {
            view.setKeyboard(service.current_layout())
            return Unit
        }

        @JvmStatic
        fun keyboardViewOf(service: LorriTecService): Keyboard2View =
            service.keyboardView ?: throw IllegalStateException("No input view")

        /** Text a view of the keyboard hands in: committed with [commit], else set as the composing text. */
        @JvmStatic
        fun handleTextInput(view: Keyboard2View, service: LorriTecService, text: String, commit: Boolean): Any {
            val connection = service.currentInputConnection ?: return Unit
            if (commit) connection.commitText(text, 1) else connection.setComposingText(text, 1)
            return Unit
        }

        /** Types [text] into the current editor. */
        @JvmStatic
        fun processText(service: LorriTecService, text: String) {
            service.currentInputConnection?.commitText(text, 1)
        }

        @JvmStatic
        fun inputConnectionOf(service: LorriTecService): InputConnection? = service.currentInputConnection

        @JvmStatic
        fun editorInfoOf(service: LorriTecService): EditorInfo? = service.currentInputEditorInfo

        /** The field the keyboard types into now: its connection and its description. */
        @JvmStatic
        fun currentInputTarget(service: LorriTecService): Pair<InputConnection?, EditorInfo?> =
            Pair(service.currentInputConnection, service.currentInputEditorInfo)

        @JvmStatic
        fun inlineDelegateOf(service: LorriTecService): KeyboardDelegate? = service.inlineDelegate

        /** The suggestion strip, once the input view was made. */
        @JvmStatic
        fun stripOf(service: LorriTecService): CandidateView? = service.inputView?.candidateView

        /** [event]'s text goes into the field as if typed, and the strip follows. */
        @JvmStatic
        fun handleInputEvent(service: LorriTecService, event: input.InputEvent): Any? {
            service.inputSession.handleText(event.text, service.config)
            return Unit
        }

        @JvmStatic
        fun accessibilityViewOf(service: LorriTecService): View? = service.keyboardView

        /** [view] becomes [service]'s input view. */
        @JvmStatic
        fun applyToView(service: LorriTecService, view: View): Any {
            service.setInputView(view)
            return Unit
        }

        /** The running keyboard reads its settings again and redraws, after the settings screen wrote one. */
        @JvmStatic
        fun refresh() {
            _instance?.run { config.refresh(resources, config.foldable_unfolded); if (inputView != null) showCurrentLayout() }
        }

        /** The work posted for after the field settled: the shift follows the cursor again. */
        @JvmStatic
        fun runPendingWork(service: LorriTecService) = service.updateShiftState()

        /** The same work, posted without a service at hand: for the running one. */
        @JvmStatic
        fun runPendingTask() { _instance?.let { runPendingWork(it) } }

        @JvmStatic
        fun currentSelection() = LorriTecServiceCompanion.currentSelection()

        /** The height of the shown layout's row that holds [key]; 1 when none does. */
        @JvmStatic
        fun rowHeightOf(key: KeyboardData.Key): Float = _instance?.current_layout()?.rows?.firstOrNull { key in it.keys }?.height ?: 1f

        /** The key of [layout] whose main value types [char], or null. */
        @JvmStatic
        fun keyForCode(layout: KeyboardData, char: String): KeyboardData.Key? =
            layout.rows.flatMap { it.keys }.firstOrNull { it.keys[0]?.let { kv -> app.lorritec.keyboard.customization.ShortSwipeKeyCodes.ofKey(kv) } == app.lorritec.keyboard.customization.ShortSwipeKeyCodes.canonical(char) }

        /** The service that [ref] still holds, or null once it is gone. */
        @JvmStatic
        fun handleServiceReference(ref: java.lang.ref.WeakReference<*>): Any? = ref.get()

        /** Sends a keyboard event to the running service. */
        @JvmStatic
        fun handleEvent(ev: KeyValue.Event) {
            _instance?.handleKeyboardEvent(ev)
        }
    }
}
