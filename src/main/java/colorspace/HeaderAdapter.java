package colorspace;

/** A Compose colour space's electro-optical transfer function (eotf) as the platform's DoubleUnaryOperator. */
public final class HeaderAdapter implements h0.w_2 {
    public final i0.h_2 function;

    public HeaderAdapter(i0.h_2 function) {
        this.function = function;
    }

    @Override
    public double applyAsDouble(double x) {
        return function.c(x);
    }
}
