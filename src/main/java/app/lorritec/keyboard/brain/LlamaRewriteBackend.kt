package app.lorritec.keyboard.brain

import app.brain.RewriteBackend
import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

// Rewrite backend running a local model through the native llama library over JNI.
class LlamaRewriteBackend(
    private val loadNativeLibrary: () -> Boolean = Companion::ensureNativeLoaded,
    private val contextSize: Int = DEFAULT_CONTEXT_SIZE,
) : RewriteBackend {

    /**
     * Zero means no model is loaded; any other value is the native handle returned by
     * nativeLoadModel.
     */
    @Volatile
    private var handle: Long = 0L

    /** Held around each native rewrite and each release so a handle is never freed while in use. */
    private val handleLock = Any()

    override fun isLoaded(): Boolean = handle != 0L

    fun loadModel(file: File, threads: Int): Boolean = loadModel(file, threads, null)

    override fun loadModel(file: File, threads: Int, cancelled: AtomicBoolean?): Boolean {
        // Any previous model is released first, so a failed or cancelled load leaves nothing
        // loaded.
        unload()
        if (cancelled != null && cancelled.get()) return false
        if (!file.isFile || !file.canRead()) return false
        if (!loadNativeLibrary()) return false
        // Checked again because loading the native library can take time after the first check.
        if (cancelled != null && cancelled.get()) return false
        // Threads are clamped to 1..MAX_THREADS, so 0 becomes 1 and 8 becomes 4.
        val newHandle = nativeLoadModel(
            file.absolutePath,
            contextSize,
            threads.coerceIn(1, MAX_THREADS),
            cancelled,
        )
        if (newHandle == 0L) return false
        // Cancelled while loading: release the fresh model instead of keeping it.
        if (cancelled != null && cancelled.get()) {
            nativeUnload(newHandle)
            return false
        }
        // The handle is published only after a successful, uncancelled load.
        handle = newHandle
        return true
    }

    override fun rewrite(text: String, maxTokens: Int, cancelled: AtomicBoolean): String? {
        // The handle is read once under the lock so the checks and the native call use the same
        // value, and unload waits until the native call has finished.
        val output = synchronized(handleLock) {
            val current = this.handle
            if (current == 0L || text.isEmpty() || cancelled.get()) return null
            val bytes = text.toByteArray(StandardCharsets.UTF_8)
            if (bytes.isEmpty()) return null
            // maxTokens is clamped to 1..768, so 0 becomes 1 and 2000 becomes 768.
            nativeRewrite(current, bytes, maxTokens.coerceIn(1, MAX_REWRITE_TOKENS), cancelled)
        } ?: return null
        // A cancellation that arrives after the native call returns still discards its output.
        if (cancelled.get()) return null
        // Output that is not valid UTF-8 yields no result.
        return try {
            // A REPORT decoder throws on bad bytes instead of substituting U+FFFD as String(bytes)
            // would.
            StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(output))
                .toString()
        } catch (e: CharacterCodingException) {
            null
        }
    }

    override fun unload() {
        synchronized(handleLock) {
            val current = this.handle
            if (current == 0L) return
            // The field is cleared before the native release, so isLoaded turns false and later
            // rewrites skip this handle.
            this.handle = 0L
            nativeUnload(current)
        }
    }

    private external fun nativeLoadModel(
        modelPath: String,
        contextSize: Int,
        threads: Int,
        cancelled: AtomicBoolean?,
    ): Long

    private external fun nativeRewrite(
        handle: Long,
        prompt: ByteArray,
        maxTokens: Int,
        cancelled: AtomicBoolean,
    ): ByteArray?

    private external fun nativeUnload(handle: Long)

    companion object {
        const val DEFAULT_CONTEXT_SIZE = 1024
        const val LIB_NAME = "lorritec_llama"
        const val MAX_REWRITE_TOKENS = 768
        const val MAX_THREADS = 4

        @Volatile
        private var loadAttempted = false

        @Volatile
        private var nativeAvailable = false

        private val loadLock = Any()

        /**
         * Non-arm64 CPUs always pass; arm64 CPUs need both the `asimddp` and
         * `fphp` features listed in /proc/cpuinfo.
         */
        fun isCpuSupported(): Boolean {
            val arch = System.getProperty("os.arch")?.lowercase(Locale.ROOT) ?: ""
            // Any of these three names counts as arm64.
            if (arch != "aarch64" && arch != "arm64" && arch != "arm64-v8a") return true
            val cpuInfo = runCatching { File("/proc/cpuinfo").readText(StandardCharsets.UTF_8) }.getOrNull()
            // On arm64, an unreadable or blank cpuinfo counts as unsupported.
            if (cpuInfo == null || cpuInfo.isBlank()) return false
            for (line in cpuInfo.lineSequence()) {
                val trimmed = line.trim()
                // Any single Features line that lists both flags is enough.
                if (!trimmed.startsWith("Features", ignoreCase = true)) continue
                val colon = trimmed.indexOf(':')
                if (colon < 0) continue
                val features = trimmed.substring(colon + 1).trim().split(Regex("\\s+")).toSet()
                if (features.contains("asimddp") && features.contains("fphp")) return true
            }
            return false
        }

        fun ensureNativeLoaded(): Boolean {
            // Fast path without the lock; both flags are volatile.
            if (loadAttempted) return nativeAvailable
            synchronized(loadLock) {
                if (!loadAttempted) {
                    var available = false
                    // The outcome is cached, so the library is tried once per process and a
                    // failure is never retried.
                    if (isCpuSupported()) {
                        try {
                            System.loadLibrary(LIB_NAME)
                            available = true
                        } catch (e: UnsatisfiedLinkError) {
                            // Library missing: the backend stays unavailable.
                        } catch (e: SecurityException) {
                            // Loading not permitted: the backend stays unavailable.
                        }
                    }
                    // nativeAvailable is written before loadAttempted, so a reader that sees
                    // loadAttempted true also sees the final result.
                    nativeAvailable = available
                    loadAttempted = true
                    return nativeAvailable
                }
                return nativeAvailable
            }
        }
    }
}
