// Stand-in for a Jetpack Compose material icon's cache (androidx.compose.material.icons.automirrored.filled.
// KeyboardArrowRightKt, the built AutoMirrored.Filled.KeyboardArrowRight vector) under its renamed compiled-form name
// icons.RightArrowCache: icon is the vector once built, else null.
package icons;

public final class RightArrowCache {
    public static vector.ImageVector icon;

    private RightArrowCache() {
    }
}
