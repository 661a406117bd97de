// Stand-in for kotlin.jvm.functions.Function3 under its renamed compiled-form name functions.ComposeLambda3: a
// composable lambda taking its scope, the composer and the changed flags.
package functions;

public interface ComposeLambda3<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
