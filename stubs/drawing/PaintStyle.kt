// Stand-in for Jetpack Compose's draw styles (androidx.compose.ui.graphics.drawscope.DrawStyle, Fill, Stroke) under
// the renamed names drawing.PaintStyle, FillStyle and StrokeStyle: they point at the Compose stand-in's classes.
package drawing

typealias PaintStyle = androidx.compose.ui.graphics.drawscope.DrawStyle
typealias FillStyle = androidx.compose.ui.graphics.drawscope.Fill
typealias StrokeStyle = androidx.compose.ui.graphics.drawscope.Stroke
