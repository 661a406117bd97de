/*
 * Runnable that picks one of two jobs by kind. Kind 0 hydrates a PersonalizationSqliteStore with
 * the current clock time and then counts down a CountDownLatch. Any other kind runs the string
 * argument through CustomShortSwipeExecutor.runAction.
 */
package app.entity;

import app.lorritec.keyboard.customization.CustomShortSwipeExecutor;
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore;

import java.util.concurrent.CountDownLatch;

/** Runnables with an owner and one argument: latched store hydration and a short-swipe action. */
public final class LatchedTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public LatchedTask(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PersonalizationSqliteStore store = (PersonalizationSqliteStore) owner;
                CountDownLatch latch = (CountDownLatch) argument;
                try {
                    store.hydrate(System.currentTimeMillis());
                } finally {
                    // countDown sits in finally, so a thread waiting on the latch is released even
                    // when hydrate throws; the exception still leaves run.
                    latch.countDown();
                }
                return;
            }
            default:
                CustomShortSwipeExecutor.runAction((CustomShortSwipeExecutor) owner, (String) argument);
                return;
        }
    }
}
