/*
 * Holds six shared X.a_2 wrappers, each built once when the class loads around the singleton
 * instance of one of the six numbered composable classes. Each is given its own fixed integer and
 * false.
 */
package app.lorritec.keyboard;

public final class ComposeLambdaCache {
    public static final X.a_2 firstLambda = new X.a_2(-1642140350, false, FirstComposable.instance);
    public static final X.a_2 secondLambda = new X.a_2(1263675711, false, SecondComposable.instance);
    public static final X.a_2 thirdLambda = new X.a_2(531481074, false, ThirdComposable.instance);
    public static final X.a_2 fourthLambda = new X.a_2(1128904200, false, FourthComposable.instance);
    public static final X.a_2 fifthLambda = new X.a_2(761011903, false, FifthComposable.instance);
    public static final X.a_2 sixthLambda = new X.a_2(1983614528, false, SixthComposable.instance);
}
