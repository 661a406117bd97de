package voice;

/**
 * Both implementations here return -1 from read when no samples can be delivered.
 */
public interface AudioSource extends AutoCloseable {
    void start() throws InterruptedException;
    int read(float[] buffer) throws InterruptedException;
    void stop();

}
