/*
 * Captures microphone audio with Android's AudioRecord and hands it out as float samples. start
 * builds a recorder through the recordConstructor function and checks that it initialised and is
 * recording. It then attaches an echo canceler when one can be made and swaps both into atomic
 * references under lock, releasing whatever an earlier start left there. read pulls 16-bit samples
 * into a reused short buffer and scales them to floats. stop halts the recorder but keeps it,
 * while close releases the canceler and the recorder and clears both references, after which read
 * returns -1.
 */
package voice;

import kotlin.Result;
import kotlin.ResultKt;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.concurrent.atomic.AtomicReference;

public final class AudioRecordSource implements AudioSource {
    /**
     * Handed to every EchoCancelerReleaser that echoCancelerFor builds.
     */
    public static final Token TOKEN = new Token();
    public final int sampleRate;
    /**
     * Builds the recorder from (sampleRate, bufferSize) as boxed Integers; the constructor binds
     * it to openRecord.
     */
    public final Function2<Object, Object, Object> recordConstructor;
    /**
     * Maps an audio session id to an AutoCloseable canceler or null; the constructor binds it to
     * echoCancelerFor.
     */
    public final Function1<Object, Object> echoCancelerFactory;
    /**
     * Held by start's swap, by stop and by close; read takes no lock and uses whatever recorder it
     * finds.
     */
    public final Object lock;
    /**
     * null before the first successful start and after close; read then returns -1.
     */
    public final AtomicReference<AudioRecord> recorder;
    public final AtomicReference<AutoCloseable> echoCanceler;
    /**
     * Scratch space for read; replaced by a larger array when a request outgrows it, and never
     * shrunk.
     */
    public short[] shortBuffer;

    public AudioRecordSource(int sampleRate) {
        this.sampleRate = sampleRate;
        this.recordConstructor = (rate, size) -> openRecord((Integer) rate, (Integer) size);
        this.echoCancelerFactory = sessionId -> echoCancelerFor((Integer) sessionId);
        this.recorder = new AtomicReference<>(null);
        this.echoCanceler = new AtomicReference<>(null);
        this.lock = new Object();
        this.shortBuffer = new short[0];
    }

    public static final class Token {
    }

