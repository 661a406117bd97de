package voice;

import app.entity.Logger;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;

/**
 * Lazily creates one [VoicePackStore] for the whole process, rooted in the
 * application's files and cache directories.
 */
public final class VoicePackProvider {
    public static final VoicePackProvider INSTANCE = new VoicePackProvider();

    @SuppressLint("StaticFieldLeak")
    public static volatile VoicePackStore cached;
    /**
     * Double-checked locking: volatile publishes the store to all threads, and the synchronized
     * recheck creates it only once. Only the first caller's context is used, and only its
     * application context is kept.
     */
    public final VoicePackStore get(Context context) {
        if (cached == null) {
            synchronized (this) {
                if (cached == null) {
                    cached = new VoicePackStore(
                            new File(context.getApplicationContext().getFilesDir(), "voicepacks"),
                            context.getApplicationContext().getCacheDir(), new Logger(2));
                }
            }
        }
        return cached;
    }

    /** The same store under the name the voice switch calls. */
    public final VoicePackStore getInstance(Context context) {
        return get(context);
    }
}
