package app.lorritec.keyboard

import ai.onnxruntime.OrtEnvironment
import android.content.Context
import android.util.Log
import app.brain.ModelLoader
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The V4 neural language model that the single-key Vietlish decode (decode.DecodeTask) ranks with: the ONNX graph
 * lm/vietlish_v4.onnx over its vocabulary lm/vietlish_v4_vocab.bin. [model] is null until [load] has read both.
 */
object V4NeuralLm {
    @Volatile
    @JvmStatic
    var model: ContextLanguageModel? = null

    private val loading = AtomicBoolean(false)

    /** Starts reading the model on a thread of its own, once at a time; it stays null when a file is missing or unreadable. */
    @JvmStatic
    fun load(context: Context) {
        if (model != null || !loading.compareAndSet(false, true)) return
        val appContext = context.applicationContext ?: context
        Thread({
            try {
                val graph = ModelLoader.load(64 shl 20, appContext, "lm/vietlish_v4.onnx")
                val vocab = ModelLoader.load(4194304, appContext, "lm/vietlish_v4_vocab.bin")
                if (graph != null && vocab != null) {
                    val env = OrtEnvironment.getEnvironment()
                    model = OnnxVietlishLm(env, env.createSession(graph), VocabTokenizer.VocabLoader.load(vocab))
                }
            } catch (e: Exception) {
                Log.w("V4NeuralLm", "V4 neural LM did not load (${e.javaClass.simpleName})")
            } finally {
                loading.set(false)
            }
        }, "V4NeuralLm").start()
    }
}
