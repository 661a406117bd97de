/*
 * Opens the open source licences screen and checks that the list shows a library entry but no
 * licence body. It then clicks a licence row and checks that the full licence text appears. The
 * text loads on a background dispatcher, so settle runs between steps. texts collects every
 * TextView in tree order, and shows matches them by substring.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LicensesScreenTest {
    @Test
    public void listsTheNoticeAndLicencesAndOpensALicenceToItsText() throws InterruptedException {
        OpenSourceLicensesActivity activity = Robolectric.buildActivity(OpenSourceLicensesActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        settle();
        List<TextView> shown = texts(root);
        assertTrue(shows(shown, "ONNX Runtime"));
        assertFalse(shows(shown, "Permission is hereby granted"));

        View row = shown.stream().filter(t -> t.getText().toString().equals("MIT License (MIT)")).findFirst().get();
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        settle();
        assertTrue(shows(texts(root), "Permission is hereby granted"));
    }

    /** Lets the asset load on the IO dispatcher come back to the main thread. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 20 ms, about 200 ms in all, with the main looper idled after each sleep.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean shows(List<TextView> views, String text) {
        // Substring match, so a phrase inside a long licence body counts as shown.
        return views.stream().anyMatch(t -> t.getText().toString().contains(text));
    }

    private static List<TextView> texts(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
