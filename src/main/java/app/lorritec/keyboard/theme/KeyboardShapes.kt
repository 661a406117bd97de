package app.lorritec.keyboard.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * The keyboard's shape set, from extra small to extra large.
 */
private val KeyboardShapes =
    Shapes(
        extraSmall = RoundedCornerShape(4),
        small = RoundedCornerShape(8),
        medium = RoundedCornerShape(12),
        large = RoundedCornerShape(16),
        extraLarge = RoundedCornerShape(28),
    )

/**
 * The key shape with corners of [radiusDp].
 */
fun getKeyShape(radiusDp: Float = 12f): RoundedCornerShape = RoundedCornerShape(radiusDp.dp)

/**
 * The Int corner sizes are percentages of each shape's size, unlike getKeyShape's fixed dp radius.
 */
fun getKeyboardShapes(): Shapes = KeyboardShapes
