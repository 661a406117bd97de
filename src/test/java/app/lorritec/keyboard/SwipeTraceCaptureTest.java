/*
 * Checks when a swipe lands in the swipe data store: never before the privacy opt-in, once after
 * it, never in a password field even after it, and from the debug screen only while its playground
 * session runs, without the opt-in. The first test also has SwipeTraceLogger export the one kept
 * trace and then delete all traces.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import app.lorritec.keyboard.ml.SwipeMLData;
import app.lorritec.keyboard.ml.SwipeMLDataStore;
import app.lorritec.keyboard.ml.SwipeTraceLogger;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwipeTraceCaptureTest {
    @Test
    public void aSwipeIsKeptOnlyAfterTheUserOptsInAndIsExportedAndCleared() throws Exception {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        SwipeMLDataStore store = SwipeMLDataStore.getInstance(kb.field.getContext());
        kb.swipe("world");
        // Without the opt-in the swipe is typed but not stored.
        assertEquals(0, store.loadAll().size());

        // Committed synchronously, so the preference is set before the next swipe.
        PrivacyManager.getInstance(kb.field.getContext()).prefs.edit().putBoolean("privacy_collect_swipe", true).commit();
        kb.swipe("world");
        List<SwipeMLData> kept = store.loadAll();
        assertEquals(1, kept.size());
        // The stored entry keeps the word the swipe committed.
        assertEquals("world", kept.get(0).getSelectedSurface());

        SwipeTraceLogger log = new SwipeTraceLogger(kb.field.getContext(), Collections::<String>emptySet);
        // exportJson returns the number of traces written, here the one kept.
        assertEquals(1, log.exportJson(new ByteArrayOutputStream()));
        log.deleteAllTraces();
        assertEquals(0, store.loadAll().size());
    }

    @Test
    public void aPasswordFieldKeepsNoTraceEvenWhenTheUserOptedIn() {
        // The password variation is combined with the text class, as a password field's input type
        // is.
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        PrivacyManager.getInstance(kb.field.getContext()).prefs.edit().putBoolean("privacy_collect_swipe", true).commit();
        kb.swipe("world");
        assertEquals(0, SwipeMLDataStore.getInstance(kb.field.getContext()).loadAll().size());
    }

    @Test
    public void aSwipeInThePlaygroundWhileItsSessionRunsIsKeptWithoutTheOptIn() {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        // Swiped before the debug screen exists and without the opt-in, so this one is not kept.
        kb.swipe("hello");
        // The swipe debug screen opens: its playground session starts, and a swipe in the app's own field is kept
        ActivityController<SwipeDebugActivity> screen =
                Robolectric.buildActivity(SwipeDebugActivity.class).setup();
        // Lets the session start posted by the screen's setup run before the next swipe.
        ShadowLooper.idleMainLooper();
        kb.swipe("world");
        // Pausing the screen ends the session, so the last swipe is not kept and the count stays
        // at one.
        screen.pause();
        ShadowLooper.idleMainLooper();
        kb.swipe("hello");
        assertEquals(1, SwipeMLDataStore.getInstance(kb.field.getContext()).countBySource("playground"));
    }
}
