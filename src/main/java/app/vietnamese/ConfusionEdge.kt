/*
 * Links a target string to a Tone class with two float weights.
 */
package app.vietnamese

data class ConfusionEdge(
    val target: String,
    val confusionClass: Tone,
    val priorWeight: Float,
    val targetLogProbability: Float,
)
