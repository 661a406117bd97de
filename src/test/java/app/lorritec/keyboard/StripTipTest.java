package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputType;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StripTipTest {
    private static final String TIP = "Copied codes, links and numbers paste ready to use";

    @Test
    public void aSmartPasteBringsTheDaysTipOnceTheUndoTimesOutAndNotAgainThatDay() throws Exception {
        CandidateView strip = pasteCodeAndWait(new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0));
        assertEquals(1, shown(strip, TIP));
        // The day's tip is kept in the preferences: a keyboard started again shows none after the next paste
        strip = pasteCodeAndWait(new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0));
        assertEquals(0, shown(strip, TIP));
    }

    private static CandidateView pasteCodeAndWait(KeyboardRig k) throws Exception {
        CandidateView strip = LorriTecService.stripOf(k.service);
        k.field.setText("code ");
        k.field.setSelection(5);
        k.field.getContext().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("sms", "Your verification code is 482913"));
        for (int i = 0; i < 100 && !strip.getSuggestions().contains("482913"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        strip.getChildAt(strip.getSuggestions().indexOf("482913")).performClick();
        assertEquals(1, shown(strip, "\u21b6 Undo"));
        // The undo offer times out and the strip goes idle
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        return strip;
    }

    private static int shown(CandidateView strip, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        strip.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }
}
