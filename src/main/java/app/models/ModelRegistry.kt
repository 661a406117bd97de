package app.models

/** The model files the app ships under assets/models (the CTC swipe encoder, the CPET tiers, the confusion graph). */
object ModelRegistry {
    @JvmField
    val names: List<String> = listOf(
        "models/vietlish_ctc_int8.onnx",
        "models/cpet_int8.onnx",
        "models/cpet_dense_int8.onnx",
        "models/vi_confusion_graph.bin",
    )
}
