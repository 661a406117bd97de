/*
 * Loads the test pack's manifest, resolves an engine for it through the shared registry, and opens
 * a session on the pack's folder. It then streams a recording in 1600-sample chunks and checks the
 * final transcript.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import voice.EngineRegistry;
import voice.SpeechEngineOptions;
import voice.VoicePackManifest;
import voice.VoiceSession;
import voice.VoiceStream;

@RunWith(RobolectricTestRunner.class)
public class VoiceEngineTest {
    @Test
    public void theZipformerEngineRecognisesTheRecordingThroughOnnxRuntime() throws Exception {
        File dir = new File(VoiceEngineTest.class.getResource("/voicepack/manifest.json").toURI()).getParentFile();
        String text = new String(Files.readAllBytes(new File(dir, "manifest.json").toPath()), "UTF-8");
        // The casts to Valid and Supported throw ClassCastException if the manifest is rejected or
        // no engine supports it.
        VoicePackManifest manifest = ((VoicePackManifest.ParseResult.Valid) VoicePackManifest.ManifestParser.INSTANCE.parse(1, text)).getManifest();
        EngineRegistry.ResolveResult resolved = EngineRegistry.shared.getValue().resolve(manifest);
        // try-with-resources closes the session, and the model it loaded, even when an assertion
        // fails.
        try (VoiceSession session = ((EngineRegistry.ResolveResult.Supported) resolved).getFactory()
                .open(dir, new SpeechEngineOptions(1, Collections.emptyMap()))) {
            VoiceStream stream = session.newStream();
            // The recording is 16-bit mono PCM after a 44-byte WAV header, fed as the microphone hands it on.
            byte[] wav = Files.readAllBytes(new File(dir, "xin_chao.wav").toPath());
            ByteBuffer pcm = ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN);
            float[] samples = new float[pcm.remaining() / 2];
            // Dividing by 32768 maps 16-bit samples into [-1, 1): -32768 becomes -1.0 and 16384
            // becomes 0.5.
            for (int i = 0; i < samples.length; i++) samples[i] = pcm.getShort() / 32768f;
            // Feeds 1600 samples per push with a shorter last chunk, e.g. 4000 samples go as 1600,
            // 1600, 800.
            for (int at = 0; at < samples.length; at += 1600) {
                stream.pushAudio(Arrays.copyOfRange(samples, at, Math.min(samples.length, at + 1600)));
            }
            // finish flushes the stream and returns the final result.
            assertEquals("Xin chào", stream.finish().getText());
        }
    }
}
