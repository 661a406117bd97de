/*
 * Follows the path a user takes: the launcher's Settings button, the settings' Activities row and
 * then Dictionary manager open DictionaryManagerActivity. The test adds a word through the
 * screen's form and deletes it from its list row. After each step it asks the DictionaryManager
 * held by the keyboard's prediction coordinator, so the screen's edits are shown to reach the
 * running keyboard.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DictionaryManagerTest {
    @Test
    public void aWordAddedOnTheScreenReachesTheKeyboardAndDeletingRemovesIt() throws Exception {
        StripRig rig = new StripRig(0);
        // Taken from the running keyboard before the screen opens, so isUserWord checks the
        // keyboard's own view of the words, not the screen's.
        DictionaryManager words = rig.service.getInputSession().getPredictionCoordinator().getDictionaryManager();
        // From the start: the launcher's settings button, then the settings' Activities row
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The launcher's settings button is found by its content description, not by shown text.
        launcher.getWindow().getDecorView().findViewsWithText(found, "Settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        LayoutManagerTest.click(found.get(0));
        // Each screen is built from the intent its predecessor actually started, so the navigation
        // itself is under test.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Activities");
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Dictionary manager");
        DictionaryManagerActivity screen = Robolectric.buildActivity(DictionaryManagerActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewGroup root = (ViewGroup) screen.listView.getRootView().findViewById(android.R.id.content);
        // The form is addressed by child position: 1 is the word field and 2 is the add button, so
        // reordering the form breaks this test.
        ViewGroup form = (ViewGroup) root.getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("lorritec");
        form.getChildAt(2).performClick();
        // Lets the add finish and the list refresh before its first row is read.
        ShadowLooper.idleMainLooper();
        ViewGroup row = (ViewGroup) screen.listView.getChildAt(0);
        assertEquals("lorritec", ((TextView) row.getChildAt(0)).getText().toString());
        assertTrue(words.isUserWord("lorritec"));

        // Child 2 of a row is its delete control; no looper idle follows, so the list and the
        // manager are expected to update straight away.
        row.getChildAt(2).performClick();
        assertEquals(0, screen.listView.getChildCount());
        assertFalse(words.isUserWord("lorritec"));
    }
}
