/*
 * Holds three shared ComposableFunction instances, wrapping the title, subtitle and hint label
 * singletons in turn. Each is created with its own int key and false.
 */
package settings;

import lambdas.ComposableFunction;

public final class ComposableLambdas {
    public static final ComposableFunction lambdaFirst = new ComposableFunction(-1000739657, false, TitleLabelComposable.INSTANCE);

    public static final ComposableFunction lambdaSecond = new ComposableFunction(710332370, false, SubtitleLabelComposable.INSTANCE);

    public static final ComposableFunction lambdaThird = new ComposableFunction(1691287184, false, HintLabelComposable.INSTANCE);
}
