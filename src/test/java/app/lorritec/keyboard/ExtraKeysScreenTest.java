/*
 * Checks that turning on the "menu" extra key in ExtraKeysConfigActivity adds it to the running
 * keyboard. The key is absent at first. The switch in the card whose text is "menu" is then
 * clicked, and after rig.layout() Keyboard2View.findKey finds the key.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExtraKeysScreenTest {
    @Test
    public void anExtraKeyTurnedOnInTheScreenShowsOnTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        KeyValue menu = KeyValue.getKeyByName("menu");
        // Checks absence first, so finding the key later shows the screen's switch added it.
        assertNull(Keyboard2View.findKey(rig.keys.getKeyboard(), menu));
        ExtraKeysConfigActivity screen = Robolectric.buildActivity(ExtraKeysConfigActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The switch in the card that names the key
        View row = find(screen.getWindow().getDecorView(), "menu");
        while (switchIn(row) == null) row = (View) row.getParent();
        // The loop above climbs from the label until an ancestor contains a switch, which is the
        // card's own switch.
        switchIn(row).performClick();
        ShadowLooper.idleMainLooper();
        // Lays the keyboard out again before the key is looked up.
        rig.layout();
        assertNotNull(Keyboard2View.findKey(rig.keys.getKeyboard(), menu));
    }

    /**
     * Depth-first search returning the view itself or the first CompoundButton below it;
     * non-groups and groups without one give null.
     */
    private static CompoundButton switchIn(View v) {
        if (v instanceof CompoundButton) return (CompoundButton) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CompoundButton found = switchIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
