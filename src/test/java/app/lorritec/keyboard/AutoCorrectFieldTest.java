package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The correction on space goes in through AutoCorrectTask, which leaves a field that takes no correction as typed. */
@RunWith(RobolectricTestRunner.class)
public class AutoCorrectFieldTest {
    @Test
    public void anEmailAddressFieldKeepsTheWordAsTyped() throws Exception {
        StripRig rig = new StripRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        rig.type("teh ");
        assertEquals("teh ", rig.field.getText().toString());
    }
}
