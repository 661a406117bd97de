/*
 * Checks that long-pressing a GIF in the keyboard's GIF panel opens a popup menu titled from the
 * GIF's search text. Its first row after the title must copy the GIF's link to the clipboard and
 * close the menu. The test seeds one row straight into the GIF database, switches the keyboard to
 * the panel and waits for the grid to load. It empties the table both before and after.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.lorritec.keyboard.gif.GifDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GifLongPressMenuTest {
    @Test
    public void aLongPressedGifShowsItsMenuWhoseLinkRowCopiesTheLink() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        SQLiteDatabase db = GifDatabase.get(rig.service).dbHelper.getWritableDatabase();
        // The database outlives a test, so the table is emptied first and the grid can hold only
        // the seeded row.
        db.execSQL("DELETE FROM gifs");
        // The id after gid: in search_text is what the expected link carries. The title asserted
        // below shows the other words capitalised.
        db.execSQL("INSERT INTO gifs (gif_id, width, height, search_text) VALUES (?, ?, ?, ?)", new Object[] {11, 64, 64, "happy dog gid:abc123"});
        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_GIF);
        RecyclerView grid = ClipboardPanelTest.find(rig.input, RecyclerView.class);
        // Polls up to 20 times, 50 ms apart, idling the main looper each time so the grid's load
        // can land, about one second in all.
        for (int i = 0; i < 20 && grid.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ClipboardPanelTest.find(grid, ImageView.class).performLongClick();
        // Robolectric's application shadow hands back the last popup shown, which is the menu
        // opened by the long press.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the GIF's menu is shown", menu);
        ViewGroup rows = (ViewGroup) menu.getContentView();
        assertEquals("Happy Dog", ((TextView) rows.getChildAt(0)).getText().toString());
        // The link row comes first after the title; the file row is absent (no cached file)
        rows.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) rig.service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://media.giphy.com/media/abc123/giphy.gif", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping a row must also dismiss the popup.
        assertEquals("the menu closed", false, menu.isShowing());
        db.execSQL("DELETE FROM gifs");
    }
}
