/*
 * Bundles usage and score figures with boost values and an aggression label into one immutable
 * value.
 */
package app.lorritec.keyboard

data class PersonalizationDetails(
    val usageCount: Int,
    val frequencyScore: Float,
    val recencyScore: Float,
    val baseBoost: Float,
    val aggressionLabel: String,
    val aggressionMultiplier: Float,
    val finalBoost: Float
)
