package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.lorritec.keyboard.gif.GifDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GifSearchTest {
    @Test
    public void aSearchNarrowsTheGridAndACategoryButtonShowsItsGifs() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        SQLiteDatabase db = GifDatabase.get(rig.service).dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM gifs");
        Object[][] rows = {{11, "happy dog"}, {12, "sad cat"}};
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO gifs (gif_id, width, height, search_text) VALUES (?, 64, 64, ?)", row);
        }
        // The search index is built from the rows as a pack's install does
        db.execSQL("INSERT INTO gifs_fts (gifs_fts) VALUES ('rebuild')");
        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_GIF);
        RecyclerView grid = ClipboardPanelTest.find(rig.input, RecyclerView.class);
        waitForCount(grid, 2);

        EditText search = rig.input.findViewById(R.id.et_panel_search);
        search.setText("cat");
        waitForCount(grid, 1);

        // The All button leaves the search and lists every GIF again
        java.util.ArrayList<View> all = new java.util.ArrayList<>();
        rig.input.findViewsWithText(all, "All", View.FIND_VIEWS_WITH_TEXT);
        all.get(0).performClick();
        waitForCount(grid, 2);
        db.execSQL("DELETE FROM gifs");
        db.execSQL("INSERT INTO gifs_fts (gifs_fts) VALUES ('rebuild')");
    }

    /** The grid's loads read the database off the main thread and come back to it. */
    private static void waitForCount(RecyclerView grid, int count) throws InterruptedException {
        for (int i = 0; i < 40 && grid.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(50);
            // The search waits a moment for more typing before it queries
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(count, grid.getAdapter().getItemCount());
    }
}
