// Stand-in for the compiled-form class h0.w_2 of Jetpack Compose's graphics (colorspace): the electro-optical
// transfer function of an RGB colour space, handed to android.graphics.ColorSpace.Rgb as a DoubleUnaryOperator.
package h0;

public interface w_2 extends java.util.function.DoubleUnaryOperator {
}
