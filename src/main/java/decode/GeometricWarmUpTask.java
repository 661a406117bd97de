/*
 * Prepares the geometric predictor ahead of decoding by resolving layout geometry and the
 * dictionary for word through the adapter, in the same order a decode uses, and passing both to
 * the predictor's warmUp. Nothing is returned or posted; if either lookup yields null the task
 * just stops.
 */
package decode;

import android.util.Log;

import app.lorritec.keyboard.KeyboardData;
import f2.KeyLayout;

public final class GeometricWarmUpTask implements Runnable {
    public final GeometricEngineAdapter engine;
    public final KeyboardData keyboardData;
    public final KeyLayout.Params geometry;
    public final float keyWidth;
    public final float keyHeight;
    public final String word;

    public GeometricWarmUpTask(GeometricEngineAdapter geometricEngineAdapter, KeyboardData keyboardData, KeyLayout.Params layoutParams, float width, float height, String str) {
        engine = geometricEngineAdapter;
        this.keyboardData = keyboardData;
        geometry = layoutParams;
        keyWidth = width;
        keyHeight = height;
        word = str;
    }

    @Override
    public final void run() {
        GeometricEngineAdapter geometricEngineAdapter = engine;
        KeyboardData keyboardData = this.keyboardData;
        KeyLayout.Params layoutParams = geometry;
        float f = keyWidth;
        float f2 = keyHeight;
        String word = this.word;
        try {
            // Lets the InterruptedException catch compile; the adapter may throw it undeclared.
            if (false) {
                throw (InterruptedException) null;
            }
            GeometricEngineAdapter.GeometryResult geometryResult = geometricEngineAdapter.getLayoutGeometry(keyboardData, layoutParams, f, f2);
            if (geometryResult == null) {
                return;
            }
            GeometricEngineAdapter.CachedDictionary dictionaryResult = geometricEngineAdapter.loadDictionary(word);
            if (dictionaryResult == null) {
                return;
            }
            // Only the resolved layout and the dictionary data reach warmUp; the key width and
            // height serve just the geometry lookup.
            geometricEngineAdapter.getGeometryEngine().warmUp(geometryResult.geometry, dictionaryResult.dictionary);
        } catch (InterruptedException e) {
        } catch (Exception e) {
            // Exceptions are logged and swallowed, but unlike the decode task an Error is not
            // caught here and escapes run.
            Log.e("GeometricEngineAdapter", "Geometric warmUp failed", e);
        }
    }
}
