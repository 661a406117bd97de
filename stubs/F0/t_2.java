// Stand-in for Jetpack Compose text's StaticLayoutFactory33 (androidx.compose.ui.text.android) under its shortened
// compiled-form name F0.t_2: b(builder, lineBreakStyle, lineBreakWordStyle) sets the builder's line-break config
// (API 33).
package F0;

import android.graphics.text.LineBreakConfig;
import android.text.StaticLayout;

public final class t_2 {
    private t_2() {
    }

    public static void b(StaticLayout.Builder builder, int lineBreakStyle, int lineBreakWordStyle) {
        builder.setLineBreakConfig(new LineBreakConfig.Builder().setLineBreakStyle(lineBreakStyle)
                .setLineBreakWordStyle(lineBreakWordStyle).build());
    }
}
