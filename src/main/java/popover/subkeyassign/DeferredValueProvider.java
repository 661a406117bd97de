/*
 * Supplies values on demand, chosen by a fixed integer kind. invoke returns each one as Object, so
 * the caller must know which type its kind yields. Some kinds create observable state holders with
 * a fixed starting value, and others create registries, executors or default instances. Three
 * kinds assemble 24 by 24 vector icons from path strings, one reads the clock and the default
 * compiles a regular expression. This class keeps no cache, so kinds that construct objects here,
 * such as 2 and 3, return a new instance on every call.
 */
package popover.subkeyassign;

import runtime.Dp;

import kotlin.jvm.functions.Function0;

import android.os.SystemClock;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.LorriTecService;
import app.lorritec.keyboard.customization.CustomShortSwipeExecutor;
import app.lorritec.keyboard.customization.IntentEditorDialogKt;
import app.lorritec.keyboard.ml.SwipeMLDataStore;
import app.style.IconVector.VectorBuilder;
import app.style.PathParser;
import colorspace.ColorDefaults;
import colorspace.SolidBrush;
import decode.LangpackEvalThreadFactory;
import kotlin.text.Regex;
import j2.SettingsSnapshot;
import icons.IconPathBuilder;
import voice.EngineRegistry;

import java.util.List;
import java.util.concurrent.Executors;

public final class DeferredValueProvider implements Function0 {
    /**
     * Fixed at construction. Codes 0 to 13 have their own case, and every other value reaches the
     * regular-expression default.
     */
    public final int kind;

