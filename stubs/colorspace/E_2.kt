// Stand-in for Jetpack Compose's graphics Matrix (androidx.compose.ui.graphics.Matrix, a 4x4 float array, [row * 4 +
// column]) under its shortened compiled-form name colorspace.E_2: d(values) is reset (to identity) and
// f(x, values, y) translate(x, y).
package colorspace

object E_2 {
    @JvmStatic
    fun d(values: FloatArray) {
        for (i in 0 until 16) values[i] = if (i % 5 == 0) 1f else 0f
    }

    @JvmStatic
    fun f(x: Float, values: FloatArray, y: Float) {
        for (column in 0 until 4) {
            values[12 + column] = values[column] * x + values[4 + column] * y + values[12 + column]
        }
    }
}
