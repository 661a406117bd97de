/*
 * A coroutine body that loads the mascot sprite sheet from app resources. It parses a JSON
 * description of the cell size, grid and clips, decodes the matching bitmap, and checks that the
 * bitmap's size equals the grid times the cell size. If all checks pass it returns a
 * LorriTecSpriteSheet. Most failures are logged under the "LauncherActivity" tag and return null,
 * and a missing bitmap returns null without a log entry.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.text.Charsets;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.LorriTecMascotAssets$loadSpriteSheet$decoded$1", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class MascotSpriteSheetLoader extends i_2 implements Function2 {
    public final ResourceCache source;

    public MascotSpriteSheetLoader(ResourceCache source, kotlin.coroutines.Continuation<? super MascotSpriteSheetLoader> completion) {
        super(2, (kotlin.coroutines.Continuation) completion);
        this.source = source;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Each start gets a new instance that shares the same ResourceCache.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new MascotSpriteSheetLoader(this.source, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance through create and runs its body straight away with Unit
        // as the resume value.
        return ((MascotSpriteSheetLoader) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result.
        kotlin.ResultKt.throwOnFailure(result);
        Resources resources = this.source.resources;
        float posterWidth = LauncherUiKt.getPosterWidth();
        Exception e;
        BufferedReader bufferedReader;
        try {
            // A missing resource or reader setup failure is logged, and the method returns null.
            InputStream openRawResource = resources.openRawResource(R.raw.lorritec_motion);
            Charset charset = Charsets.UTF_8;
            InputStreamReader inputStreamReader = new InputStreamReader(openRawResource, charset);
            bufferedReader = new BufferedReader(inputStreamReader, 8192);
        } catch (Exception e4) {
            e = e4;
            Log.w("LauncherActivity", "LorriTec mascot motion failed to load", e);
            return null;
        }
        JSONObject json;
        try {
            // The text that A.r_2.u produces from the reader is parsed as a single JSON object.
            json = new JSONObject(A.r_2.u(bufferedReader));
        } catch (Throwable readError) {
            // On a read or parse error, the reader and that error go to B.s0_2.o before the error
            // is rethrown. An Exception is then logged and turned into null, while an Error is not
            // caught and leaves the method.
            try {
                throw readError;
            } catch (Throwable rethrown) {
                try {
                    B.s0_2.o(bufferedReader, readError);
                    throw rethrown;
                } catch (Exception e3) {
                    e = e3;
                    Log.w("LauncherActivity", "LorriTec mascot motion failed to load", e);
                    return null;
                }
            }
        }
        long cellSize;
        int columns;
        int rows;
        int cellWidth;
        int cellHeight;
        LorriTecClip startupClip;
        LorriTecClip greetClip;
        h0.d_2 imageBitmap;
        try {
            // On success the reader goes to B.s0_2.o with no error before the JSON fields are
            // read.
            B.s0_2.o(bufferedReader, null);
            JSONArray jSONArray = json.getJSONArray("cell_px");
            // Width sits in the high 32 bits and height in the low 32 bits, matching how they are
            // unpacked below. For example, cell_px [64, 48] gives cellWidth 64 and cellHeight 48.
            cellSize = B.s0_2.a(jSONArray.getInt(0), jSONArray.getInt(1));
            columns = json.getInt("columns");
            rows = json.getInt("rows");
            JSONObject clips = json.getJSONObject("clips");
            // Columns, rows and both cell sides must all be positive. Missing or non-integer keys
            // throw a JSONException, which the catch below also logs and turns into null.
            if (columns <= 0 || rows <= 0 || (cellWidth = (int) (cellSize >> 32)) <= 0
                    || (cellHeight = (int) (cellSize & 4294967295L)) <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            startupClip = LauncherUiKt.parseSpriteSheetInfo(clips, columns, rows, "startup");
            greetClip = LauncherUiKt.parseSpriteSheetInfo(clips, columns, rows, "greet");
            imageBitmap = LauncherUiKt.decodeMascotBitmap(resources, R.drawable.lorritec_motion);
            // A bitmap that cannot be decoded returns null without a log entry.
            if (imageBitmap == null) {
                return null;
            }
        } catch (Exception e2) {
            e = e2;
            Log.w("LauncherActivity", "LorriTec mascot motion failed to load", e);
            return null;
        }
        Bitmap bitmap = imageBitmap.a;
        try {
            // The product is computed as a long so that large grids cannot overflow int. For
            // example, 8 columns of 64 px need a 512 px wide bitmap, and 4 rows of 48 px need a
            // height of 192.
            if (bitmap.getWidth() != (long) columns * cellWidth) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (bitmap.getHeight() != (long) rows * cellHeight) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Only the column count is passed on. The packed cell size carries both cell
            // dimensions.
            return new LorriTecSpriteSheet(imageBitmap, cellSize, columns, startupClip, greetClip);
        } catch (Exception e2) {
            e = e2;
        }
        Log.w("LauncherActivity", "LorriTec mascot motion failed to load", e);
        return null;
    }
}
