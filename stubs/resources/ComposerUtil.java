// Stand-in for Jetpack Compose's StringResources_androidKt.stringResource (androidx.compose.ui.res) under the
// renamed compiled-form name resources.ComposerUtil: getString2(composer, id) is uiutil.ComposerUtil's.
package resources;

public final class ComposerUtil {
    private ComposerUtil() {
    }

    public static String getString2(androidx.compose.runtime.Composer composer, int id) {
        return uiutil.ComposerUtil.getString2(composer, id);
    }
}
