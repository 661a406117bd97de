package app.brain

import ai.onnxruntime.OrtEnvironment
import android.content.Context

/** Opens the brain's ONNX models that ship as assets. */
object BrainModelLoader {
    /** Reads the asset [assetPath] and opens it as the pointer decoder, on [threads] threads. */
    @JvmStatic
    fun loadModel(threads: Int, context: Context, assetPath: String): PointerDecoder {
        val bytes = context.assets.open(assetPath).use { it.readBytes() }
        return PointerDecoder.ModelLoader.create(OrtEnvironment.getEnvironment(), bytes, threads)
    }
}
