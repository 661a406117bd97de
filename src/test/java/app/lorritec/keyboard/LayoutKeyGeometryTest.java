package app.lorritec.keyboard;

import static app.lorritec.keyboard.LayoutManagerTest.click;
import static app.lorritec.keyboard.LayoutManagerTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
// Real drawing, so that the keys' edges can be read back
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutKeyGeometryTest {
    @Test
    public void aLayoutsKeyGeometryEditedInTheManagerIsStoredAsItsOverrideAndDrawn() throws Exception {
        // A theme that is no look: the user's geometry is drawn as it is
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit().putString("theme", "dark").commit();
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        assertNotEquals(background(rig), qLeftEdge(rig));
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();

        // The layout card's settings icon opens KeyLayoutPreview; its first slider is the keys' horizontal margin
        click(LayoutAddRemoveTest.icons(screen, "Filled.Settings", new ArrayList<>()).get(0));
        SeekBar margin = seekBars(screen, new ArrayList<>()).get(0);
        margin.setProgress(margin.getMax());
        ShadowLooper.idleMainLooper();
        click(find(screen, "OK", TextView.class));

        // MultiActionLambda2 stored only the edited value and closed the dialog
        String stored = DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).getString("layouts", null);
        assertEquals("{\"horizontalMargin\":10}", new JSONArray(stored).getJSONObject(0).getJSONObject("overrides").toString());
        assertNull(find(screen, "Key margins and borders", TextView.class));
        // The keyboard draws the layout's keys with the wider margin: the q key's left edge shows the background
        assertEquals(background(rig), qLeftEdge(rig));
    }

    @Test
    public void theLooksOwnKeyGapWinsOverTheUsersMargin() {
        // The default theme, the LorriTec look, declares a key gap of 11% of a key over the user's 2%: the q key's edge is background
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(background(rig), qLeftEdge(rig));
    }

    private static int background(KeyboardRig rig) {
        return ((ColorDrawable) rig.keys.getBackground()).getColor();
    }

    /** The colour drawn 3 pixels into the q key's cell from the middle of its left side. */
    private static int qLeftEdge(KeyboardRig rig) {
        ShadowLooper.idleMainLooper();
        rig.layout();
        Bitmap b = Bitmap.createBitmap(rig.keys.getWidth(), rig.keys.getHeight(), Bitmap.Config.ARGB_8888);
        rig.keys.draw(new Canvas(b));
        for (app.autocorrect.LetterScores.TapKey k : rig.keys.letterKeys()) {
            if (k.getKeyChar() == 'q') return b.getPixel((int) (k.getCx() - k.getW() / 2) + 3, (int) k.getCy());
        }
        throw new AssertionError("no q key");
    }

    private static List<SeekBar> seekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) seekBars(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