    /** Mono 16-bit PCM from the voice-recognition source (ArgPairDispatcher kind 0). */
    @SuppressLint({"MissingPermission"})
    public static AudioRecord openRecord(int sampleRate, int bufferSize) {
        return new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    /**
     * An enabled echo canceler for the audio session, or null (DiagnosticsMapper kind 1). A session
     * id of 0 or below never gets one; any failure gives null, and an effect that can't be enabled
     * is released at once. Enabling answers 0 (SUCCESS) or -2 (ALREADY_EXISTS) when it worked.
     */
    public static AutoCloseable echoCancelerFor(int sessionId) {
        if (sessionId <= 0) return null;
        try {
            if (!AcousticEchoCanceler.isAvailable()) return null;
            AcousticEchoCanceler effect = AcousticEchoCanceler.create(sessionId);
            if (effect == null) return null;
            boolean enabled;
            try {
                int status = effect.setEnabled(true);
                enabled = status == 0 || status == -2;
            } catch (Exception error) {
                enabled = false;
            }
            // The releaser takes over the enabled effect, and closing it releases the effect.
            if (enabled) return new EchoCancelerReleaser(new AtomicReference<>(effect), TOKEN);
            try {
                effect.release();
            } catch (Exception ignored) {
            }
            return null;
        } catch (Exception error) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public void start() {
        try {
            // 16 and 2 are AudioFormat.CHANNEL_IN_MONO and ENCODING_PCM_16BIT, the same format
            // openRecord asks for; a zero or negative answer is an error code and is reported as
            // AudioException.
            int minimumBuffer = AudioRecord.getMinBufferSize(this.sampleRate, 16, 2);
            if (minimumBuffer <= 0) {
                throw new AudioException("getMinBufferSize=" + minimumBuffer);
            }
            // Asks for at least four seconds of 16-bit mono audio: at 16000 Hz, 16000 × 8 = 128000
            // bytes, which is 64000 samples; the platform minimum wins only when it is larger.
            int bufferSize = Math.max(minimumBuffer, this.sampleRate * 8);

            AudioRecord recorder;
            try {
                recorder = (AudioRecord) this.recordConstructor.invoke(this.sampleRate, bufferSize);
            } catch (SecurityException error) {
                throw error;
            } catch (Exception error) {
                throw new AudioException("AudioRecord: " + error.getMessage());
            }

            // 1 is AudioRecord.STATE_INITIALIZED; every failure path from here releases the
            // recorder before throwing, so the failed recorder is not kept.
            if (recorder.getState() != 1) {
                recorder.release();
                throw new AudioException("AudioRecord not initialised");
            }
            try {
                recorder.startRecording();
            } catch (IllegalStateException error) {
                recorder.release();
                throw new AudioException("startRecording: " + error.getMessage());
            }
            // 3 is RECORDSTATE_RECORDING; the state is checked after startRecording as well, since
            // the call itself may return normally.
            if (recorder.getRecordingState() != 3) {
                recorder.release();
                throw new AudioException("recorder did not start (microphone busy?)");
            }

            // A failing echo canceler is tolerated; recording goes on without it.
            Object created;
            try {
                created = (AutoCloseable) this.echoCancelerFactory.invoke(recorder.getAudioSessionId());
            } catch (Throwable error) {
                created = ResultKt.createFailure(error);
            }
            // A throw from the factory becomes a Result failure and maps to null, the same as when
            // no canceler is available.
            AutoCloseable canceler = (AutoCloseable) (created instanceof Result.Failure ? null : created);

            AudioRecord previousRecorder;
            AutoCloseable previousCanceler;
            // Both references are swapped in one locked step, so stop and close never see a new
            // recorder paired with an old canceler.
            synchronized (this.lock) {
                previousRecorder = this.recorder.getAndSet(recorder);
                previousCanceler = this.echoCanceler.getAndSet(canceler);
            }

            // Whatever an earlier start left behind is released outside the lock, canceler first
            // and then the recorder; errors there are swallowed.
            if (previousCanceler != null) {
                try {
                    previousCanceler.close();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
            }

            if (previousRecorder != null) {
                try {
                    previousRecorder.stop();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }

                try {
                    previousRecorder.release();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the number of samples read, possibly fewer than buffer.length, or -1 when there is
     * no recorder or AudioRecord.read answers with a negative error code.
     */
    @Override
    public int read(float[] buffer) {
        AudioRecord record = this.recorder.get();
        if (record == null) {
            return -1;
        } else {
            if (this.shortBuffer.length < buffer.length) {
                this.shortBuffer = new short[buffer.length];
            }

            int count = record.read(this.shortBuffer, 0, buffer.length);
            if (count < 0) {
                return -1;
            } else {
                for (int index = 0; index < count; ++index) {
                    // Scales signed 16-bit values into [-1, 1): 16384 becomes 0.5 and -32768
                    // becomes -1.0.
                    buffer[index] = (float) this.shortBuffer[index] / 32768.0F;
                }

                return count;
            }
        }
    }

    /**
     * Stops capture but keeps the recorder, so a later read still finds it; an
     * IllegalStateException from the recorder is ignored.
     */
    @Override
    public void stop() {
        synchronized (this.lock) {
            AudioRecord record = this.recorder.get();
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * Clears both references under the lock, closing the canceler before stopping and releasing
     * the recorder; a second call finds nulls and does nothing.
     */
    @Override
    public void close() {
        synchronized (this.lock) {
            AutoCloseable canceler = this.echoCanceler.getAndSet(null);
            if (canceler != null) {
                try {
                    canceler.close();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
            }

            AudioRecord record = this.recorder.getAndSet(null);
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }

                record.release();
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
