/*
 * Captures swipe gestures as training traces, but only under global data-collection consent or
 * inside a playground session in this app's own package. beginTrace checks that consent, works out
 * a field policy from the editor and asks a CaptureSessionGuard for a token. It then packs the
 * points, keys and geometry into an unsaved PendingTrace. recordCommittedSurface must come later
 * with that trace: it checks the token again against the current field and stores the trace,
 * either directly as a playground trace or through SwipeDataCollector, returning its trace id.
 * That id is what relabelCommittedSurface and deleteTrace take; every store access goes through
 * storeProvider, so a null store turns writes into refusals.
 */
package app.lorritec.keyboard.ml

import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import app.lorritec.keyboard.ImeOptionsCheck
import app.lorritec.keyboard.InputClassifier
import app.lorritec.keyboard.PrivacyManager
import app.lorritec.keyboard.SwipeDataCollector
import java.io.IOException
import java.io.OutputStream

/**
 * storeProvider is invoked afresh on every call rather than cached. When it yields null, exports
 * return 0, deleteTrace returns false, relabel returns false and commits return null.
 */
class SwipeTraceLogger(
    private val privacyManager: PrivacyManager,
    private val collector: SwipeDataCollector,
    private val storeProvider: () -> SwipeMLDataStore?,
    private val ownPackage: String,
    private val customTerminalPackagesProvider: () -> Set<String> = { emptySet() },
) {
    // Carries a trace between gesture end and commit, together with the guard token it was opened
    // under and the flag that picks the storage route in recordCommittedSurface.
    data class PendingTrace(
        val swipeData: SwipeMLData,
        val captureToken: CaptureSessionGuard.CaptureToken,
        val isPlaygroundSession: Boolean,
    )

    // Wires the logger from a Context, reading the package name and singletons from it.
    constructor(
        context: Context,
        customTerminalPackagesProvider: () -> Set<String> = { emptySet() },
    ) : this(
        privacyManager = PrivacyManager.getInstance(context),
        collector = SwipeDataCollector(context),
        storeProvider = { SwipeMLDataStore.getInstance(context) },
        ownPackage = context.packageName,
        customTerminalPackagesProvider = customTerminalPackagesProvider,
    )

    // Returns null either when consent is missing or when the guard refuses a token; in both cases
    // the caller must pass that null on to recordCommittedSurface, which then stores nothing.
    fun beginTrace(
        captureGuard: CaptureSessionGuard,
        editorInfo: EditorInfo?,
        keyboardWidth: Int,
        keyboardHeight: Int,
        keyboardHeightPx: Int,
        keyboardCode: String?,
        keyboardName: String?,
        points: List<Pair<Float, Float>>,
        timestamps: List<Long>,
        rawPoints: List<Pair<Float, Float>>? = null,
        rawTimestamps: List<Long>? = null,
        registeredKeys: List<String> = emptyList(),
        keyGeometry: List<SwipeMLData.KeyGeom>? = null,
        isPlaygroundSession: Boolean = false,
    ): PendingTrace? {
        // A playground session counts only when editorInfo is non-null and names this app's
        // package; for example, consent off with playground true in another app gives null.
        val collectionAllowed = isGlobalOptInEnabled() ||
            (isPlaygroundSession && editorInfo?.packageName == ownPackage)
        if (!collectionAllowed) return null
        // A null editorInfo yields the DENIED policy, and that is what the guard judges.
        val policy = fieldPolicyFor(editorInfo)
        val token = captureGuard.beginCapture(
            isPasswordField = policy.isPasswordField,
            allowPersonalized = policy.fieldAllowsPersonalizedLearning,
            allowLearning = policy.fieldAllowsLearning,
        ) ?: return null
        // The data-source label is "playground" only for a playground session without global
        // consent; under consent even playground swipes are labelled "user_selection".
        val data = SwipeMLData(
            "",
            if (isPlaygroundSession && !isGlobalOptInEnabled()) {
                "playground"
            } else {
                "user_selection"
            },
            keyboardWidth,
            keyboardHeight,
            keyboardHeightPx,
            keyboardCode,
            keyboardName,
        )

        // Mismatched lengths drop the whole list silently: 10 points with 9 timestamps adds no
        // points, yet the trace is still returned.
        if (points.size == timestamps.size) {
            for (i in points.indices) {
                val point = points[i]
                data.addRawPoint(point.first, point.second, timestamps[i])
            }
        }
        // The raw trace is optional and needs both lists present and of equal length.
        if (rawPoints != null && rawTimestamps != null && rawPoints.size == rawTimestamps.size) {
            for (i in rawPoints.indices) {
                val point = rawPoints[i]
                data.addRawTracePoint(point.first, point.second, rawTimestamps[i])
            }
        }
        for (key in registeredKeys) {
            data.addRegisteredKey(key)
        }
        keyGeometry?.let { data.setKeyGeometry(it) }

        return PendingTrace(
            swipeData = data,
            captureToken = token,
            isPlaygroundSession = isPlaygroundSession,
        )
    }

    // Returns the stored trace id, or null when any check fails or nothing was stored.
    fun recordCommittedSurface(
        trace: PendingTrace?,
        selectedSurface: String,
        captureGuard: CaptureSessionGuard,
        editorInfo: EditorInfo?,
        candidates: List<String>? = null,
        candidateRanks: List<Int>? = null,
        decodeLatencyMs: Long? = null,
        commitSource: String = COMMIT_SOURCE_AUTO_INSERT,
    ): String? {
        if (trace == null) return null
        // The "raw:" prefix is stripped before NFC normalization, so "raw:" alone normalizes to
        // empty and is rejected.
        val normalizedSurface = SwipeMLData.normalizeNfcSurface(selectedSurface.removePrefix("raw:"))
        if (normalizedSurface.isEmpty()) return null
        // The policy is rebuilt from the editor at commit time, so the guard judges the token
        // against the field as it is now, not as it was when the trace began.
        val policy = fieldPolicyFor(editorInfo)
        val stillAllowed = captureGuard.canCommitWrite(
            token = trace.captureToken,
            isPasswordField = policy.isPasswordField,
            allowPersonalized = policy.fieldAllowsPersonalizedLearning,
            allowLearning = policy.fieldAllowsLearning,
        )
        if (!stillAllowed) return null

        // Candidates are attached only when both the words and their ranks are given.
        if (candidates != null && candidateRanks != null) {
            trace.swipeData.setCandidates(candidates, candidateRanks)
        }
        decodeLatencyMs?.let { trace.swipeData.setDecodeLatencyMs(it) }
        trace.swipeData.setCommitSource(commitSource)

        // This route is taken only while consent is still off; if consent was enabled since
        // beginTrace, the trace goes through the collector path instead.
        if (trace.isPlaygroundSession && !isGlobalOptInEnabled()) {
            if (editorInfo?.packageName != ownPackage) return null
            if (!PlaygroundTraceRecorder.isSessionActive()) return null
            // The generation read here is what the write-time check compares against, rather than
            // whatever session is current when the store writes.
            val sessionGeneration = PlaygroundTraceRecorder.currentSessionGeneration()
            if (!PlaygroundTraceRecorder.isSessionValid(sessionGeneration)) return null
            val store = storeProvider() ?: return null
            // The stored trace carries the normalized surface and the "playground" source.
            val playgroundTrace = trace.swipeData.copyWith(
                selectedSurface = normalizedSurface,
                dataSource = "playground",
            )
            // Re-checked when the store actually writes the trace
            store.storeSwipeData(playgroundTrace) {
                (isGlobalOptInEnabled() ||
                    (trace.isPlaygroundSession &&
                        editorInfo?.packageName == ownPackage &&
                        PlaygroundTraceRecorder.isSessionValid(sessionGeneration))) &&
                    captureGuard.canCommitWrite(
                        token = trace.captureToken,
                        isPasswordField = policy.isPasswordField,
                        allowPersonalized = policy.fieldAllowsPersonalizedLearning,
                        allowLearning = policy.fieldAllowsLearning,
                    )
            }
            SwipeDataCollector.flush(privacyManager, store)
            return playgroundTrace.traceId
        }

        // traceId is filled only by the onStored callback and is returned only when collectSwipe
        // reports success.
        var traceId: String? = null
        val stored = collector.collectSwipe(
            selectedSurface = normalizedSurface,
            swipeData = trace.swipeData,
            traceStore = storeProvider(),
            captureGuard = captureGuard,
            expectedToken = trace.captureToken,
            isPasswordField = policy.isPasswordField,
            allowPersonalizedLearning = policy.fieldAllowsPersonalizedLearning,
            allowLearning = policy.fieldAllowsLearning,
            commitSource = commitSource,
            onStored = { traceId = it },
        )
        return if (stored) traceId else null
    }

    // Derives the three capture flags and the package from the editor's input type and IME
    // options.
    fun fieldPolicyFor(editorInfo: EditorInfo?): CaptureSessionGuard.FieldPolicy {
        if (editorInfo == null) return CaptureSessionGuard.FieldPolicy.DENIED
        val isPassword = ImeOptionsCheck.isPasswordField(editorInfo)
        // Learning is allowed unless the editor sets IME_FLAG_NO_PERSONALIZED_LEARNING.
        val allowLearning = (editorInfo.imeOptions and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING) == 0
        // A classifier failure falls back to REMOTE, which is not TEXT, so the personalized flag
        // then comes out false.
        val inputKind = runCatching {
            InputClassifier.classify(editorInfo, customTerminalPackagesProvider())
        }.getOrDefault(InputClassifier.Kind.REMOTE)
        val inputType = editorInfo.inputType
        // URI and e-mail text fields are kept out of personalized learning
        val allowTextCaptureOrLearning = (inputType and InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT ||
            when (inputType and InputType.TYPE_MASK_VARIATION) {
                InputType.TYPE_TEXT_VARIATION_URI,
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS -> false
                else -> true
            }
        // The third value holds only when learning is allowed, the input is classified as TEXT and
        // the field is not a URI or e-mail variation.
        return CaptureSessionGuard.FieldPolicy(
            isPassword,
            allowLearning,
            allowLearning && inputKind == InputClassifier.Kind.TEXT && allowTextCaptureOrLearning,
            editorInfo.packageName,
        )
    }

    fun deleteAllTraces() {
        storeProvider()?.clearAllData()
    }

    // Returns false both when there is no store and when the store reports nothing deleted.
    fun deleteTrace(traceId: String): Boolean =
        storeProvider()?.deleteByTraceId(traceId) == true

    fun isGlobalOptInEnabled(): Boolean = privacyManager.isDataCollectionEnabled()

    // True means only that the request passed these checks and reached the store; the store's
    // allowCapture lambda still decides when it writes.
    fun relabelCommittedSurface(
        traceId: String?,
        selectedSurface: String,
        captureGuard: CaptureSessionGuard,
        captureToken: CaptureSessionGuard.CaptureToken,
        editorInfo: EditorInfo?,
        isPlaygroundSession: Boolean = false,
        commitSource: String = COMMIT_SOURCE_ALTERNATE_TAP,
    ): Boolean {
        if (traceId.isNullOrBlank()) return false
        // Here the playground only needs an active session; the generation check happens in the
        // write-time lambda.
        val playgroundAllowed = isPlaygroundSession &&
            editorInfo?.packageName == ownPackage &&
            PlaygroundTraceRecorder.isSessionActive()
        if (!isGlobalOptInEnabled() && !playgroundAllowed) return false
        val normalizedSurface = SwipeMLData.normalizeNfcSurface(selectedSurface.removePrefix("raw:"))
        if (normalizedSurface.isEmpty()) return false
        val policy = fieldPolicyFor(editorInfo)
        val stillAllowed = captureGuard.canCommitWrite(
            token = captureToken,
            isPasswordField = policy.isPasswordField,
            allowPersonalized = policy.fieldAllowsPersonalizedLearning,
            allowLearning = policy.fieldAllowsLearning,
        )
        if (!stillAllowed) return false
        val store = storeProvider() ?: return false
        val sessionGeneration = PlaygroundTraceRecorder.currentSessionGeneration()
        store.relabelSwipe(
            traceId = traceId,
            selectedSurface = normalizedSurface,
            commitSource = commitSource,
            allowCapture = {
                (isGlobalOptInEnabled() ||
                    (isPlaygroundSession &&
                        editorInfo?.packageName == ownPackage &&
                        PlaygroundTraceRecorder.isSessionValid(sessionGeneration))) &&
                    captureGuard.canCommitWrite(
                        token = captureToken,
                        isPasswordField = policy.isPasswordField,
                        allowPersonalized = policy.fieldAllowsPersonalizedLearning,
                        allowLearning = policy.fieldAllowsLearning,
                    )
            },
        )
        return true
    }

    fun getAuditSummary(): SwipeMLDataStore.AuditSummary? {
        // Uses a retention of 90 days when the preference is unset.
        return storeProvider()?.getAuditSummary(privacyManager.prefs.getInt("data_retention_days", 90))
    }

    @Throws(IOException::class)
    fun exportJson(out: OutputStream): Int {
        // Returns the store's result, or 0 when there is no store.
        return storeProvider()?.exportToJSON(out) ?: 0
    }

    @Throws(IOException::class)
    fun exportNdjson(out: OutputStream): Int {
        return storeProvider()?.exportToNDJSON(out) ?: 0
    }

    companion object {
        /** No package allowed: the default set of apps whose swipes may be captured. */
        @JvmStatic
        fun emptyAllowedPackages(): Set<String> = emptySet()

        /** The trace store of the app, as the logger's default store provider hands it out. */
        @JvmStatic
        fun createStore(context: Context): SwipeMLDataStore = SwipeMLDataStore.getInstance(context)

        /**
         * Commit-source labels recorded on traces; auto insert is the default for commits and
         * alternate tap the default for relabels.
         */
        const val COMMIT_SOURCE_AUTO_INSERT = "swipe_auto_insert"
        const val COMMIT_SOURCE_CORRECTION = "swipe_correction"
        const val COMMIT_SOURCE_ALTERNATE_TAP = "swipe_alternate_tap"
        const val COMMIT_SOURCE_PLAYGROUND = "playground"
    }
}
