package app.lorritec.keyboard;

import static app.lorritec.keyboard.LayoutManagerTest.click;
import static app.lorritec.keyboard.LayoutManagerTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayoutThemeTest {
    @Test
    public void aThemeGivenToALayoutInTheManagerColoursTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        // The layout's card: its language, then its theme ("—" while it follows the global one)
        List<View> unset = new ArrayList<>();
        collect(screen, "—", unset);
        assertNotEquals(0xFF1B1B1B, ((ColorDrawable) rig.keys.getBackground()).getColor());
        click(unset.get(1));
        click(find(screen, "Dark", TextView.class));
        // The card names its theme now
        assertNotNull(find(screen, "Dark", TextView.class));
        assertEquals(0xFF1B1B1B, ((ColorDrawable) rig.keys.getBackground()).getColor());
    }

    private static void collect(View v, String text, List<View> out) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), text, out);
    }
}
