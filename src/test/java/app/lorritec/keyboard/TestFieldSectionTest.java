/*
 * Checks that the settings screen's Test section copies typed text into its section state and that
 * its Clear button empties the field.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TestFieldSectionTest {
    @Test
    public void theTestSectionsClearEmptiesItsField() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Test");
        // The section: around its hint, its field and its Clear.
        View section = SettingsJobsTest.find(screen, "Type here to test");
        while (SettingsJobsTest.find(section, "Clear") == null || SettingsJobsTest.find(section, null) == null) section = (View) section.getParent();
        // The section is found by climbing from the hint's view until an ancestor holds both a
        // Clear control and the view that find returns for a null text, which is cast here to the
        // field; this keeps the field and button from the same section.
        EditText field = (EditText) SettingsJobsTest.find(section, null);
        field.setText("hello");
        // Draining the main looper lets the text change reach the section state before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("hello", settings.sectionStates().testKeyboardText.getValue());
        SettingsJobsTest.click(section, "Clear");
        // The field itself is checked after Clear, not the section state.
        assertEquals("", field.getText().toString());
    }
}
