/*
 * Returns the accessibility manager's recommended timeout for content with text and controls,
 * starting from the caller's original timeout in milliseconds.
 */
package app.lorritec.keyboard;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityTimeouts2 {
    // 6 = FLAG_CONTENT_TEXT | FLAG_CONTENT_CONTROLS
    public static int recommendedTimeout(AccessibilityManager manager, int originalTimeoutMillis) {
        return manager.getRecommendedTimeoutMillis(originalTimeoutMillis, 6);
    }
}
