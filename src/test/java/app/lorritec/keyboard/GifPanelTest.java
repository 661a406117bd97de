/*
 * Checks the GIF panel the keyboard opens on SWITCH_GIF. It lists the database's GIFs, and its ABC
 * button returns to the keys. A tap inserts a GIF as its link when no file exists, or as a webp
 * content URI when one does. A GIF just sent appears among the recent ones when the panel opens
 * again. Each test seeds GifDatabase directly, then polls the grid's adapter while idling the main
 * looper.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import androidx.recyclerview.widget.RecyclerView;
import app.lorritec.keyboard.gif.GifDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GifPanelTest {
    @Test
    public void gifKeyOpensThePanelListingTheInstalledGifs() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        SQLiteDatabase db = GifDatabase.get(rig.service).dbHelper.getWritableDatabase();
        // Two rows, gif_id 7 and 8, so the grid's count should reach 2.
        db.execSQL("INSERT INTO gifs (gif_id, width, height, search_text) VALUES (?, ?, ?, ?)", new Object[] {7, 64, 64, "happy dog"});
        db.execSQL("INSERT INTO gifs (gif_id, width, height, search_text) VALUES (?, ?, ?, ?)", new Object[] {8, 64, 64, "sad cat"});

        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_GIF);
        RecyclerView grid = ClipboardPanelTest.find(rig.input, RecyclerView.class);
        assertNotNull("the GIF panel is open", grid);
        // The grid's loads read the database off the main thread and come back to it
        for (int i = 0; i < 20 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        // Both items fit in one row, so the RecyclerView holds a single child view.
        assertEquals("one row of the grid", 1, grid.getChildCount());
    }

    @Test
    public void thePanelsAbcButtonGoesBackToTheKeys() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_GIF);
        java.util.ArrayList<android.view.View> abc = new java.util.ArrayList<>();
        // The button is found by its visible text. Idling after the click lets the switch back run
        // before the lookup, which returns null once the panel is gone.
        rig.input.findViewsWithText(abc, "ABC", android.view.View.FIND_VIEWS_WITH_TEXT);
        abc.get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("the panel closed", null, ClipboardPanelTest.find(rig.input, RecyclerView.class));
    }

    @Test
    public void aTappedGifWithoutItsFileIsInsertedAsItsLinkAndThePanelCloses() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // The database outlives a test: this one starts and ends without rows of the other
        SQLiteDatabase db = GifDatabase.get(rig.service).dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM gifs");
        // No file exists for gif_id 9 in this test, so the tap falls back to the link carrying the
        // id that follows gid:.
        db.execSQL("INSERT INTO gifs (gif_id, width, height, search_text) VALUES (?, ?, ?, ?)", new Object[] {9, 64, 64, "happy dog gid:abc123"});
        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_GIF);
        RecyclerView grid = ClipboardPanelTest.find(rig.input, RecyclerView.class);
        for (int i = 0; i < 20 && grid.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ClipboardPanelTest.find(grid, android.widget.ImageView.class).performClick();
        ShadowLooper.idleMainLooper();
        // rig.text() is the field's content, so the link went in as text.
        assertEquals("https://media.giphy.com/media/abc123/giphy.gif", rig.text());
        assertEquals("the panel closed", null, ClipboardPanelTest.find(rig.input, RecyclerView.class));
        db.execSQL("DELETE FROM gifs");
    }

    @Test
    public void aTappedGifGoesInAsWebpContentAndIsThenAmongTheRecentOnes() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // The editor declares that it accepts image/webp, and the field's listener records every
        // clip and consumes it by returning null.
        rig.service.getCurrentInputEditorInfo().contentMimeTypes = new String[] {"image/webp"};
        java.util.List<android.content.ClipData> received = new java.util.ArrayList<>();
        rig.field.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
            received.add(payload.getClip());
            return null;
        });
        SQLiteDatabase db = GifDatabase.get(rig.service).dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM gifs");
        db.execSQL("INSERT INTO gifs (gif_id, width, height, search_text) VALUES (?, ?, ?, ?)", new Object[] {9, 64, 64, "happy dog"});
        db.execSQL("INSERT INTO gifs (gif_id, width, height, search_text) VALUES (?, ?, ?, ?)", new Object[] {10, 64, 64, "sad cat"});
        // This is the file the panel expects for gif_id 9, and its presence lets the tap send
        // content instead of a link. Only a few bytes are written because just the URI is checked.
        java.io.File webp = new java.io.File(rig.service.getFilesDir(), "gifs/full/000/000009.webp");
        webp.getParentFile().mkdirs();
        java.nio.file.Files.write(webp.toPath(), new byte[] {'R', 'I', 'F', 'F'});
        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_GIF);
        RecyclerView grid = ClipboardPanelTest.find(rig.input, RecyclerView.class);
        for (int i = 0; i < 20 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ClipboardPanelTest.find(grid, android.widget.ImageView.class).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("content://app.lorritec.keyboard.fileprovider", received.get(0).getItemAt(0).getUri().toString().substring(0, 44));

        // The use is written off the main thread
        for (int i = 0; i < 40 && android.database.DatabaseUtils.queryNumEntries(db, "gif_usage") == 0; i++) Thread.sleep(50);
        // Opened again, the panel starts on the recently used GIFs: the one just sent
        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_GIF);
        RecyclerView again = ClipboardPanelTest.find(rig.input, RecyclerView.class);
        // Exactly one item is awaited: the recents show only the GIF just sent, not both rows.
        for (int i = 0; i < 20 && again.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, again.getAdapter().getItemCount());
        // Both tables are cleared, so a leftover usage row cannot make a later panel open on the
        // recents.
        db.execSQL("DELETE FROM gifs");
        db.execSQL("DELETE FROM gif_usage");
    }
}
