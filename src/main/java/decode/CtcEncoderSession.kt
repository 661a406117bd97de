package decode

import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession

/** A loaded CTC encoder: the ONNX Runtime session and the environment it was made in. */
class CtcEncoderSession(@JvmField val env: OrtEnvironment, @JvmField val session: OrtSession)
