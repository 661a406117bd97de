package app.lorritec.keyboard;

import static app.lorritec.keyboard.LayoutManagerTest.click;
import static app.lorritec.keyboard.LayoutManagerTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayoutKeyGeometryTest {
    @Test
    public void aLayoutsKeyGeometryEditedInTheManagerIsStoredAsItsOverride() throws Exception {
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();

        // The layout card's settings icon opens KeyLayoutPreview; its third slider is the border radius (the border row is a switch)
        click(LayoutAddRemoveTest.icons(screen, "Filled.Settings", new ArrayList<>()).get(0));
        List<SeekBar> sliders = seekBars(screen, new ArrayList<>());
        SeekBar radius = sliders.get(2);
        radius.setProgress(radius.getMax());
        ShadowLooper.idleMainLooper();
        click(find(screen, "OK", TextView.class));

        // MultiActionLambda2 stored only the edited value and closed the dialog
        String stored = DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).getString("layouts", null);
        assertEquals("{\"borderRadius\":100}", new JSONArray(stored).getJSONObject(0).getJSONObject("overrides").toString());
        assertNull(find(screen, "Key margins and borders", TextView.class));
    }

    private static List<SeekBar> seekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) seekBars(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
