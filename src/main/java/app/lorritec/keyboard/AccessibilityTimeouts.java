/*
 * Returns the accessibility manager's recommended timeout in milliseconds, starting from a
 * 20-second default for content flagged 6.
 */
package app.lorritec.keyboard;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityTimeouts {
    public static int recommendedTimeout(AccessibilityManager accessibilityManager) {
        return accessibilityManager.getRecommendedTimeoutMillis(20000, 6);
    }
}
