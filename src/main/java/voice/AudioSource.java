package voice;

/**
 * Both implementations here return -1 from read when no samples can be delivered.
 */
public interface AudioSource extends AutoCloseable {
    void start() throws InterruptedException;
    int read(float[] buffer) throws InterruptedException;
    void stop();

    /**
     * The microphone at sampleRate. DiagnosticsMapper kind 2 wraps it in a BufferedMicSource, whose
     * reader thread (app.entity.DispatchRunnable kind 1) is not in the build yet.
     */
    static AudioSource create(int sampleRate) {
        return new AudioRecordSource(sampleRate);
    }

}
