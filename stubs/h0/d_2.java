// Stand-in for Jetpack Compose's ImageBitmap (androidx.compose.ui.graphics.ImageBitmap) under its shortened
// compiled-form name h0.d_2: the real-name ImageBitmap extends it. a is the Android bitmap it wraps
// (asAndroidBitmap).
package h0;

public abstract class d_2 {
    public final android.graphics.Bitmap a;

    protected d_2(android.graphics.Bitmap bitmap) {
        this.a = bitmap;
    }
}
