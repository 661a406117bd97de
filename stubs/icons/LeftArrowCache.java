// Stand-in for a Jetpack Compose material icon's cache (androidx.compose.material.icons.automirrored.filled.
// KeyboardArrowLeftKt, the built AutoMirrored.Filled.KeyboardArrowLeft vector) under its renamed compiled-form name
// icons.LeftArrowCache: icon is the vector once built, else null.
package icons;

public final class LeftArrowCache {
    public static vector.ImageVector icon;

    private LeftArrowCache() {
    }
}
