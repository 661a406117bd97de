// Stand-in for the compiled-form class h0.v_2 of Jetpack Compose's graphics (colorspace): the opto-electronic
// transfer function of an RGB colour space, handed to android.graphics.ColorSpace.Rgb as a DoubleUnaryOperator.
package h0;

public interface v_2 extends java.util.function.DoubleUnaryOperator {
}
