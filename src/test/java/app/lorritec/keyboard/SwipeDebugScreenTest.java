/*
 * Exercises the swipe debug screen: its trace count after one opted-in swipe, sharing the traces
 * as a JSON file, clearing them through a confirm dialog, and saving the received debug log to a
 * place the user picks. The screen does its work on its own executor and then updates views on the
 * main looper, so every test calls settle after an action and before reading views, the store or
 * files.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwipeDebugScreenTest {
    @Test
    public void theSwipeDebugScreenCountsTheKeptTracesAndSharesThemAsJson() throws Exception {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        // The opt-in is committed before the swipe, so this one swipe is stored as a trace.
        PrivacyManager.getInstance(kb.field.getContext()).prefs.edit().putBoolean("privacy_collect_swipe", true).commit();
        kb.swipe("hello");

        SwipeDebugActivity screen = Robolectric.buildActivity(SwipeDebugActivity.class).setup().get();
        settle(screen);
        // The count text starts with the number, so "1 " means one kept trace.
        assertTrue(screen.traceCount.getText().toString(), screen.traceCount.getText().toString().startsWith("1 "));

        ArrayList<View> export = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(export, "Export traces", View.FIND_VIEWS_WITH_TEXT);
        export.get(0).performClick();
        settle(screen);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser intent does,
        // and the type and stream are read from that inner intent.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/json", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the URI's last path segment is used, to find the shared file under the screen's
        // files directory and read it directly.
        String json = new String(Files.readAllBytes(new File(screen.getFilesDir(), shared.getLastPathSegment()).toPath()));
        assertTrue(json, json.contains("\"hello\""));
    }

    @Test
    public void clearingAllSwipeLogsFromTheDebugScreenEmptiesTheKeptTraces() throws Exception {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        PrivacyManager.getInstance(kb.field.getContext()).prefs.edit().putBoolean("privacy_collect_swipe", true).commit();
        kb.swipe("hello");
        SwipeDebugActivity screen = Robolectric.buildActivity(SwipeDebugActivity.class).setup().get();
        settle(screen);
        ArrayList<View> clear = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(clear, "Clear swipe logs", View.FIND_VIEWS_WITH_TEXT);
        clear.get(0).performClick();
        // On this dialog the negative button is the one that confirms clearing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(screen);
        // A second settle lets background work queued while the first one drained the looper also
        // finish before the count is read.
        settle(screen);
        assertEquals(0, app.lorritec.keyboard.ml.SwipeMLDataStore.getInstance(screen).getStatistics().totalCount);
        // The on-screen count is refreshed to zero as well as the store.
        assertTrue(screen.traceCount.getText().toString(), screen.traceCount.getText().toString().startsWith("0 "));
    }

    @Test
    public void saveLogAsksWhereToSaveTheLogAndWritesItThereButAnEmptyLogIsNotSaved() throws Exception {
        // No swipe and no log line yet, so the screen's log starts empty.
        SwipeDebugActivity screen = Robolectric.buildActivity(SwipeDebugActivity.class).setup().get();
        settle(screen);
        ArrayList<View> save = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(save, "Save log", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        assertEquals("The log is empty: nothing to save", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An empty log gives only the toast; no document request is started.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());

        // A line of the keyboard's debug log arrives (DebugLogBroadcaster's broadcast)
        screen.sendBroadcast(new Intent("app.lorritec.keyboard.DEBUG_LOG").setPackage(screen.getPackageName()).putExtra("log_message", "swipe: hello"));
        // The broadcast's receiver runs on the main looper, so it is drained before saving.
        settle(screen);
        save.get(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // ACTION_CREATE_DOCUMENT is the system request that lets the user choose where the file
        // goes.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.intent.getAction());
        // The suggested name is swipe_debug_, eight digits, an underscore, six digits and .txt.
        assertTrue(asked.intent.getStringExtra(Intent.EXTRA_TITLE).matches("swipe_debug_\\d{8}_\\d{6}\\.txt"));
        File out = new File(screen.getFilesDir(), "saved.txt");
        // Answers the request as the picker would, with RESULT_OK and a file URI, and the screen
        // writes the log to that file.
        shadowOf(screen).receiveResult(asked.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("swipe: hello"));
    }

    /** The screen's background work finishes and its results reach the views. */
    private static void settle(SwipeDebugActivity screen) throws Exception {
        // Waiting on an empty task returns once the tasks queued before it have run, provided the
        // executor runs its tasks one at a time in order.
        screen.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
    }
}
