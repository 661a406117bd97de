/*
 * Turns swipe traces into word predictions and sends the words back to the current input session.
 * A finished swipe goes through `predictSwipe` (geometric engine) or `predictSwipeNeural` (neural
 * engine), and a swipe still in progress goes through `requestSwipePreview`. First the controller
 * checks the privacy and field rules to decide whether to capture the trace as training data, and
 * keeps it in `pendingTrace`. It then posts a decode task to an engine executor, together with a
 * commit task that is handed this controller. The commit side calls back through
 * `isCurrentRequest`, `isSameEditor`, `acceptsMode`, `applyPredictions` and `discardRequest`,
 * which check the sequence number, the input target and the privacy snapshot before
 * `dispatchSwipeResult` passes the words to `InputSession.onSwipeResults`. Both engines are
 * created lazily, and the `released` flag turns most entry points into no-ops.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.res.Resources
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.entity.SessionCache.CachedState
import app.entity.SwipeCommitListener
import app.lorritec.keyboard.ml.CaptureSessionGuard
import app.lorritec.keyboard.ml.SwipeMLData
import app.lorritec.swipe.TracePoint
import app.keyboard.fields.FieldType
import app.practice.PracticeParser
import app.wave.ui.SwipePreviewRenderer.ProvisionalPreview
import decode.CtcParallelTask
import decode.SwipeDecodeTask
import decode.Engine
import decode.GeometricDecodeTask
import decode.GeometricDecodeTask2
import decode.GeometricEngineAdapter
import decode.SwipeDecoder
import scoring.ScoreModel
import swipe.SwipeSettings.Engine as SwipeEngineMode
import f2.KeyLayout
import app.compose.text.ComposeHelpers as ComposerUtil
import java.util.Locale
import java.util.concurrent.Future

/**
 * Coordinates translation between the swipe recognition layer and the keyboard UI.
 */
