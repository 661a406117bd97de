/*
 * Writes a small word list for the geometric engine, waits for the engine's warm-up, then holds a
 * swipe over h, e, l, l, o without lifting. While the finger is down the strip must already offer
 * "hello" and the field stay empty; only the lift commits the word with a space. writeDictionary
 * builds a 48-byte little-endian header followed by one record per word, and the order of its
 * arguments gives each word's rank byte.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwipePreviewTest {
    /** An English language pack's word list for the geometric engine: CKDT V2, the words most frequent first. */
    private static void writeDictionary(String... words) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each record is a two-byte little-endian length, the UTF-8 bytes, then the word's index
        // as one byte; "help", second in the list, becomes 04 00, "help", 01.
        for (int i = 0; i < words.length; i++) {
            byte[] w = words[i].getBytes(StandardCharsets.UTF_8);
            body.write(w.length & 0xff);
            // write(int) keeps only the low 8 bits, so this is the length's high byte; an index
            // above 255 would wrap the same way.
            body.write(w.length >> 8);
            body.write(w);
            body.write(i);
        }
        // Only the first 20 of the 48 bytes are filled and the rest stay zero; the fifth field,
        // 48, equals the header's length, which is where the records start.
        ByteBuffer header = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        header.put("CKDT".getBytes(StandardCharsets.US_ASCII)).putInt(2).putInt(0).putInt(words.length).putInt(48);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "langpacks/en/dictionary.bin");
        // Creates langpacks/en first, since FileOutputStream does not create missing directories.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(header.array());
            out.write(body.toByteArray());
        }
    }

    @Test
    public void whileAWordIsSwipedTheGeometricDecodersWordsSoFarShowOnTheStrip() throws Exception {
        writeDictionary("hello", "help", "world", "jelly");
        // The mode is committed to preferences before the keyboard is built, besides being set on
        // the global config by SwipeKeyboard.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putString("swipe_engine_mode", "geometric").commit();
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        PredictionController controller = kb.service.predictionController();
        ShadowLooper.idleMainLooper();
        // The layout's warm-up builds the engine's geometry and templates on its thread
        java.util.concurrent.Future<?> warmUp = controller.getPredictionExecutor().getExecutor().secondaryFuture;
        // No future means no warm-up was queued; the 20-second limit turns a hung warm-up into a
        // failure.
        if (warmUp != null) warmUp.get(20, TimeUnit.SECONDS);

        // The finger goes down on h and slides over e, l, l to o, still down
        long t = SystemClock.uptimeMillis();
        float[] last = kb.keys.keyCenter(KeyValue.getKeyByName("h"));
        kb.keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, last[0], last[1], 0));
        long now = t;
        // Four moves per letter, 16 ms apart, at 1/4, 2/4, 3/4 and the whole of the way from the
        // last key centre.
        for (char c : "ello".toCharArray()) {
            float[] at = kb.keys.keyCenter(KeyValue.getKeyByName(String.valueOf(c)));
            for (int step = 1; step <= 4; step++) {
                now += 16;
                kb.keys.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_MOVE,
                        last[0] + (at[0] - last[0]) * step / 4, last[1] + (at[1] - last[1]) * step / 4, 0));
            }
            last = at;
        }
        // The swipe is still open, so this waits for the decode the moves started, not for a
        // commit.
        controller.pendingTask.get(20, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("", kb.field.getText().toString());
        assertTrue(kb.input.getCandidateView().getSuggestions().toString(),
                kb.input.getCandidateView().getSuggestions().contains("hello"));

        // The lift is the only thing that commits the word.
        kb.keys.dispatchTouchEvent(MotionEvent.obtain(t, now + 16, MotionEvent.ACTION_UP, last[0], last[1], 0));
        ShadowLooper.idleMainLooper();
        assertEquals("hello ", kb.field.getText().toString());
    }
}
