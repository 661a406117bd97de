/*
 * Opens a URL through an ACTION_VIEW intent, logging a warning when no app can handle it, and
 * holds three fixed d4.d_2 pairs of floats.
 */
package app.lorritec.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class UrlOpener {
    public static final d4.d_2 rangeLarge = new d4.d_2(20.0f, 100.0f);
    public static final d4.d_2 rangeMedium = new d4.d_2(15.0f, 80.0f);
    public static final d4.d_2 rangeSmall = new d4.d_2(0.0f, 50.0f);

    public static final void openUrl(Context context, String url) {
        try {
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // reaches the caller.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e10) {
            Log.w("SettingsActivity", "No app can open " + url, e10);
        }
    }
}
