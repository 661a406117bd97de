package app.lorritec.keyboard.theme

/**
 * LorriTecShapes for Kotlin callers: the Java class keeps each shape behind an instance getter.
 * Callers import it under the name LorriTecShapes.
 */
object LorriTecShapeSet {
    private val s = LorriTecShapes.INSTANCE
    val card get() = s.card
    val input get() = s.input
    val searchPill get() = s.searchPill
    val iconBadge get() = s.iconBadge
    val chip get() = s.chip
    val pill get() = s.pill
}
