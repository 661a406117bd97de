/*
 * Tests of the settings search and of resetting the settings, plus the view helpers that the other
 * settings tests share. A search result for a setting must open its section, clear the query and
 * mark that setting's row as highlighted; a result for a whole screen must start that screen's
 * activity. Reset must put values back to their defaults and remove stored ones while keeping the
 * swipe engine mode. The helpers find views by their shown text and click them, then run the main
 * looper so posted work finishes before the next step.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Test
    public void aSearchResultOpensItsSectionAndHighlightsTheRow() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) find(settings.getWindow().getDecorView(), null)).setText("telex");
        ShadowLooper.idleMainLooper();
        click(settings.getWindow().getDecorView(), "Live Telex typing");
        // The open and highlight run after a delay, which 1600 ms of looper time covers.
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(settings.getShowMultiLang());
        // Opening a result clears the search query.
        assertEquals("", settings.getSearchQuery());
        assertEquals("vietlish_live_telex_title", settings.highlightedSettingId());
    }

    @Test
    public void aSearchResultOfAScreenOpensThatScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) find(settings.getWindow().getDecorView(), null)).setText("layout manager");
        ShadowLooper.idleMainLooper();
        click(settings.getWindow().getDecorView(), "Layout manager");
        // A screen result starts its own activity rather than opening a section.
        assertEquals(LayoutManagerActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPutsTheSettingsBackButKeepsTheSwipeEngine() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(settings);
        // Three stored values: a changed opacity, a changed Telex mode and a swipe engine mode.
        prefs.edit().putInt("key_opacity", 40).putString("vietlish_live_telex_mode", "off")
                .putString("swipe_engine_mode", "geometric").commit();
        click(settings.getWindow().getDecorView(), "Reset all settings?");
        // The reset asks first; this clicks "Reset" in the dialog that opened.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Reset");
        // Opacity returns to its default of 100 and the Telex mode is removed, but the swipe
        // engine mode stays.
        assertEquals(100, prefs.getInt("key_opacity", 0));
        assertTrue(!prefs.contains("vietlish_live_telex_mode"));
        assertEquals("geometric", prefs.getString("swipe_engine_mode", null));
    }

    /**
     * Finds the view showing the text, climbs to its nearest clickable ancestor because labels
     * usually sit inside a clickable row, clicks it and idles the main looper so work the click
     * posts has run.
     */
    static void click(View root, String text) {
        View v = find(root, text);
        // Fails with the missing text instead of a null pointer further on.
        assertNotNull("no " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order. With a null text it returns the first EditText; otherwise
     * the first TextView, buttons and edit fields included, whose text equals the given text
     * exactly. Returns null when nothing matches.
     */
    static View find(View v, String text) {
        if (text == null ? v instanceof EditText : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // The loop runs only while the view is a ViewGroup, so leaves end the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts the screen shows. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A parent's text comes before its children's, so the list follows the on-screen tree in
        // order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
