/*
 * Creates daemon threads, each named ck-brain-chip, so these threads never keep the JVM from
 * exiting.
 */
package app.lorritec.keyboard;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(
            Runnable runnable) {
        Thread thread = new Thread(runnable,
                "ck-brain-chip");
        thread.setDaemon(true);
        return thread;
    }
}
