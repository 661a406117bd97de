package app.brain;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/** Reads the brain's data files that ship as assets (the confusion graph). */
public final class ModelLoader {
    /** The prediction engine last built, held weakly. */
    public static volatile WeakReference<PredictionEngine> cache;

    private ModelLoader() {
    }

    /** The bytes of the asset at assetPath; null when it is missing, unreadable or longer than maxBytes. */
    public static byte[] load(int maxBytes, Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (out.size() > maxBytes) {
                    return null;
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
