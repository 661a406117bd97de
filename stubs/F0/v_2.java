// Stand-in for Jetpack Compose text's StaticLayoutFactoryImpl interface (androidx.compose.ui.text.android) under its
// shortened compiled-form name F0.v_2: a(params) builds the StaticLayout.
package F0;

public interface v_2 {
    android.text.StaticLayout a(w_2 params);
}
