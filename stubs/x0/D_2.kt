// Stand-in for Jetpack Compose ui's AndroidComposeView_androidKt (androidx.compose.ui.platform) under its shortened
// compiled-form name x0.D_2: b(matrix, other) is preTransform, matrix = other x matrix (4x4, row-major as Compose's
// Matrix indexes it: [row * 4 + column]).
package x0

object D_2 {
    @JvmStatic
    fun b(matrix: FloatArray, other: FloatArray) {
        val product = FloatArray(16)
        for (row in 0 until 4) {
            for (column in 0 until 4) {
                var sum = 0f
                for (k in 0 until 4) sum += other[row * 4 + k] * matrix[k * 4 + column]
                product[row * 4 + column] = sum
            }
        }
        product.copyInto(matrix)
    }
}
