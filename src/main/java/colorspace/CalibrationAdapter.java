package colorspace;

/** A Compose colour space's opto-electronic transfer function (oetf) as the platform's DoubleUnaryOperator. */
public final class CalibrationAdapter implements h0.v_2 {
    public final i0.h_2 function;

    public CalibrationAdapter(i0.h_2 function) {
        this.function = function;
    }

    @Override
    public double applyAsDouble(double x) {
        return function.c(x);
    }
}
