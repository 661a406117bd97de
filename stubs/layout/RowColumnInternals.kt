// Stand-ins for Jetpack Compose foundation-layout's internal LayoutOrientation and RowColumnParentData under their
// compiled-form names in package layout: the axis of a row or column, and a child's weight and fill.
package layout

enum class LayoutOrientation { Horizontal, Vertical }

class ParentData(var weight: Float = 0f, var fill: Boolean = true)
