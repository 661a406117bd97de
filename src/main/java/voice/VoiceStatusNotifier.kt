package voice

import android.content.Context
import android.media.SoundPool
import app.lorritec.keyboard.SingleThreadTaskRunner
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * The start and stop chimes of dictation, two short tones made on the device and played through a
 * SoundPool. A chime asked for is remembered with its time; DispatchRunnable (kind 0) plays it,
 * building the pool and loading both samples the first time, and flushPending plays it once they
 * are loaded. Every shared field is changed under lock.
 */
class VoiceStatusNotifier(val context: Context) : Closeable {
    enum class Channel { START, STOP }

    val lock = Any()
    var released = false
    /** Set when building the pool failed: no chime plays any more. */
    var disabled = false
    var initializing = false
    var soundPool: SoundPool? = null
    /** The pool being built, until its samples' ids are known. */
    var pendingPool: SoundPool? = null
    var startSoundId = 0
    var stopSoundId = 0
    var startLoaded = false
    var stopLoaded = false
    /** The sample ids whose load completed (SoundPoolListener kind 0). */
    val loadedSampleIds = HashSet<Int>()
    var pendingChime: Channel? = null
    var pendingChimeTime = 0L
    /** The thread that builds the pool and plays the chimes asked for. */
    private val chimes = SingleThreadTaskRunner(null, 2)

    fun notify(channel: Channel) {
        synchronized(lock) {
            if (released) return
        }
        // A newer chime takes the place of one not yet started; a closed runner drops it.
        chimes.post(DispatchRunnable(this, 0, channel))
    }

    /** Called under lock: plays the chime asked for while the samples loaded, unless it is over a second old. */
    fun flushPending(pool: SoundPool) {
        val channel = pendingChime ?: return
        val id = if (channel == Channel.START) (if (startLoaded) startSoundId else 0) else (if (stopLoaded) stopSoundId else 0)
        if (id == 0) return
        pendingChime = null
        if (System.nanoTime() - pendingChimeTime <= 1_000_000_000L) runCatching { pool.play(id, 1.0f, 1.0f, 1, 0, 1.0f) }
    }

    fun onInitFailed(pool: SoundPool?) {
        synchronized(lock) {
            disabled = true
            initializing = false
            pendingChime = null
            if (pendingPool === pool) pendingPool = null
        }
        pool?.let { releasePool(it) }
    }

    fun releasePool(pool: SoundPool) {
        runCatching { pool.release() }
    }

    override fun close() {
        val pools = synchronized(lock) {
            released = true
            pendingChime = null
            listOfNotNull(soundPool, pendingPool).also { soundPool = null; pendingPool = null }
        }
        pools.forEach { releasePool(it) }
        chimes.executor.shutdown()
    }

    /** The chimes' sound: two sine tones, 16-bit mono PCM, in a WAV file. */
    object ToneSynth {
        const val SAMPLE_RATE = 44100

        /** [first] then [second] Hz, 90 ms each, faded in and out over 10 ms so they don't click. */
        fun twoTone(first: Double, second: Double): DoubleArray {
            val n = SAMPLE_RATE * 90 / 1000
            val fade = SAMPLE_RATE / 100
            return DoubleArray(2 * n) { i ->
                val k = i % n
                val envelope = min(1.0, min(k, n - 1 - k).toDouble() / fade)
                envelope * sin(2 * PI * (if (i < n) first else second) * k / SAMPLE_RATE)
            }
        }

        /** At 30 % of full scale. */
        fun toPcm(samples: DoubleArray): ShortArray = ShortArray(samples.size) { (samples[it] * 0.3 * Short.MAX_VALUE).toInt().toShort() }

        fun toWav(pcm: ShortArray): ByteArray {
            val data = pcm.size * 2
            val b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
            pcm.forEach { b.putShort(it) }
            return b.array()
        }
    }

    companion object {
        /** Writes the sample to a file in [dir] and loads it into [pool]; 0 when that fails. */
        @JvmStatic
        fun loadSample(pool: SoundPool, dir: File, prefix: String, bytes: ByteArray): Int = try {
            val file = File.createTempFile(prefix, ".wav", dir)
            try {
                file.deleteOnExit()
                file.writeBytes(bytes)
                pool.load(file.path, 1)
            } finally {
                // The pool holds its own open descriptor once load returns, so the file is no longer needed.
                file.delete()
            }
        } catch (e: IOException) {
            0
        }
    }
}
