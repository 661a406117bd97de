/*
 * Checks that opening SettingsActivity with scroll_to set to help shows the help questions and
 * that tapping a question reveals its answer. It also checks that the help card's licences button
 * starts OpenSourceLicensesActivity. The all helper flattens the view tree so that every TextView
 * can be searched by its text.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HelpSectionTest {
    private static final String QUESTION = "How do I type numbers?";

    @Test
    public void theScrollToExtraOpensHelpWhoseButtonOpensTheLicences() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("scroll_to", "help");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        View root = settings.getWindow().getDecorView();
        assertTrue(SettingsJobsTest.texts(root).contains(QUESTION));
        // A question opens its answer.
        SettingsJobsTest.click(root, QUESTION);
        assertTrue(SettingsJobsTest.texts(root).contains("Turn on the number row or long-press the top row."));
        // The help card's button is the last "Open source licences" on the page (the privacy card has one too).
        View button = null;
        // The loop keeps overwriting button, so it ends on the last match in tree order.
        for (View v : all(root)) if (v instanceof TextView && ((TextView) v).getText().toString().equals("Open source licences")) button = v;
        while (!button.isClickable()) button = (View) button.getParent();
        button.performClick();
        // Robolectric records the intent instead of starting the activity, and the intent's
        // component names the class started.
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(OpenSourceLicensesActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Walks depth-first, parent before children: the view comes first and each child's subtree
     * follows in child order.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
