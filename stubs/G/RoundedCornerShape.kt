// Stand-in for Jetpack Compose's RoundedCornerShape (androidx.compose.foundation.shape.RoundedCornerShape) under its
// compiled-form name G.RoundedCornerShape: the real-name shape with these corners, as a G.e_2.
package G

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.graphics.Shape

class RoundedCornerShape internal constructor(@JvmField val shape: androidx.compose.foundation.shape.RoundedCornerShape) :
    e_2, Shape, shapes.CornerShape {
    constructor(topStart: PercentCornerSize, topEnd: PercentCornerSize, bottomEnd: PercentCornerSize, bottomStart: PercentCornerSize) :
        this(androidx.compose.foundation.shape.RoundedCornerShape(topStart.corner(), topEnd.corner(), bottomEnd.corner(), bottomStart.corner()))

    internal constructor(all: CornerSize) : this(androidx.compose.foundation.shape.RoundedCornerShape(all))
}
