/*
 * Holds one shared composable, bannerContent, built once in the static initializer around
 * SettingsBannerLambda.INSTANCE.
 */
package settings;

import composable.ComposableFunction;

public final class SettingsBannerComposables {
    public static final ComposableFunction bannerContent;
    static {
        bannerContent = new ComposableFunction(-1810662342, false, SettingsBannerLambda.INSTANCE);
    }
}
