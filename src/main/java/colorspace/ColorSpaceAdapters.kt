package colorspace

import java.util.function.DoubleUnaryOperator

// The transfer functions ColorSpaceConverter hands between the two colour space models: a spec's functions as the
// platform's operators (CalibrationAdapter the opto-electronic one, HeaderAdapter its inverse), and a platform
// space's as the spec's (ColorSpaceLambda kind 0 the opto-electronic one; CallbackAdapter2 kind 3 the inverse).

class CalibrationAdapter(private val function: i0.h_2) : DoubleUnaryOperator {
    override fun applyAsDouble(operand: Double): Double = function.c(operand)
}

class HeaderAdapter(private val function: i0.h_2) : DoubleUnaryOperator {
    override fun applyAsDouble(operand: Double): Double = function.c(operand)
}

class ColorSpaceLambda(@Suppress("unused") private val kind: Int, private val target: Any) : i0.h_2 {
    override fun c(x: Double): Double = (target as android.graphics.ColorSpace.Rgb).oetf.applyAsDouble(x)
}
