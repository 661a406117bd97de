/*
 * Checks that, once the sound setting is on and the system volume is up, a key press plays the
 * pool's key sound and backspace plays the delete sound, and that presses stay silent while an app
 * records or the ringer is silent. Each test first writes the preference and the audio state, then
 * taps once to start the sound engine. It then polls until ClipboardHistoryWatcher.activeState
 * holds a Sounds instance and reports the pool's resources as loaded by hand, and only then
 * asserts on what was played.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import app.clipboard.ClipboardHistoryWatcher;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class KeySoundTest {
    @Test
    public void withTheKeySoundOnAKeyPressPlaysTheKeySoundAndDeleteItsOwnButNoneWhileAnAppRecords() throws Exception {
        // commit writes synchronously, so the value is stored before the keyboard is built and
        // pressed.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sound_on_keypress", true).commit();
        // The device's system sounds are up (Robolectric starts them at 0)
        RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager.class)
                .setStreamVolume(android.media.AudioManager.STREAM_SYSTEM, 5, 0);
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);

        // The first press starts the engine: its thread loads the key sounds and hands them back to the main thread
        rig.tap("a");
        // activeState is static and filled by the first press; the assertion fails early if that
        // press did not start the engine.
        ClipboardHistoryWatcher.ClipboardHistoryState state = ClipboardHistoryWatcher.activeState;
        assertNotNull(state);
        // The sounds are loaded on another thread and handed back through the main looper, so each
        // round sleeps 10 ms and then runs the queued main-thread tasks; 200 rounds cap the wait
        // at about 2 seconds before the assertion below reports a null.
        for (int i = 0; i < 200 && state.sounds == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ClipboardHistoryWatcher.Sounds sounds = state.sounds;
        assertNotNull(sounds);
        ShadowSoundPool pool = shadowOf(sounds.pool);
        // Reports both resources as loaded successfully, so the pool treats them as playable for
        // the presses that follow.
        pool.notifyResourceLoaded(R.raw.key_style, true);
        pool.notifyResourceLoaded(R.raw.key_delete_style, true);

        // The second press of a is the first with loaded sounds: it must play only the key sound,
        // and backspace then plays the delete sound.
        rig.tap("a");
        assertTrue(pool.wasResourcePlayed(R.raw.key_style));
        assertFalse(pool.wasResourcePlayed(R.raw.key_delete_style));
        rig.tap("backspace");
        assertTrue(pool.wasResourcePlayed(R.raw.key_delete_style));

        // While an app records, a press makes no sound; once the recording ends, it does again
        ShadowAudioManager audio = shadowOf(state.audioManager);
        // Registers one active recording with listeners notified (the true flag), then runs the
        // looper so the keyboard's reaction to the change is in place before the next tap.
        audio.setActiveRecordingConfigurations(
                Collections.singletonList(audio.createActiveRecordingConfiguration(1, 1, "com.example.recorder")), true);
        ShadowLooper.idleMainLooper();
        // Plays from the earlier presses are cleared, so the assertion below sees only this tap.
        pool.clearPlayed();
        rig.tap("a");
        assertFalse(pool.wasResourcePlayed(R.raw.key_style));
        // An empty list ends the recording; after the looper runs, the same tap plays the key
        // sound again.
        audio.setActiveRecordingConfigurations(Collections.emptyList(), true);
        ShadowLooper.idleMainLooper();
        rig.tap("a");
        assertTrue(pool.wasResourcePlayed(R.raw.key_style));
    }

    /** The engine's start checks the ringer (DispatchTask kind 7): with the ringer silent a press makes no sound. */
    @Test
    public void withTheRingerSilentAKeyPressMakesNoSound() throws Exception {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sound_on_keypress", true).commit();
        android.media.AudioManager manager = RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager.class);
        manager.setStreamVolume(android.media.AudioManager.STREAM_SYSTEM, 5, 0);
        manager.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.tap("a");
        ClipboardHistoryWatcher.ClipboardHistoryState state = ClipboardHistoryWatcher.activeState;
        // Waits both for the sounds to exist and for audible to turn false, because the ringer
        // check may finish after the sounds are handed over; the loop is still capped at 200
        // rounds.
        for (int i = 0; i < 200 && (state.sounds == null || state.audible); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Only the key sound is marked loaded, since this test presses no delete key.
        ShadowSoundPool pool = shadowOf(state.sounds.pool);
        pool.notifyResourceLoaded(R.raw.key_style, true);
        rig.tap("a");
        assertFalse(pool.wasResourcePlayed(R.raw.key_style));
    }
}
