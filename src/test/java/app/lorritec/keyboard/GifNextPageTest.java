/*
 * Checks paging in the GIF panel. With 103 rows the first page holds 100 and the label reads 1 of
 * 2, and the › button moves to a page with the remaining 3 and dims itself. waitForCount does the
 * waiting for each load and asserts the final count, so a step whose load never reaches its count
 * fails there.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.lorritec.keyboard.gif.GifDatabase;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GifNextPageTest {
    @Test
    public void theNextButtonShowsTheGifsPastTheFirstHundred() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        SQLiteDatabase db = GifDatabase.get(rig.service).dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM gifs");
        // 103 rows give a first page of 100 and a second page of 103 - 100 = 3.
        for (int id = 1; id <= 103; id++) {
            db.execSQL("INSERT INTO gifs (gif_id, width, height, search_text) VALUES (?, 64, 64, 'gif')", new Object[] {id});
        }
        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_GIF);
        RecyclerView grid = ClipboardPanelTest.find(rig.input, RecyclerView.class);
        waitForCount(grid, 100);

        ArrayList<View> label = new ArrayList<>();
        // The label view is found once and kept. The same view is read again after paging, so the
        // test expects it to change its text rather than be replaced.
        rig.input.findViewsWithText(label, "1 of 2", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, label.size());
        ArrayList<View> next = new ArrayList<>();
        rig.input.findViewsWithText(next, "›", View.FIND_VIEWS_WITH_TEXT);
        next.get(0).performClick();
        waitForCount(grid, 3);
        assertEquals("2 of 2", ((android.widget.TextView) label.get(0)).getText().toString());
        // The last page has no next page: its button is dimmed
        assertEquals(0.3f, next.get(0).getAlpha(), 0.001f);
        db.execSQL("DELETE FROM gifs");
    }

    /**
     * Polls up to 40 rounds. Each round sleeps 50 ms and runs the main looper 50 ms forward so
     * delayed posts run too. An exact count is awaited, so a page that overshoots fails as well as
     * one that falls short.
     */
    private static void waitForCount(RecyclerView grid, int count) throws InterruptedException {
        for (int i = 0; i < 40 && grid.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(count, grid.getAdapter().getItemCount());
    }
}