class PredictionController(
    @JvmField val context: Context,
    @JvmField var config: Config,
    @JvmField val predictionState: WordComposer,
    @JvmField val predictionCoordinator: PredictionCoordinator,
    @JvmField val serviceRef: ServiceSupplier,
) {
    /**
     * Ties captured training data to the sequence number of the swipe it came from, so
     * `releaseTrace` can tell whether a late result still owns the pending trace. The token is
     * null when the coordinator has no capture guard.
     */
    data class CapturedSwipeTrace(
        val sequence: Long,
        val swipeData: SwipeMLData,
        val captureToken: CaptureSessionGuard.CaptureToken?,
    )

    /**
     * Caller hooks for one geometric swipe. `predictSwipe` calls `resultCallback` with null on
     * every early exit, and passing a non-null bundle also turns off adaptive touch learning for
     * that swipe.
     */
    class SwipeCallbacks(
        @JvmField val isActive: () -> Boolean,
        @JvmField val resultCallback: SwipeResultCallback,
        @JvmField val commitListener: SwipeCommitListener,
        @JvmField val composingTextEditor: ComposingTextEditor,
    ) {
        // PredictionResultHandler's names: the step before a result is applied, the report of
        // what was applied (null when dropped), and the editor of the composing text.
        val beforeApply: SwipeCommitListener get() = commitListener
        val onFinished: SwipeResultCallback get() = resultCallback
        val listener: ComposingTextEditor get() = composingTextEditor
    }

    /**
     * Privacy state recorded when a swipe starts. `matchesPrivacySnapshot` compares each of the
     * four fields with the live state when the result arrives, so a change in between (for example
     * password mode turning on) can be detected.
     */
    data class SwipePrivacySnapshot(
        val personalizedAllowed: Boolean,
        val learningAllowed: Boolean,
        val passwordMode: Boolean,
        val vietlishPersonalizationAllowed: Boolean,
    )

    /**
     * Words before the cursor, used for ranking. The defaults (empty lists, false) are what
     * `buildContextSnapshot` returns for sensitive, password or non-text fields.
     */
    data class VietlishContextSnapshot(
        val contextWords: List<String> = emptyList(),
        val inNonProseToken: Boolean = false,
        val neuralContextWords: List<String> = emptyList(),
    )

    // ===== Swipe state =====
    @JvmField
    var released = false
    @JvmField
    var swipeSession: CursorSyncTask? = null
    @JvmField
    var swipeDecoder: SwipeDecoder? = null
    @JvmField
    var serviceHolder: ServiceSupplier? = null
    @JvmField
    var swipeResultDelegate: InputSession? = null
    @JvmField
    var fallbackDelegate: InputSession? = null
    /**
     * Kept alongside `pendingTrace` and cleared together with it in `releaseTrace`,
     * `clearPendingTrace` and at the start of every `captureSwipeTrace`.
     */
    @JvmField
    var lastSwipeData: SwipeMLData? = null
    /**
     * The most recent successful capture. `releaseTrace` clears it only for the matching sequence.
     */
    @JvmField
    var pendingTrace: CapturedSwipeTrace? = null
    /**
     * Incremented by `onSwipeComplete`. `dispatchSwipeResult` reads it before and after
     * `onSwipeResults` to see whether a swipe completed during that call.
     */
    @JvmField
    var predictionSequence = 0L
    /**
     * The preview decode submitted by `requestSwipePreview`. It is cancelled with interruption
     * before each new one is submitted and in `cancelPendingSwipe`.
     */
    @JvmField
    var pendingTask: Future<*>? = null
    /**
     * The preview object for the newest in-progress trace. It is replaced on each preview request
     * and dropped from the view by `cancelPendingSwipe`.
     */
    @JvmField
    var provisionalPreview: ProvisionalPreview? = null
    /**
     * Compared by `cancelPendingSwipe` with the service's provisional and active sequence numbers.
     */
    @JvmField
    var pendingSequence: Int? = null
    /**
     * Incremented once per `predictSwipeNeural` call. `isCurrentSequence` accepts only the value
     * it holds now, so results of older neural swipes fail the check.
     */
    @JvmField
    var latestSequence = 0L
    /**
     * Created on first use by `getPredictionExecutor`. It can also be read or replaced through
     * `wordPredictor`.
     */
    @JvmField
    var predictionExecutor: GeometricEngineAdapter? = null
    /**
     * The neural engine, created on first use by `getDictionaryLoader`.
     */
    @JvmField
    var dictionaryLoader: Engine? = null
    @Volatile
    @JvmField
    var cachedState: CachedState? = null
    @JvmField
    var imeService: KeyboardView? = null
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread. It is exposed
     * as `handler`.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Creates the engine once, sets its owner to a `SwipeHost` wrapping this controller before
     * storing it, and returns the stored engine on every later call.
     */
    fun getDictionaryLoader(): Engine {
        return dictionaryLoader ?: run {
            Engine(context).apply {
                owner = SwipeHost(this@PredictionController)
            }.also { dictionaryLoader = it }
        }
    }

    /** Clears the strip it shows words on, before another one takes its place. */
    fun clearView() { imeService?.clearSuggestions() }

    /**
     * Clears only when the pending trace belongs to `sequence`. For example, with trace 7 pending,
     * `releaseTrace(6)` leaves it in place. When nothing is pending, `lastSwipeData` is left
     * untouched as well.
     */
    fun releaseTrace(sequence: Long) {
        val p = pendingTrace ?: return
        if (p.sequence == sequence) {
            pendingTrace = null
            lastSwipeData = null
        }
    }

    /**
     * Looks the view up from the service on every call instead of caching it. `keyboard()` just
     * forwards here.
     */
    fun getKeyboardView(): Keyboard2View = LorriTecService.keyboardViewOf(serviceRef.service)

    fun keyboard(): Keyboard2View = getKeyboardView()

    /**
     * Lazily creates the geometric engine adapter and keeps it for later calls.
     */
    fun getPredictionExecutor(): GeometricEngineAdapter {
        return predictionExecutor ?: GeometricEngineAdapter(context).also {
            predictionExecutor = it
        }
    }

    /**
     * Unlike `releaseTrace`, this clears both fields regardless of which swipe they belong to.
     */
    fun clearPendingTrace() {
        pendingTrace = null
        lastSwipeData = null
    }

    /**
     * Builds two word lists from the text before the cursor: plain words and tokens for the neural
     * ranker. Inside an editor session both lists come from the session's own text, with no typed
     * token and no word history.
     */
    fun buildContextSnapshot(
        currentCompletionInfoOrNull: InputConnection?,
        editorInfo: EditorInfo?,
        token: String?,
        editorSession: InputSession.SessionToken?,
    ): VietlishContextSnapshot {
        if (editorSession != null && editorSession.session != null) {
            return VietlishContextSnapshot(
                contextWords = WordExtractor.getLastWords(
                    editorSession.text,
                    null,
                    "",
                    emptyList(),
                ),
                neuralContextWords = WordExtractor.getLastTokens(
                    editorSession.text,
                    null,
                    "",
                    emptyList(),
                ),
            )
        } else {
            // Sensitive fields and password mode yield an empty context, so no surrounding text is
            // read.
            if (ImeOptionsCheck.isSensitiveField(editorInfo) || swipeResultDelegate?.passwordMode == true) {
                return VietlishContextSnapshot()
            }
            // Only fields classified as `TEXT` (taking the custom terminal packages into account)
            // supply context.
            if (InputClassifier.classify(editorInfo, config.custom_terminal_packages) != InputClassifier.Kind.TEXT) {
                return VietlishContextSnapshot()
            }
            // Reads at most 240 characters. Flag 0 asks for plain text without styling, and any
            // exception from the connection is treated as "no text".
            val urice = currentCompletionInfoOrNull?.let {
                try {
                    it.getTextBeforeCursor(240, 0)
                } catch (_: Exception) {
                    null
                }
            }
            val beforeText = urice?.toString()
            val typedToken = token
            // Picks the form of the typed token that actually appears in the text. With token
            // "hel" and text "say Hel", the ignore-case match yields "Hel". A null or empty token,
            // or missing text, passes the token through unchanged.
            val continueFrom = if (typedToken != null && typedToken.length != 0 && beforeText != null) {
                val upperCase = typedToken.uppercase(Locale.ROOT)
                if (beforeText.endsWith(typedToken, ignoreCase = true)) {
                    beforeText.takeLast(typedToken.length)
                } else {
                    // Covers tokens whose upper-case form has a different length. Under
                    // `Locale.ROOT`, "straße" (6 characters) becomes "STRASSE" (7), so if the text
                    // ends with "STRASSE" in any case, its last 7 characters are used.
                    val isTokenPrefixMatch = upperCase.length != typedToken.length &&
                        beforeText.endsWith(upperCase, ignoreCase = true)
                    if (isTokenPrefixMatch) {
                        beforeText.takeLast(upperCase.length)
                    } else {
                        typedToken
                    }
                }
            } else {
                typedToken
            }
            // Both lists use the same text, token and word history. `inNonProseToken` is true only
            // while a token is being typed and `ComposerUtil.containsDigitOrUrlChar` reports the
            // text before the cursor.
            return VietlishContextSnapshot(
                contextWords = WordExtractor.getLastWords(
                    urice,
                    continueFrom,
                    "",
                    predictionState.history.toList().toList(),
                ),
                inNonProseToken = typedToken != null &&
                    typedToken.isNotEmpty() &&
                    ComposerUtil.containsDigitOrUrlChar(urice),
                neuralContextWords = WordExtractor.getLastTokens(
                    urice,
                    continueFrom,
                    "",
                    predictionState.history.toList().toList(),
                ),
            )
        }
    }

    /**
     * False whenever `autoCapsTense` is true or no delegate is wired. Otherwise the delegate
     * decides for this field.
     */
    fun isSwipeAllowed(editorInfo: EditorInfo?, autoCapsTense: Boolean): Boolean {
        return !autoCapsTense && (swipeResultDelegate?.isVietlishPersonalizationAllowed(editorInfo) == true)
    }

    /**
     * Every condition must hold. A missing delegate or a null `editorInfo` means no learning, and
     * the three config switches are ANDed. `createVietlishContext` passes its `targetEditorActive`
     * argument as `autoCapsTense`, so an active editor session blocks learning.
     */
    fun isPersonalLearningAllowed(
        autoCapsTense: Boolean,
        editorInfo: EditorInfo?,
    ): Boolean {
        val inputSession = swipeResultDelegate ?: return false
        return !released &&
            !autoCapsTense &&
            !inputSession.isIncognito() &&
            editorInfo != null &&
            !inputSession.isLearningBlocked(editorInfo) &&
            config.vietlish_tendency_learning &&
            config.on_device_learning_enabled &&
            config.personalized_learning_enabled &&
            !inputSession.permissionsFor(editorInfo, false).isBlocked
    }

    /**
     * A missing snapshot or a missing delegate counts as a match. Otherwise all four recorded
     * values must equal the current ones. The last value is recomputed with the same
     * `autoCapsTense` the caller passes in.
     */
    fun matchesPrivacySnapshot(
        snapshot: SwipePrivacySnapshot?,
        editorInfo: EditorInfo?,
        autoCapsTense: Boolean,
    ): Boolean {
        if (snapshot == null) return true
        val inputSession = swipeResultDelegate ?: return true
        return inputSession.personalizedAllowed == snapshot.personalizedAllowed &&
            inputSession.permissionsFor(editorInfo, false).allowPersonalizationWrite == snapshot.learningAllowed &&
            inputSession.passwordMode == snapshot.passwordMode &&
            isSwipeAllowed(editorInfo, autoCapsTense) == snapshot.vietlishPersonalizationAllowed
    }

    /**
     * Returns a touch updater seeded with the first point of the raw trace, or null when there is
     * no trace, the trace is empty, learning is skipped, or personal learning is not allowed for
     * the field.
     */
    fun createVietlishContext(
        rawSwipeTrace: RawSwipeTrace?,
        keyboard: KeyboardData,
        layoutParams: KeyLayout.Params,
        originatingEditorInfo: EditorInfo?,
        targetEditorActive: Boolean,
        skipAdaptiveLearning: Boolean,
    ): AdaptiveTouchUpdater? {
        // `skipAdaptiveLearning` is checked before the points are read, so a skipped swipe never
        // reaches the permission check.
        val firstOrNull = rawSwipeTrace?.points?.let { if (skipAdaptiveLearning) null else it.firstOrNull() }
        if (firstOrNull == null) return null
        if (!isPersonalLearningAllowed(targetEditorActive, originatingEditorInfo)) return null
        val panPesSwipeGeometry = firstOrNull.x
        val wordsWhileIdle = firstOrNull.y
        // The view supplies a pair, and the two halves go to different constructor positions
        // around the start point's coordinates.
        val swipeGeometry = getKeyboardView().adaptiveSwipeGeometry(keyboard, layoutParams)
        return AdaptiveTouchUpdater(
            this,
            swipeGeometry.first,
            panPesSwipeGeometry,
            wordsWhileIdle,
            swipeGeometry.second,
            targetEditorActive,
            originatingEditorInfo,
        )
    }

    /**
     * Runs a chain of gates (editor session, suspended capture, sensitive field, field
     * classification, practice session, personalization flags, input type, capture guard, training
     * consent). Any gate can refuse, which returns null. On success the result is stored as the
     * pending trace.
     */
    fun captureSwipeTrace(
        keys: List<KeyboardData.Key>,
        coords: List<PointF>?,
        times: List<Long>?,
        resources: Resources,
        method: String?,
        rawSwipeTrace: RawSwipeTrace?,
        currentEditorInfo: EditorInfo?,
        sequence: Long,
        hasEditorSession: Boolean,
    ): CapturedSwipeTrace? {
        // Cleared before any gate, so a refused capture never leaves an older swipe's data for
        // `getLastSwipeData` to return.
        pendingTrace = null
        lastSwipeData = null
        if (hasEditorSession) return null
        if (imeService?.isCaptureSuspended() == true) return null
        val shouldSkipCapture =
            ImeOptionsCheck.isSensitiveField(currentEditorInfo) ||
                (swipeResultDelegate?.passwordMode ?: false)
        if (shouldSkipCapture) return null
        // Null when no delegate is wired. In that case the field is classified directly below.
        val targetEditorPermissions = swipeResultDelegate?.permissionsFor(currentEditorInfo, false)
        if (targetEditorPermissions == null && currentEditorInfo != null) {
            val classifyWithDefaults = InputFieldClassifier.classify(
                currentEditorInfo,
                false,
                config.custom_terminal_packages,
            )
            // When no permissions are available, a blocked field or an unrecognised field type
            // refuses capture.
            if (classifyWithDefaults.blocked || classifyWithDefaults.type == FieldType.UNKNOWN) {
                return null
            }
            // `shouldSkipCapture` is always false at this point, because it returned above. When
            // the private IME options parse as a practice session, no trace is captured.
            if (!currentEditorInfo.privateImeOptions.isNullOrEmpty()) {
                val currentInputEditorInfo = currentEditorInfo
                val privateImeOptions = currentInputEditorInfo.privateImeOptions
                val packageName = currentInputEditorInfo.packageName
                val fallbackPackage = context.packageName
                ?: currentInputEditorInfo.packageName
                ?: ""
                val parsedSession = PracticeParser.parseSession(
                    privateImeOptions,
                    packageName,
                    fallbackPackage,
                    shouldSkipCapture,
                )
                if (parsedSession != null) return null
            }
        }
        // 0x1000000 is EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
        val personalizationAllowed =
            if (currentEditorInfo == null || (currentEditorInfo.imeOptions and 0x1000000) == 0) {
                (swipeResultDelegate?.personalizedAllowed ?: true) &&
                    (targetEditorPermissions == null || !targetEditorPermissions.isProhibited)
            } else {
                false
            }
        val captureAllowed = run {
            if (!personalizationAllowed) return@run false
            if (currentEditorInfo != null) {
                if (InputClassifier.classify(currentEditorInfo, config.custom_terminal_packages) != InputClassifier.Kind.TEXT) {
                    return@run false
                }
                val inputType = currentEditorInfo.inputType
                // Text class with URI, e-mail or web e-mail variation
                val isTextClass = (inputType and 0xf) == 1
                // Worked case: `inputType` 0x21 gives class 1 and variation 0x20 (32), so an
                // e-mail address field refuses capture.
                val variation = inputType and 0xff0
                if (isTextClass && (variation == 16 || variation == 32 || variation == 208)) {
                    return@run false
                }
                // Text class flagged as no-suggestions
                if (isTextClass && (inputType and 0x80000) != 0) {
                    return@run false
                }
                // Number, phone and date/time classes
                val inputClass = inputType and 0xf
                if (inputClass == 2 || inputClass == 3 || inputClass == 4) {
                    return@run false
                }
            }
            // With permissions, the write permission decides. Without them, the delegate's
            // learning flag decides, and capture is allowed when there is no delegate.
            if (targetEditorPermissions != null) {
                targetEditorPermissions.allowPersonalizationWrite
            } else {
                swipeResultDelegate?.isLearningAllowed() ?: true
            }
        }
        if (!captureAllowed) return null
        // When the coordinator has a guard, it must hand out a token or capture is refused. With
        // no guard, capture goes on with a null token.
        val captureSessionGuard = predictionCoordinator.captureSessionGuard
        val captureToken = captureSessionGuard?.beginCapture(
            shouldSkipCapture,
            personalizationAllowed,
            captureAllowed,
        )
        if (captureSessionGuard != null && captureToken == null) {
            return null
        }
        // A delegate that forces training capture overrides consent. Otherwise `PrivacyManager`
        // decides, and any exception it throws counts as "not allowed".
        val shouldCaptureTrainingData =
            if (swipeResultDelegate?.forceTrainingCapture == true) {
                true
            } else {
                runCatching { PrivacyManager.getInstance(context).isTrainingCaptureAllowed() }.getOrDefault(false)
            }
        if (!shouldCaptureTrainingData) return null
        val displayMetrics = resources.displayMetrics
        val swipeMLData = SwipeMLData(
            "",
            "user_selection",
            displayMetrics.widthPixels,
            displayMetrics.heightPixels,
            getKeyboardView().height,
            getKeyboardView().keyboard?.name ?: "unknown",
            method,
        )
        // Points are copied only when coordinates and times have the same length. A mismatch
        // records no raw points but still captures the rest.
        if (coords != null && times != null && coords.size == times.size) {
            for (index in coords.indices) {
                swipeMLData.addRawPoint(coords[index].x, coords[index].y, times[index])
            }
        }
        // Reads points and timestamps at the same index, so `timestamps` needs at least as many
        // entries as `points`.
        if (rawSwipeTrace != null) {
            for (index in rawSwipeTrace.points.indices) {
                swipeMLData.addRawTracePoint(
                    rawSwipeTrace.points[index].x,
                    rawSwipeTrace.points[index].y,
                    rawSwipeTrace.timestamps[index],
                )
            }
        }
        // Records only the first value of each key, and only when it is a character. Other kinds
        // are skipped.
        keys.forEach { key ->
            key.keys[0]?.takeIf { it.kind == KeyValue.Kind.Char }?.let {
                swipeMLData.addRegisteredKey(it.char.toString())
            }
        }
        val layoutKeyboard = getKeyboardView().keyboard
        val layoutParams = getKeyboardView().geometryParams()
        if (layoutKeyboard != null && layoutParams != null) {
            // Builds bounding boxes for character keys only. The geometry is set (possibly to an
            // empty list) whenever both layout and params exist, and skipped entirely otherwise.
            val specs = KeyLayout.layoutKeys(layoutKeyboard, layoutParams)
            val descriptors = ArrayList<SwipeMLData.KeyGeom>()
            for (spec in specs) {
                val kv = if (spec.kv.kind == KeyValue.Kind.Char) spec.kv else null
                val geom = if (kv != null) {
                    SwipeMLData.KeyGeom(
                        kv.char.toString(),
                        spec.bounds.left,
                        spec.bounds.top,
                        spec.bounds.right,
                        spec.bounds.bottom,
                    )
                } else {
                    null
                }
                if (geom != null) {
                    descriptors.add(geom)
                }
            }
            swipeMLData.setKeyGeometry(descriptors)
        }
        // Stored in both fields, so `getLastSwipeData` returns this data until the swipe is
        // released or a new capture starts.
        val result = CapturedSwipeTrace(sequence, swipeMLData, captureToken)
        pendingTrace = result
        lastSwipeData = swipeMLData
        return result
    }

    /**
     * Prefers the pending trace's data and falls back to the last captured data.
     */
    fun getLastSwipeData(): SwipeMLData? = pendingTrace?.swipeData ?: lastSwipeData

    /**
     * Geometric path for a finished swipe. It validates the input, optionally builds an adaptive
     * touch updater, attempts a capture, wraps everything the result needs in a
     * `PredictionCommitTask`, and posts the decode to the engine's executor. Every early exit
     * reports null through the callbacks so the caller is not left waiting.
     */
    fun predictSwipe(
        input: List<KeyboardData.Key>,
        coords: List<PointF>?,
        captureTimestamps: List<Long>?,
        currentCompletionInfoOrNull: InputConnection?,
        editorInfo: EditorInfo?,
        setLayout: Resources,
        method: Boolean,
        runtimeSwipePredictionsDisabled: Boolean,
        callbacks: SwipeCallbacks?,
        rawSwipeTrace: RawSwipeTrace?,
        sequence: Long,
        timestamp: Long?,
        editorSession: InputSession.SessionToken?,
        privacySnapshot: SwipePrivacySnapshot?,
        originalEditorInfoOrNull: RequestState?,
    ) {
        // A missing or empty trace, or missing timestamps, reports "no result" at once.
        if (coords == null || coords.isEmpty() || captureTimestamps == null) {
            callbacks?.resultCallback?.invoke(null)
            return
        }
        val keyboard = getKeyboardView().keyboard ?: run {
            callbacks?.resultCallback?.invoke(null)
            return
        }
        val geometryParams = getKeyboardView().geometryParams() ?: run {
            callbacks?.resultCallback?.invoke(null)
            return
        }
        val contentWidth = getKeyboardView().width.toFloat()
        val contentHeight = getKeyboardView().height.toFloat()
        // A view that has not been laid out gives no coordinate space to decode in.
        if (contentWidth <= 0f || contentHeight <= 0f) {
            callbacks?.resultCallback?.invoke(null)
            return
        }
        val hasEditorSession = editorSession != null && editorSession.session != null
        // Passing `callbacks != null` as `skipAdaptiveLearning` means swipes that carry callbacks
        // never produce an updater.
        val extractAdaptiveSwipeData = createVietlishContext(
            rawSwipeTrace,
            keyboard,
            geometryParams,
            editorInfo,
            hasEditorSession,
            callbacks != null,
        )
        // The capture is labelled "geometric" here, whatever the `method` flag says.
        val snapshotCaptureData = captureSwipeTrace(
            input,
            coords,
            captureTimestamps,
            setLayout,
            "geometric",
            rawSwipeTrace,
            editorInfo,
            sequence,
            hasEditorSession,
        )
        // Uses the dictionary manager's current language when there is one, and the configured
        // primary language otherwise.
        val dictionaryClassLoader = predictionCoordinator.dictionaryManager
        val preferredDictionaryLanguage = dictionaryClassLoader?.currentLanguage
        ?: config.primary_language
        val predictionExecutor = getPredictionExecutor()
        val predictionCommitTask = PredictionCommitTask(
            callbacks,
            this,
            sequence,
            hasEditorSession,
            editorSession,
            currentCompletionInfoOrNull,
            editorInfo,
            timestamp,
            privacySnapshot,
            originalEditorInfoOrNull,
            snapshotCaptureData,
            setLayout,
            method,
            runtimeSwipePredictionsDisabled,
            extractAdaptiveSwipeData,
        )
        // The engine's counter advances exactly once per call on either path, so a result from an
        // earlier swipe is numbered below the newest one.
        val sequenceTracker = predictionExecutor.sequence
        // The width and height test always passes here, after the return above. What decides the
        // path is whether the coordinate and timestamp counts match.
        if (!(contentWidth <= 0f) && !(contentHeight <= 0f)) {
            val size = coords.size
            if (size > 0 && size == captureTimestamps.size) {
                val points = ArrayList<TracePoint>(coords.size)
                for (index in 0 until coords.size) {
                    val point = coords[index]
                    points.add(
                        TracePoint(
                            point.x,
                            point.y,
                            captureTimestamps[index],
                        ),
                    )
                }
                // Runs on the engine's executor, and the commit task receives the decoded words
                // along with the new sequence number.
                predictionExecutor.executor.post(
                    GeometricDecodeTask2(
                        predictionExecutor,
                        keyboard,
                        geometryParams,
                        contentWidth,
                        contentHeight,
                        preferredDictionaryLanguage,
                        points,
                        sequenceTracker.incrementAndGet(),
                        predictionCommitTask,
                    ),
                )
                return
            }
        }
        // Mismatched counts skip decoding. The counter still advances, and the commit task runs at
        // once on the calling thread with an empty result.
        sequenceTracker.incrementAndGet()
        predictionCommitTask.invoke(PredictionResult(emptyList(), emptyList()))
    }

    /**
     * A swipe for the neural engine (swipe_engine_mode "ctc"): the trace and the layout go to decode.Engine on its
     * model thread (CtcParallelTask: the CTC encoder, then the beam search over the lexicon); the words come back on
     * the main thread, for the newest swipe only, through PredictionCommitAction2 into dispatchSwipeResult. A failed
     * decode hands the swipe to the geometric engine (CommitSuggestionAction). False when the engine can't take it.
     */
    fun predictSwipeNeural(keys: List<KeyboardData.Key>, trace: List<TracePoint>): Boolean {
        val view = getKeyboardView()
        val keyboard = view.keyboard ?: return false
        val params = view.geometryParams() ?: return false
        val engine = getDictionaryLoader()
        // An empty primary language falls back to "en".
        val language = config.primary_language.ifEmpty { "en" }
        // Vietlish (Vietnamese with English) decodes with the English encoder
        val vietlish = language == "vi" && config.vietlish_bilingual_enabled
        // Outside Vietlish mode `model` equals `language`, so the availability check and
        // `CtcParallelTask` refer to the same model.
        val model = if (vietlish) "en" else language
        // Apart from creating the engine, nothing has changed state when any of these checks
        // return false.
        if (trace.isEmpty() || !engine.hasCtcEngine(model) || engine.isModelFailed(model)) return false
        val (ic, info) = LorriTecService.currentInputTarget(serviceRef.service)
        if (ic == null || info == null) return false
        // Records the connection state now, so that `isConnectionUsable` can later confirm the
        // result still targets the same connection.
        val request = RequestState.capture(ic) ?: return false
        val d = swipeResultDelegate
        // With no delegate, the defaults allow personalization and learning and assume no password
        // mode. `isSwipeAllowed` is then false.
        val privacy = SwipePrivacySnapshot(d?.personalizedAllowed ?: true, d?.permissionsFor(info, false)?.allowPersonalizationWrite ?: true,
            d?.passwordMode ?: false, isSwipeAllowed(info, false))
        val coords = trace.map { PointF(it.x, it.y) }
        val times = trace.map { it.timeMillis }
        // Incremented before the capture, so from here on only this swipe's number passes
        // `isCurrentSequence`.
        val sequence = ++latestSequence
        // When capture is refused, a stand-alone record with a null token is built. It is not
        // stored, because `captureSwipeTrace` has already cleared `pendingTrace`.
        val captured = captureSwipeTrace(keys, coords, times, context.resources, "ctc", null, info, sequence, false)
            ?: CapturedSwipeTrace(sequence, SwipeMLData("", "swipe", view.width, view.height, view.height, keyboard.name, "ctc"), null)
        val commit = PredictionCommitAction2(null, this, sequence, false, null, ic, info, null, privacy, request, captured,
            context.resources, true, false, null)
        // The geometric fallback gets a raw trace built from copies of the coordinate and time
        // lists.
        val geometric = CommitSuggestionAction(this, sequence, null, false, null, ic, info, null, privacy, request, keys, coords,
            times, context.resources, true, false, RawSwipeTrace(ArrayList(coords), ArrayList(times)))
        if (vietlish) {
            // Vietlish: the English encoder and the two-language lexicon (SwipeDecodeTask runs DecodeTask2), ranked after the
            // words before the cursor; the outcome comes back through PredictionCommitAction, a failure hands the swipe to
            // the geometric engine (VietlishCtcFailureFallback)
            val vietlishCommit = PredictionCommitAction(null, this, sequence, false, null, ic, info, null, privacy, request, captured,
                false, null, context.resources, true, false, null)
            // Reads context with no typed token and no editor session, so the sensitive-field and
            // non-text checks in `buildContextSnapshot` still apply.
            val words = buildContextSnapshot(ic, info, null, null).contextWords
            // The last swipe's branches go on while its word is still the one before the cursor: this decode may revise it
            val carried = if (predictionState.lastCommitted?.equals(words.lastOrNull(), true) == true) d?.nextBranches.orEmpty() else emptyList()
            // Each submitted decode takes a fresh generation number from the engine. Both branches
            // share the same counter.
            engine.executor.execute(SwipeDecodeTask(engine, keyboard, params, view.width.toFloat(), view.height.toFloat(), trace.size,
                FloatArray(trace.size) { trace[it].x }, FloatArray(trace.size) { trace[it].y }, LongArray(trace.size) { times[it] },
                false, true, null, false, true, words, false, words, false, null, 0f, ScoreModel.TokenNormalizer(0.5), true,
                carried, engine.generation.incrementAndGet(), vietlishCommit, geometric))
            return true
        }
        // Passes the primary and secondary languages together with the packed trace arrays.
        engine.executor.execute(CtcParallelTask(engine, keyboard, params, view.width.toFloat(), view.height.toFloat(), language,
            config.active_secondary_language, trace.size, FloatArray(trace.size) { trace[it].x }, FloatArray(trace.size) { trace[it].y },
            LongArray(trace.size) { times[it] }, engine.generation.incrementAndGet(), commit, geometric))
        return true
    }

    /**
     * A swipe under way: its trace so far is decoded over the geometric engine's cached layout and templates
     * (GeometricDecodeTask, which builds neither) in place of the preview of its earlier points, and its words show
     * on the strip while the finger moves on (SuggestionUpdateHandler).
     */
    fun requestSwipePreview(trace: List<TracePoint>) {
        val view = getKeyboardView()
        // Without a suggestion strip there is nowhere to show a preview, so the request is
        // dropped.
        val strip = imeService?.candidateView ?: return
        val keyboard = view.keyboard ?: return
        val params = view.geometryParams() ?: return
        // The view, strip, layout and params are looked up before the `released` and size checks,
        // but nothing is submitted unless all of those checks pass.
        if (released || trace.isEmpty() || view.width <= 0 || view.height <= 0) return
        val engine = getPredictionExecutor()
        val preview = ProvisionalPreview()
        // Each call replaces the preview object, which `cancelPendingSwipe` later removes from the
        // view.
        provisionalPreview = preview
        val session = swipeResultDelegate
        // The session, its start time and the strip's token are captured at submit time and travel
        // with the handler.
        val handler = SuggestionUpdateHandler(this, preview, view, strip, session, session?.startedAt, strip.token)
        val language = predictionCoordinator.dictionaryManager?.currentLanguage ?: config.primary_language
        // Queued behind the layout's warm-up on the engine's thread, which it leaves running
        pendingTask?.cancel(true)
        pendingTask = engine.executor.executor.submit(GeometricDecodeTask(engine, language, ArrayList(trace),
            view.width.toFloat(), view.height.toFloat(), keyboard, params, handler))
    }

    /**
     * True only when the word pair counts as a Vietnamese transition under the layout language and
     * bilingual setting, and the ranker model is available.
     */
    fun isVietlishCandidate(word: String, otherWord: String?): Boolean {
        return LanguageUtils.isVietnameseTransition(
            word,
            otherWord,
            config.layout_bound_language,
            config.vietlish_bilingual_enabled,
        ) && VietlishRankerStore.isModelAvailable(context)
    }

    /**
     * Hands decoded words to the input session. Results are dropped silently after release, and
     * the strip is cleared (with an error logged) when no session is wired.
     */
    fun dispatchSwipeResult(
        words: List<String?>?,
        currentLeftContext: List<Int?>?,
        originalEditorInfoOrNull: InputConnection?,
        editorInfo: EditorInfo?,
        resources: Resources?,
        method: Boolean,
        runtimeSwipePredictionsDisabled: Boolean,
        suggestionSource: SuggestionOrigin? = null,
        alternatives: List<String?>? = null,
        onSpaceCallback: ComposingTextEditor?,
        onResetCallback: Function1<String?, Any?>? = null,
    ) {
        if (released) {
            return
        }
        val inputSession = swipeResultDelegate
        if (inputSession == null) {
            Log.e("InputCoordinator", "swipeResultDelegate not wired — swipe predictions dropped")
            imeService?.clearSuggestions()
            return
        }
        val predictionState = predictionState
        // Non-empty words mark the current word finished with no commit pending before the session
        // sees them. An empty or null list leaves both flags as they were.
        if (words != null && words.isNotEmpty()) {
            predictionState.wordFinished = true
            predictionState.pendingCommit = false
        }
        // Read before `onSwipeResults` so that the check below can tell whether `onSwipeComplete`
        // ran during that call.
        val sequence = predictionSequence
        inputSession.onSwipeResults(
            words,
            currentLeftContext,
            originalEditorInfoOrNull,
            editorInfo,
            resources,
            method,
            runtimeSwipePredictionsDisabled,
            this,
            suggestionSource,
            alternatives,
            onSpaceCallback,
        )
        // Fires only when a reset callback was given, a swipe completed during dispatch, the word
        // came from a swipe, and a last committed word exists. It then receives that word.
        if (onResetCallback != null && sequence != predictionSequence && predictionState.source == PredictionSource.SWIPE) {
            val lastCommitted = predictionState.lastCommitted ?: return
            onResetCallback.invoke(lastCommitted)
        }
    }

    fun cancelPendingSwipe() {
        // Cancels the preview decode with interruption and drops both the task and its preview.
        pendingTask?.cancel(true)
        pendingTask = null
        provisionalPreview?.let { preview ->
            getKeyboardView().dropSwipeProvisionalPreview(preview)
        }
        provisionalPreview = null
        // Clears the service state only where it still belongs to the pending sequence.
        pendingSequence?.let { seq ->
            val service = imeService
            if (service != null && service.provisionalSequence == seq) {
                service.provisionalSequence = -1
                service.provisionalWord = null
            }
            if (service != null && service.activeSequence == seq) {
                service.clearSuggestions()
            }
            // Covers suggestions deferred for the following swipe. With `pendingSequence` 4 and
            // `activeSequence` 5 and deferred suggestions, the lists are emptied without calling
            // `clearSuggestions`.
            if (service != null && service.hasDeferredSuggestions && service.activeSequence == seq + 1) {
                service.suggestions = emptyList()
                service.pendingSuggestions = emptyList()
                service.selectedSuggestion = null
            }
        }
        pendingSequence = null
    }

    /**
     * Advancing `predictionSequence` is what lets `dispatchSwipeResult` detect a completion during
     * dispatch.
     */
    fun onSwipeComplete() {
        predictionSequence++
        getKeyboardView().triggerHaptic(HapticType.SWIPE_COMPLETE)
    }

    /**
     * Posted to the view's queue, so the hint refresh runs later on the UI thread. Nothing is
     * posted after release.
     */
    fun postSwipeFrame() {
        if (!released) {
            getKeyboardView().post {
                getKeyboardView().refreshSwipeHints()
            }
        }
    }

    /**
     * Reads the mode immediately but runs the reload later through the view's queue. Does nothing
     * after release or when swipe typing is off.
     */
    fun reloadSwipeEngine()
    {
        if (released) return
        if (!config.swipe_typing_enabled) return
        val mode = SwipeEngineMode.fromValue(config.swipe_engine_mode)
        getKeyboardView().post {
            getKeyboardView().reloadPredictionEngineModel(mode)
        }
    }

    /**
     * Only the newest neural swipe matches. Any earlier number returns false.
     */
    fun isCurrentSequence(sequence: Long): Boolean {
        return sequence == latestSequence
    }

    // PredictionResultHandler's names for the checks and steps above: the request still current,
    // the same field, the privacy it was made under, the dispatch of its words and its release.
    fun isCurrentRequest(requestTime: Long): Boolean = isCurrentSequence(requestTime)

    /**
     * Forwards to `isSameInputTarget`, so after release no editor counts as the same.
     */
    fun isSameEditor(connection: InputConnection?, attribute: EditorInfo?): Boolean = isSameInputTarget(connection, attribute)

    /**
     * `fromSelection` fills the `autoCapsTense` slot, so true makes the Vietlish field compare
     * against false.
     */
    fun acceptsMode(snapshot: SwipePrivacySnapshot?, editorInfo: EditorInfo?, fromSelection: Boolean): Boolean =
        matchesPrivacySnapshot(snapshot, editorInfo, fromSelection)

    /**
     * Clears the pending trace only if it still belongs to this request.
     */
    fun discardRequest(requestTime: Long) = releaseTrace(requestTime)

    /** The session that the swipe results go to. */
    val session: InputSession? get() = swipeResultDelegate

    /** The state of the word being typed, where the words last applied are kept. */
    val state: WordComposer get() = predictionState

    /**
     * Arguments are passed by position: scores fill `currentLeftContext`, the two permission flags
     * fill `method` and `runtimeSwipePredictionsDisabled`, and languages fill `alternatives`. No
     * reset callback is passed, so the final check in `dispatchSwipeResult` never fires.
     */
    fun applyPredictions(
        words: List<String?>?,
        scores: List<Int?>?,
        connection: InputConnection?,
        editorInfo: EditorInfo?,
        resources: Resources?,
        allowPersonalized: Boolean,
        allowLearning: Boolean,
        source: SuggestionOrigin?,
        languages: List<String?>?,
        editor: ComposingTextEditor?,
    ) = dispatchSwipeResult(words, scores, connection, editorInfo, resources, allowPersonalized, allowLearning, source, languages, editor)

    /**
     * With a holder, the connection and `EditorInfo` must be the very objects the service reports
     * as current (reference identity, not equality). Without a holder, any non-null connection is
     * accepted.
     */
    fun isSameInputTarget(
        connection: InputConnection?,
        attribute: EditorInfo?,
    ): Boolean {
        if (released) {
            return false
        }
        val holder = serviceHolder
        val pair = holder?.let {
            // The cast throws if the holder's service is not a `LorriTecService`.
            LorriTecService.currentInputTarget(it.service as LorriTecService)
        }
        val currentConnection = pair?.first
        val targetEditorInfo = pair?.second
        return if (holder != null) {
            connection != null && connection === currentConnection && attribute === targetEditorInfo
        } else {
            connection != null
        }
    }

    /**
     * Shared connection checks that need no controller state.
     */
    companion object {
        /** Whether the words may go into [connection]: [isConnectionUsable] under PredictionResultHandler's name. */
        @JvmStatic
        fun canCommit(requestState: RequestState?, connection: InputConnection?, force: Boolean): Boolean =
            isConnectionUsable(requestState, connection, force)

        @JvmStatic
        fun isConnectionUsable(
            requestState: RequestState?,
            connection: InputConnection?,
            force: Boolean,
        ): Boolean {
            // `&&` binds tighter than `||`. No recorded state, or `force`, accepts any connection,
            // even null; otherwise the connection must be non-null and match the recorded state.
            return requestState == null || force || connection != null && requestState.matches(connection)
        }
    }

    // ---- KeyboardShutdown's names (helper input2): the pending swipe work dropped, the main thread's handler, the
    // geometric predictor and the last request and its callback let go of. ----
    fun cancelPending() = cancelPendingSwipe()

    /**
     * The same main-looper handler as `mainHandler`.
     */
    val handler: Handler get() = mainHandler

    /**
     * Writes go straight to `predictionExecutor`. Setting null makes the next
     * `getPredictionExecutor` create a fresh adapter.
     */
    var wordPredictor: GeometricEngineAdapter?
        get() = predictionExecutor
        set(value) { predictionExecutor = value }

    @JvmField var lastRequest: Any? = null
    @JvmField var lastCallback: Any? = null
}
