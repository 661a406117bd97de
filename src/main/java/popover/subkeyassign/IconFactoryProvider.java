/*
 * Produces values on demand for a fixed integer kind, and the caller casts the result to the type
 * that kind yields. Kinds cover state holders with a fixed starting value, three vector icons
 * built from path strings, a main-thread Handler, two ways of getting an executor, a default
 * backend and a compiled date regular expression. Kind 1 does no work and just returns Unit. This
 * class keeps no cache, so kinds constructed here give a fresh object on each invoke.
 */
package popover.subkeyassign;

import runtime.Dp;
import kotlin.jvm.functions.Function0;

import android.os.Handler;
import android.os.Looper;

import app.compose.text.ComposeHelpers;
import app.entity.NamedThreadFactory;
import app.lorritec.keyboard.brain.BrainProcessService;
import app.lorritec.keyboard.customization.SlotEditTarget;
import app.style.IconVector.VectorBuilder;
import app.style.PathParser;
import colorspace.ColorDefaults;
import colorspace.SolidBrush;
import kotlin.text.Regex;
import kotlinx.coroutines.Dispatchers;
import coroutines.DispatcherBackedExecutor;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlin.coroutines.CoroutineContext;
import icons.IconPathBuilder;
import kotlin.Unit;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class IconFactoryProvider implements Function0 {
    /**
     * Codes 0 to 9 have their own case; any other value reaches the regular-expression default.
     */
    public final int kind;

    public IconFactoryProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A state holder starting at SlotEditTarget.GLOBAL; kind 5 does the same with
                // Boolean.FALSE.
                return ComposeHelpers.newStateHolder(SlotEditTarget.GLOBAL, Dp.defaultPolicy);
            case 1:
                return Unit.INSTANCE;
            case 2:
                VectorBuilder vectorBuilder = new VectorBuilder("LorriTecIcons.Straighten", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                List path = PathParser.parse("M3.8 7H20.2A1.8 1.8 0 0 1 22 8.8V15.2A1.8 1.8 0 0 1 20.2 17H3.8A1.8 1.8 0 0 1 2 15.2V8.8A1.8 1.8 0 0 1 3.8 7Z");
                long color = ColorDefaults.defaultColor;
                VectorBuilder.addPath(vectorBuilder, path, null, new SolidBrush(color), 2.0f, 1, 1, 15454);
                List path2 = PathParser.parse("M6 7V10.5M10 7V12M14 7V10.5M18 7V12");
                long color2 = ColorDefaults.defaultColor;
                VectorBuilder.addPath(vectorBuilder, path2, null, new SolidBrush(color2), 2.0f, 1, 1, 15454);
                return vectorBuilder.build();
            case 3:
                VectorBuilder vectorBuilder2 = new VectorBuilder("LorriTecIcons.ArrowBack", 24, 24, 24.0f, 24.0f, 0L, 0, true, 96);
                List path3 = PathParser.parse("M19.5 12H4.8M11 5.8L4.8 12L11 18.2");
                long color3 = ColorDefaults.defaultColor;
                VectorBuilder.addPath(vectorBuilder2, path3, null, new SolidBrush(color3), 2.0f, 1, 1, 15454);
                return vectorBuilder2.build();
            case 4:
                VectorBuilder vectorBuilder3 = new VectorBuilder("LorriTecIcons.Tune", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                // Every stroke path below uses width 2, and the builder wrapped here is the one
                // built and returned.
                IconPathBuilder iconPathBuilder = new IconPathBuilder(vectorBuilder3);
                iconPathBuilder.addStrokePath("M3 6.5H12.5M17.5 6.5H21", 2.0f);
                iconPathBuilder.addStrokePath("M15 4.3V8.7", 2.0f);
                iconPathBuilder.addStrokePath("M3 12H6.5M11.5 12H21", 2.0f);
                iconPathBuilder.addStrokePath("M9 9.8V14.2", 2.0f);
                iconPathBuilder.addStrokePath("M3 17.5H14.5M19.5 17.5H21", 2.0f);
                iconPathBuilder.addStrokePath("M17 15.3V19.7", 2.0f);
                return vectorBuilder3.build();
            case 5:
                return ComposeHelpers.newStateHolder(Boolean.FALSE, Dp.defaultPolicy);
            case 6:
                // A new Handler bound to the main looper, so anything posted through it runs on
                // the main thread whichever thread posts it.
                return new Handler(Looper.getMainLooper());
            case 7:
                // Use the dispatcher's own executor if it has one, else wrap the dispatcher
                CoroutineContext coroutineContext = Dispatchers.getDefault();
                ExecutorCoroutineDispatcher dispatcher = coroutineContext instanceof ExecutorCoroutineDispatcher ? (ExecutorCoroutineDispatcher) coroutineContext : null;
                Executor executor = dispatcher != null ? dispatcher.getExecutor() : null;
                if (executor == null) {
                    executor = new DispatcherBackedExecutor(coroutineContext);
                }
                return executor;
            case 8:
                // Each call creates a separate single-thread executor with threads from
                // NamedThreadFactory(2). Nothing here shuts it down.
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
            case 9:
                return BrainProcessService.createDefaultBackend();
            default:
                // Compiles a new Regex on each call. It matches a day-month-year or year-month-day
                // date with a two-digit day of 01 to 31, a month of 01 to 12 and a year from 1900
                // to 2099. Each separator is a hyphen or one of several dash characters. The
                // lookarounds stop matches inside longer words, numbers or slash-, dot- or
                // dash-joined runs, and a trailing dot followed by a digit also blocks a match.
                return new Regex("(?<![\\p{L}\\p{M}\\p{N}_.\\-‐‑–/])(?:(?:0[1-9]|[12][0-9]|3[01])[\\-‐‑–](?:0[1-9]|1[0-2])[\\-‐‑–](?:19|20)[0-9]{2}|(?:19|20)[0-9]{2}[\\-‐‑–](?:0[1-9]|1[0-2])[\\-‐‑–](?:0[1-9]|[12][0-9]|3[01]))(?![\\p{L}\\p{M}\\p{N}_\\-‐‑–/]|\\.[0-9])");
        }
    }
}
