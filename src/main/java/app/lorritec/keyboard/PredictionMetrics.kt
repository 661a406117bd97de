package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences

/**
 * The prediction counters the privacy section shows: how many predictions ran and their total
 * time ("total_predictions", "total_inference_time_ms"), with the timed samples and the slowest.
 */
class PredictionMetrics private constructor(@JvmField val prefs: SharedPreferences) {
    fun sampleCount(): Long = prefs.getLong("sample_count", 0L)

    /** The slowest timed prediction, e.g. "max 42 ms". */
    fun summary(): String = "max ${prefs.getLong("max_inference_time_ms", 0L)} ms"

    companion object {
        @JvmStatic
        fun getInstance(context: Context): PredictionMetrics =
            PredictionMetrics((context.applicationContext ?: context).getSharedPreferences("prediction_metrics", Context.MODE_PRIVATE))
    }
}
