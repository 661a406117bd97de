/*
 * Creates daemon threads named ctc-langpack-eval, so these workers on their own never keep the JVM
 * running.
 */
package decode;

import java.util.concurrent.ThreadFactory;

public final class LangpackEvalThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "ctc-langpack-eval");
        thread.setDaemon(true);
        return thread;
    }
}
