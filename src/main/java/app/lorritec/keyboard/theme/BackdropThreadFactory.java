package app.lorritec.keyboard.theme;

import java.util.concurrent.ThreadFactory;

/**
 * A thread factory that hands each runnable to BackdropDrawable.newPaintThread and returns the
 * thread it makes.
 */
public final class BackdropThreadFactory implements ThreadFactory {
    public BackdropThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return BackdropDrawable.newPaintThread(runnable);
    }
}