    public DeferredValueProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        Object obj = null;
        // Shared policy passed to each state holder created below.
        Dp dp = Dp.defaultPolicy;
        switch (this.kind) {
            case 0:
                LorriTecService.LorriTecServiceCompanion.LayoutSelection selection = LorriTecService.LorriTecServiceCompanion.currentSelection();
                // With no current selection, obj stays null and kind 0 returns null.
                if (selection != null) {
                    obj = selection.layout;
                }
                return obj;
            case 1:
                // Kinds 1, 8 and 9 all create a holder starting at null; kind 7 starts at
                // SettingsSnapshot.MERGE instead.
                return ComposeHelpers.newStateHolder(null, dp);
            case 2:
                return new EngineRegistry(EngineRegistry.builtInEngines);
            case 3:
                // Each call creates a separate single-thread executor whose thread comes from the
                // given factory. Nothing here shuts it down.
                return Executors.newSingleThreadExecutor(new LangpackEvalThreadFactory());
            case 4:
                // Each icon kind sets up a 24 by 24 builder, adds its paths in order and returns
                // the built vector.
                VectorBuilder vectorBuilder = new VectorBuilder("LorriTecIcons.NewReleases", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                List path = PathParser.parse("M12 2.4L14.91 4.98L18.79 5.21L19.02 9.09L21.6 12L19.02 14.91L18.79 18.79L14.91 19.02L12 21.6L9.09 19.02L5.21 18.79L4.98 14.91L2.4 12L4.98 9.09L5.21 5.21L9.09 4.98Z");
                long color = ColorDefaults.defaultColor;
                VectorBuilder.addPath(vectorBuilder, path, null, new SolidBrush(color), 2.0f, 1, 1, 15454);
                List path2 = PathParser.parse("M12 7.8V12.6");
                long color2 = ColorDefaults.defaultColor;
                VectorBuilder.addPath(vectorBuilder, path2, null, new SolidBrush(color2), 2.0f, 1, 1, 15454);
                List path3 = PathParser.parse("M10.85 15.9A1.15 1.15 0 1 0 13.15 15.9A1.15 1.15 0 1 0 10.85 15.9Z");
                long color3 = ColorDefaults.defaultColor;
                // Unlike the two paths above, this third path passes the brush in the other brush
                // slot with a width of 0.
                VectorBuilder.addPath(vectorBuilder, path3, new SolidBrush(color3), null, 0.0f, 0, 0, 16374);
                return vectorBuilder.build();
            case 5:
                VectorBuilder vectorBuilder2 = new VectorBuilder("LorriTecIcons.Settings", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                List path4 = PathParser.parse("M10.42 2.53L13.58 2.53L13.78 4.92L15.74 5.73L17.58 4.19L19.81 6.42L18.27 8.26L19.08 10.22L21.47 10.42L21.47 13.58L19.08 13.78L18.27 15.74L19.81 17.58L17.58 19.81L15.74 18.27L13.78 19.08L13.58 21.47L10.42 21.47L10.22 19.08L8.26 18.27L6.42 19.81L4.19 17.58L5.73 15.74L4.92 13.78L2.53 13.58L2.53 10.42L4.92 10.22L5.73 8.26L4.19 6.42L6.42 4.19L8.26 5.73L10.22 4.92Z");
                long color4 = ColorDefaults.defaultColor;
                VectorBuilder.addPath(vectorBuilder2, path4, null, new SolidBrush(color4), 2.0f, 1, 1, 15454);
                List path5 = PathParser.parse("M8.9 12A3.1 3.1 0 1 0 15.1 12A3.1 3.1 0 1 0 8.9 12Z");
                long color5 = ColorDefaults.defaultColor;
                VectorBuilder.addPath(vectorBuilder2, path5, null, new SolidBrush(color5), 2.0f, 1, 1, 15454);
                return vectorBuilder2.build();
            case 6:
                VectorBuilder vectorBuilder3 = new VectorBuilder("LorriTecIcons.AccessibilityNew", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                // Paths are added through this wrapper, and the wrapped builder is what gets built
                // and returned.
                IconPathBuilder iconPathBuilder = new IconPathBuilder(vectorBuilder3);
                iconPathBuilder.addFillPath("M10.1 4.6A1.9 1.9 0 1 0 13.9 4.6A1.9 1.9 0 1 0 10.1 4.6Z");
                iconPathBuilder.addStrokePath("M4.5 8.6Q12 10.6 19.5 8.6", 2.0f);
                iconPathBuilder.addStrokePath("M12 10.2V14.6", 2.0f);
                iconPathBuilder.addStrokePath("M12 14.6L9.3 20.8M12 14.6L14.7 20.8", 2.0f);
                return vectorBuilder3.build();
            case 7:
                return ComposeHelpers.newStateHolder(SettingsSnapshot.MERGE, dp);
            case 8:
                return ComposeHelpers.newStateHolder(null, dp);
            case 9:
                return ComposeHelpers.newStateHolder(null, dp);
            case 10:
                return CustomShortSwipeExecutor.createDefault();
            case 11:
                return IntentEditorDialogKt.createDefault();
            case 12:
                return SwipeMLDataStore.createDefault();
            case 13:
                // Milliseconds since boot, boxed as a Long. The count keeps running through deep
                // sleep and is not wall-clock time, so differences between two readings measure
                // elapsed intervals.
                return Long.valueOf(SystemClock.elapsedRealtime());
            default:
                // Compiles a new Regex on each call. The lookbehind and lookahead reject any match
                // touching a letter, mark, digit, underscore or @, so keywords match only as whole
                // tokens. Multi-word keywords accept runs of spaces or tabs between their words.
                return new Regex("(?<![\\p{L}\\p{M}\\p{N}_@])(?:(s[đd]t|[đd]t|(?:s[ốo][\\p{Zs}\\t]+)?[đd]i[ệe]n[\\p{Zs}\\t]+tho[ạa]i|tel|phone|hotline)|stk|s[ốo][\\p{Zs}\\t]+tk|t[àa]i[\\p{Zs}\\t]+kho[ảa]n|account|vcb|vietcombank|tcb|techcombank|mb|mbbank|bidv|acb|vpbank|tpbank|agribuzz|agribank|vietinbank|sacombank|msb|ocb|shb|hdbank|vib|seabank|eximbank|momo)(?![\\p{L}\\p{M}\\p{N}_@])");
        }
    }
}
