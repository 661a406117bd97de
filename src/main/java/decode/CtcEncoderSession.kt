package decode

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import app.lexicon.ClipboardLambda
import lexicon.KeyGeometry
import lexicon.SwipeFeatures
import java.nio.FloatBuffer

/** A loaded CTC encoder: the ONNX Runtime session and the environment it was made in. */
class CtcEncoderSession(@JvmField val env: OrtEnvironment, @JvmField val session: OrtSession) {
    /** Runs the trace with the key spacing taken from [geometry]: the median distance from a key to its nearest neighbour. */
    fun encode(inputs: SwipeFeatures, geometry: KeyGeometry): ClipboardLambda {
        val n = geometry.xs.size
        val nearest = FloatArray(n) { i ->
            var best = Float.MAX_VALUE
            for (j in 0 until n) if (j != i) {
                val dx = geometry.xs[i] - geometry.xs[j]
                val dy = geometry.ys[i] - geometry.ys[j]
                best = minOf(best, Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat())
            }
            best
        }.sorted()
        return run(inputs, if (n > 1) nearest[n / 2] else 0.1f)
    }

    /**
     * Feeds "trace" [1, T, 3] (x, y, ms since the first point) and "spacing" [1] to the model and
     * reads its first output, [1, T', C] log probabilities with the blank last.
     */
    fun run(features: SwipeFeatures, spacing: Float): ClipboardLambda {
        val t = features.size
        val trace = FloatArray(t * 3)
        for (i in 0 until t) {
            trace[i * 3] = features.xs[i].toFloat()
            trace[i * 3 + 1] = features.ys[i].toFloat()
            trace[i * 3 + 2] = features.ts[i].toFloat()
        }
        OnnxTensor.createTensor(env, FloatBuffer.wrap(trace), longArrayOf(1, t.toLong(), 3)).use { traceTensor ->
            OnnxTensor.createTensor(env, FloatBuffer.wrap(floatArrayOf(spacing)), longArrayOf(1)).use { spacingTensor ->
                session.run(mapOf("trace" to traceTensor, "spacing" to spacingTensor)).use { result ->
                    val out = result.get(0) as OnnxTensor
                    val shape = out.info.shape
                    val buffer = out.floatBuffer
                    val logProbs = FloatArray(buffer.remaining()).also { buffer.get(it) }
                    return ClipboardLambda(logProbs, shape[1].toInt(), shape[2].toInt())
                }
            }
        }
    }
}
