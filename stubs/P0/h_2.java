// Stand-in for Jetpack Compose's TextAlign (androidx.compose.ui.text.style.TextAlign) as the compiled form boxes it,
// under its shortened name P0.h_2: a holds the value (3 is Center).
package P0;

public final class h_2 {
    public final int a;

    public h_2(int value) {
        this.a = value;
    }
}
