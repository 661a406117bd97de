/*
 * Performs one swipe decode off the main thread and hands the outcome back through the adapter's
 * main handler. It asks the adapter for layout geometry, then for the dictionary tied to word,
 * optionally shifts the trace vertically by a configured fraction of key size, runs the geometric
 * predictor, and passes its raw output with the dictionary's word index, tier map and fallback map
 * to the adapter's predict. The adapter's shared sequence counter decides delivery: a result is
 * posted only while that counter still equals requestId, so decodes overtaken by a newer request
 * are discarded.
 */
package decode;

import android.os.Handler;
import android.util.Log;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.KeyboardData;
import app.lorritec.keyboard.PredictionCommitTask;
import app.lorritec.keyboard.PredictionResult;
import kotlin.collections.CollectionsKt;
import f2.KeyLayout;
import app.lorritec.swipe.GeometricSwipePredictor;
import app.lorritec.swipe.GeometricSwipeRequest;
import app.lorritec.swipe.KeyboardLayout;
import app.lorritec.swipe.WordCandidate;
import app.lorritec.swipe.TracePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class GeometricDecodeTask2 implements Runnable {
    public final PredictionCommitTask callback;
    public final GeometricEngineAdapter engine;
    public final KeyboardData keyboardData;
    public final KeyLayout.Params geometry;
    public final float keyWidth;
    public final float keyHeight;
    public final String word;
    public final ArrayList points;
    public final long requestId;

    public GeometricDecodeTask2(GeometricEngineAdapter geometricEngineAdapter, KeyboardData keyboardData, KeyLayout.Params layoutParams, float width, float height, String str, ArrayList list, long requestId, PredictionCommitTask predictionCommitTask) {
        engine = geometricEngineAdapter;
        this.keyboardData = keyboardData;
        geometry = layoutParams;
        keyWidth = width;
        keyHeight = height;
        word = str;
        points = list;
        this.requestId = requestId;
        callback = predictionCommitTask;
    }

    @Override
    public final void run() {
        GeometricEngineAdapter geometricEngineAdapter = engine;
        Handler handler2 = geometricEngineAdapter.mainHandler;
        AtomicLong atomicLong = geometricEngineAdapter.sequence;
        KeyboardData keyboardData = this.keyboardData;
        KeyLayout.Params layoutParams = geometry;
        float f = keyWidth;
        float f2 = keyHeight;
        long j = requestId;
        PredictionCommitTask predictionCommitTask = callback;
        // One empty list serves as both lists of the empty result, used when geometry or
        // dictionary is missing and when decoding throws.
        java.util.List emptyList = CollectionsKt.emptyList();
        try {
            // Lets the InterruptedException catch compile; the adapter may throw it undeclared.
            if (false) {
                throw (InterruptedException) null;
            }
            GeometricEngineAdapter.GeometryResult geometryResult = geometricEngineAdapter.getLayoutGeometry(keyboardData, layoutParams, f, f2);
            String word = this.word;
            // The dictionary is loaded only once geometry exists; a null from either lookup leads
            // to the empty result.
            GeometricEngineAdapter.CachedDictionary dictionaryResult = geometryResult != null ? geometricEngineAdapter.loadDictionary(word) : null;
            PredictionResult predictionResult;
            if (geometryResult != null && dictionaryResult != null) {
                int finger_occlusion_offset = Config.Companion.globalConfig().finger_occlusion_offset;
                float extent = geometryResult.extent;
                int keyCount = geometryResult.keyCount;
                float pixelsPerKeyX;
                // A zero offset, a non-positive extent or no keys leaves the trace unshifted and
                // keeps keyCount out of the division. For example, offset 20 with extent 300 over
                // 10 keys gives 0.2 * 30 = 6 added to every y.
                if (finger_occlusion_offset != 0 && !(extent <= 0.0f) && keyCount > 0) {
                    // Vertical shift as a percentage of the average key extent.
                    pixelsPerKeyX = (finger_occlusion_offset / 100.0f) * (extent / keyCount);
                } else {
                    pixelsPerKeyX = 0.0f;
                }
                ArrayList tracePoints = points;
                // Shifted points go into a fresh list with x and timestamps kept, so the caller's
                // points list is not modified.
                if (pixelsPerKeyX != 0.0f) {
                    ArrayList arrayList = new ArrayList<>(tracePoints.size());
                    Iterator it = tracePoints.iterator();
                    while (it.hasNext()) {
                        TracePoint tracePoint2 = (TracePoint) it.next();
                        float f32 = tracePoint2.x;
                        float f62 = tracePoint2.y + pixelsPerKeyX;
                        long jL = tracePoint2.timeMillis;
                        arrayList.add(new TracePoint(f32, f62, jL));
                    }
                    tracePoints = arrayList;
                }
                GeometricSwipePredictor geometricDecoder = geometricEngineAdapter.getGeometryEngine();
                KeyboardLayout keyGeometry = geometryResult.geometry;
                WordCandidate swipeDictionary = dictionaryResult.dictionary;
                PredictionResult g = geometricDecoder.predict(new GeometricSwipeRequest(tracePoints, f, f2, keyGeometry, swipeDictionary));
                HashMap<String, Integer> wordIndex = dictionaryResult.wordIndex;
                // The adapter's predict result, not the raw predictor output, is what gets
                // delivered.
                predictionResult = geometricEngineAdapter.predict(g, word, wordIndex, (Map) dictionaryResult.tierMap, (Map) dictionaryResult.fallbackMap);
            } else {
                predictionResult = new PredictionResult(emptyList, emptyList, null);
            }
            // Drop the result if a newer request has started meanwhile.
            if (atomicLong.get() != j) {
                return;
            }
            // Delivery is posted to the handler rather than called directly, so the callback runs
            // on the handler's thread.
            handler2.post(new PredictionDeliveryTask(geometricEngineAdapter, j, predictionCommitTask, predictionResult));
        } catch (InterruptedException e) {
        } catch (Throwable t) {
            // Any other failure is logged and replaced by the empty result, posted under the same
            // requestId check as a success so the callback still hears back; interruption alone
            // ends the task silently.
            Log.e("GeometricEngineAdapter", "Geometric decode failed", t);
            PredictionResult predictionResult = new PredictionResult(emptyList, emptyList, null);
            if (atomicLong.get() == j) {
                handler2.post(new PredictionDeliveryTask(geometricEngineAdapter, j, predictionCommitTask, predictionResult));
            }
        }
    }
}
