/*
 * Tests the voice key from three sides. A real recording is fed through the shadow microphone and
 * the recognised words must reach the field. Audio that arrives while the engine loads must be
 * queued. A missing microphone permission must open the permission activity, and a denial is
 * stored and reported on the next press.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.InputType;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import app.lorritec.keyboard.stt.MicPermissionActivity;
import voice.RecognitionEvent;
import voice.VoiceInputController;
import voice.VoicePackProvider;

@RunWith(RobolectricTestRunner.class)
public class VoiceDictationTest {
    @Test
    public void theVoiceKeyStreamsTheRecognisedRecordingIntoTheField() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DirectBootAwarePreferences.get_shared_preferences(app).edit().putBoolean("voice_input_enabled", true).commit();
        VoicePackProvider.cached = null;
        // A fresh provider with the test pack imported gives the engine a model to load.
        VoicePackProvider.INSTANCE.get(app).importArchive(new FileInputStream(VoicePackImportTest.zip(null)));
        // The microphone hands on the recording (16-bit mono PCM after a 44-byte WAV header), then ends
        File dir = new File(getClass().getResource("/voicepack/xin_chao.wav").toURI()).getParentFile();
        byte[] wav = Files.readAllBytes(new File(dir, "xin_chao.wav").toPath());
        // Skips the 44-byte header; WAV samples are little-endian.
        ByteBuffer pcm = ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Hands on as many whole samples as asked for and left, e.g. 1024 asked with 3
                // bytes left gives 1; once the data ends each read returns 0.
                int n = Math.min(size, pcm.remaining() / 2);
                for (int i = 0; i < n; i++) data[offset + i] = pcm.getShort();
                return n;
            }
        });
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // Sliding the voice-typing key starts dictation.
        rig.slide("voice_typing");
        // Waits up to 400 × 50 ms (about 20 seconds), leaving once the session has ended and the
        // field holds text.
        for (int i = 0; i < 400 && (rig.service.getVoiceInput().getSessionActive() || rig.text().isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // trim drops spacing the commit may add around the words.
        assertEquals("Xin chào", rig.text().trim());
    }

    @Test
    public void audioHeardWhileTheEngineLoadsWaitsForIt() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        VoiceInputController voice = rig.service.getVoiceInput();
        // The toggle starts a session whose engine is still loading when the chunk arrives.
        voice.dispatchEvent(RecognitionEvent.Toggle.INSTANCE);
        voice.dispatchEvent(new RecognitionEvent.AudioChunk(new float[] {0.25f}));
        // The chunk is held in the pending queue rather than dropped.
        assertEquals(1, voice.state.pending.size());
        voice.cancel();
    }

    @Test
    public void withoutTheMicrophoneTheVoiceKeyAsksAndADenialBlocksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This test grants no RECORD_AUDIO permission, so the key must ask for it.
        DirectBootAwarePreferences.get_shared_preferences(app).edit().putBoolean("voice_input_enabled", true).commit();
        VoicePackProvider.cached = null;
        VoicePackProvider.INSTANCE.get(app).importArchive(new FileInputStream(VoicePackImportTest.zip(null)));
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.slide("voice_typing");
        // Builds the activity from the intent the key started.
        MicPermissionActivity ask = Robolectric.buildActivity(MicPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The user denies the prompt the activity raises (no rationale to show: the microphone is blocked)
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // The denial is recorded under "voice_mic_permission_blocked".
        assertTrue(DirectBootAwarePreferences.get_shared_preferences(app).getBoolean("voice_mic_permission_blocked", false));
        // Its dialog points to the app's settings, and closing it closes the activity
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's positive button opens this app's system settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(ask.isFinishing());
        // Pressed again, the key says the microphone is blocked
        rig.slide("voice_typing");
        // On the second press the input shows the blocked message, and nothing is typed.
        assertTrue(SettingsJobsTest.texts(rig.input).stream().anyMatch(t -> t.startsWith(app.getString(R.string.voice_permission_blocked))));
        assertEquals("", rig.text());
    }
}
