// Stand-in for Jetpack Compose's DoubleFunction (androidx.compose.ui.graphics.colorspace.DoubleFunction) under its
// shortened compiled-form name i0.h_2: c is invoke, a colour space's transfer function (opto-electronic or its inverse).
package i0;

public interface h_2 {
    double c(double x);
}
