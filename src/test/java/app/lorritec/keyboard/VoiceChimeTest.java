/*
 * Starts dictation with microphone permission granted, voice input on and a test pack imported. It
 * then waits for the voice notifier's sound pool, marks every sample it loaded as ready, and
 * checks that the start chime played. It also checks that no chime file is left in the cache. The
 * microphone source reports full reads, so the session stays open while the chime is prepared.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.text.InputType;
import android.util.SparseArray;
import java.io.File;
import java.io.FileInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;
import voice.VoicePackProvider;
import voice.VoiceStatusNotifier;

@RunWith(RobolectricTestRunner.class)
public class VoiceChimeTest {
    @Test
    public void startingDictationPlaysTheStartChimeOnceItsSampleLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DirectBootAwarePreferences.get_shared_preferences(app).edit().putBoolean("voice_input_enabled", true).commit();
        // Clearing the cached provider makes the pack store be created again for this test's
        // application.
        VoicePackProvider.cached = null;
        VoicePackProvider.INSTANCE.get(app).importArchive(new FileInputStream(VoicePackImportTest.zip(null)));
        // A silent microphone keeps the session open while the chime is built
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Reports every read as full without writing samples.
                return size;
            }
        });
        // The chime plays only where the system and ring streams are audible
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.service.onVoiceInputKey();
        VoiceStatusNotifier notifier = rig.service.getVoiceInput().outputNotifier();
        // Polls up to 200 times, 50 ms apart (about 10 seconds), running main-looper work each
        // round, until the notifier has made its pool.
        for (int i = 0; i < 200 && notifier.getSoundPool() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowSoundPool pool = shadowOf(notifier.getSoundPool());
        // The pool keeps the paths that it loaded the samples from
        SparseArray<String> paths = ReflectionHelpers.getField(pool, "idToPaths");
        String start = null;
        for (int i = 0; i < paths.size(); i++) {
            // Each path is reported as loaded successfully; the start chime's path is found by its
            // file-name prefix.
            pool.notifyPathLoaded(paths.valueAt(i), true);
            if (new File(paths.valueAt(i)).getName().startsWith("voice_chime_start_")) start = paths.valueAt(i);
        }
        assertTrue(pool.wasPathPlayed(start));
        // Once loaded, no sample's file stays in the cache
        assertEquals(0, app.getCacheDir().listFiles((dir, name) -> name.startsWith("voice_chime_")).length);
        // Ends the session the key started.
        rig.service.getVoiceInput().cancel();
    }
}
