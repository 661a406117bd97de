package app.lorritec.keyboard;

import static app.lorritec.keyboard.LayoutManagerTest.click;
import static app.lorritec.keyboard.LayoutManagerTest.find;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayoutMarginsTest {
    @Test
    public void aMarginTakenOffItsDefaultIsSavedAsTheLayoutsOverride() {
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        click(ThemeEditorSectionsTest.icon(screen, "Filled.Settings"));
        // The first row is the horizontal margin, at its default until its box is cleared
        click(find(screen, null, CheckBox.class));
        click(find(screen, "OK", TextView.class));
        String layouts = DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).getString("layouts", "");
        assertTrue(layouts, layouts.contains("\"horizontalMargin\":2"));
    }
}
