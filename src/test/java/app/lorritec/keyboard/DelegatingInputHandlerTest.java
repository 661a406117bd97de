package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelegatingInputHandlerTest {
    @Test
    public void autoCapsGoesThroughTheInputHandlerAndStopsWithoutItsDelegate() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        k.tap("o", "k", ".", "space", "s", "o");
        assertEquals("Ok. So", k.text());
        // With no key event handler behind it, setShiftState does nothing: the next sentence starts in lower case
        k.service.getInputHandler().delegate = null;
        k.tap(".", "space", "n", "o");
        assertEquals("Ok. So. no", k.text());
    }
}
