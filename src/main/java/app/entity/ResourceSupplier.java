/*
 * Serves as a factory: each call to invoke switches on the `kind` given at construction and
 * returns the value for that kind. Cases 0 to 5 and the default build a new object on every call
 * (an EntityMemory, an executor, a vector image or a Regex). A caller needing a single shared
 * instance has to keep the first result. Case 6 returns Unit.INSTANCE, and cases 7 to 12 return
 * whatever the named helper or the clipboard watcher's `handlerLazy` supplies.
 */
package app.entity;

import android.os.Handler;

import app.lorritec.keyboard.customization.CommandPaletteDialogKt;
import app.lorritec.keyboard.ml.SwipeTraceLogger;
import app.style.PathParser;
import app.style.VectorImage;
import icons.IconPathBuilder;
import app.clipboard.ClipboardHistoryWatcher;
import colorspace.ColorDefaults;
import colorspace.SolidBrush;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import state.Dp;
import kotlin.text.Regex;
import app.compose.text.ComposeHelpers;
import layout.AppUtilsKt;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ResourceSupplier implements Function0 {
    public final int kind;

    public ResourceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new EntityMemory();
            case 1: {
                // The pool has one core thread and a maximum of one, so tasks run one at a time.
                // The LinkedBlockingQueue has no capacity bound, so extra tasks wait in submission
                // order instead of being rejected. Idle threads are kept for 15 seconds.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(1));
                // Allows even the single core thread to exit after 15 idle seconds, so an unused
                // executor holds no thread. A later task starts a fresh one through
                // NamedThreadFactory(1).
                threadPoolExecutor.allowCoreThreadTimeOut(true);
                return threadPoolExecutor;
            }
            case 2: {
                float defaultWidth;
                // The chained assignment gives both width and height the int 24, widened to float.
                float defaultHeight = defaultWidth = 24;
                VectorImage.VectorBuilder vectorBuilder = new VectorImage.VectorBuilder("LorriTecIcons.Apps", defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, false, 96);
                IconPathBuilder iconPathBuilder = new IconPathBuilder(vectorBuilder);
                // This icon is drawn through IconPathBuilder.addFillPath, which takes the raw path
                // strings. Cases 3 to 5 instead parse each string with PathParser.parse and add it
                // through VectorBuilder.addPath with a SolidBrush.
                iconPathBuilder.addFillPath("M4.6 3.5H6.4A1.1 1.1 0 0 1 7.5 4.6V6.4A1.1 1.1 0 0 1 6.4 7.5H4.6A1.1 1.1 0 0 1 3.5 6.4V4.6A1.1 1.1 0 0 1 4.6 3.5Z");
                iconPathBuilder.addFillPath("M11.1 3.5H12.9A1.1 1.1 0 0 1 14 4.6V6.4A1.1 1.1 0 0 1 12.9 7.5H11.1A1.1 1.1 0 0 1 10 6.4V4.6A1.1 1.1 0 0 1 11.1 3.5Z");
                iconPathBuilder.addFillPath("M17.6 3.5H19.4A1.1 1.1 0 0 1 20.5 4.6V6.4A1.1 1.1 0 0 1 19.4 7.5H17.6A1.1 1.1 0 0 1 16.5 6.4V4.6A1.1 1.1 0 0 1 17.6 3.5Z");
                iconPathBuilder.addFillPath("M4.6 10H6.4A1.1 1.1 0 0 1 7.5 11.1V12.9A1.1 1.1 0 0 1 6.4 14H4.6A1.1 1.1 0 0 1 3.5 12.9V11.1A1.1 1.1 0 0 1 4.6 10Z");
                iconPathBuilder.addFillPath("M11.1 10H12.9A1.1 1.1 0 0 1 14 11.1V12.9A1.1 1.1 0 0 1 12.9 14H11.1A1.1 1.1 0 0 1 10 12.9V11.1A1.1 1.1 0 0 1 11.1 10Z");
                iconPathBuilder.addFillPath("M17.6 10H19.4A1.1 1.1 0 0 1 20.5 11.1V12.9A1.1 1.1 0 0 1 19.4 14H17.6A1.1 1.1 0 0 1 16.5 12.9V11.1A1.1 1.1 0 0 1 17.6 10Z");
                iconPathBuilder.addFillPath("M4.6 16.5H6.4A1.1 1.1 0 0 1 7.5 17.6V19.4A1.1 1.1 0 0 1 6.4 20.5H4.6A1.1 1.1 0 0 1 3.5 19.4V17.6A1.1 1.1 0 0 1 4.6 16.5Z");
                iconPathBuilder.addFillPath("M11.1 16.5H12.9A1.1 1.1 0 0 1 14 17.6V19.4A1.1 1.1 0 0 1 12.9 20.5H11.1A1.1 1.1 0 0 1 10 19.4V17.6A1.1 1.1 0 0 1 11.1 16.5Z");
                iconPathBuilder.addFillPath("M17.6 16.5H19.4A1.1 1.1 0 0 1 20.5 17.6V19.4A1.1 1.1 0 0 1 19.4 20.5H17.6A1.1 1.1 0 0 1 16.5 19.4V17.6A1.1 1.1 0 0 1 17.6 16.5Z");
                // build() runs only after every path has been added, so the image holds all nine
                // paths in the order listed.
                return vectorBuilder.build();
            }
            case 3: {
                float defaultWidth;
                float defaultHeight = defaultWidth = 24;
                VectorImage.VectorBuilder vectorBuilder = new VectorImage.VectorBuilder("LorriTecIcons.Close", defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, false, 96);
                VectorImage.VectorBuilder.addPath(vectorBuilder, PathParser.parse("M6 6L18 18M18 6L6 18"), null, new SolidBrush(ColorDefaults.DEFAULT_COLOR), 2.0F, 1, 1, 15454);
                return vectorBuilder.build();
            }
            case 4: {
                float defaultWidth;
                float defaultHeight = defaultWidth = 24;
                VectorImage.VectorBuilder vectorBuilder = new VectorImage.VectorBuilder("LorriTecIcons.Mic", defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, false, 96);
                // All three paths go into one builder, so the single image returned contains all
                // of them. Each uses the same brush color and numeric arguments as cases 3 and 5.
                VectorImage.VectorBuilder.addPath(vectorBuilder,
                        PathParser.parse("M12 2.5H12A3 3 0 0 1 15 5.5V11A3 3 0 0 1 12 14H12A3 3 0 0 1 9 11V5.5A3 3 0 0 1 12 2.5Z"),
                        null, new SolidBrush(ColorDefaults.DEFAULT_COLOR), 2.0F, 1, 1, 15454);
                VectorImage.VectorBuilder.addPath(vectorBuilder, PathParser.parse("M5.5 11A6.5 6.5 0 0 0 18.5 11"), null, new SolidBrush(ColorDefaults.DEFAULT_COLOR), 2.0F, 1, 1,
                        15454);
                VectorImage.VectorBuilder.addPath(vectorBuilder, PathParser.parse("M12 17.5V21.5"), null, new SolidBrush(ColorDefaults.DEFAULT_COLOR), 2.0F, 1, 1, 15454);
                return vectorBuilder.build();
            }
            case 5: {
                float defaultWidth;
                float defaultHeight = defaultWidth = 24;
                VectorImage.VectorBuilder vectorBuilder = new VectorImage.VectorBuilder("LorriTecIcons.Shield", defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, false, 96);
                VectorImage.VectorBuilder.addPath(vectorBuilder,
                        PathParser.parse("M12 2.8L19.2 5.8V11.2C19.2 15.9 16.2 19.6 12 21.2C7.8 19.6 4.8 15.9 4.8 11.2V5.8Z"),
                        null, new SolidBrush(ColorDefaults.DEFAULT_COLOR), 2.0F, 1, 1, 15454);
                return vectorBuilder.build();
            }
            case 6:
                return Unit.INSTANCE;
            case 7:
                return ComposeHelpers.stateOf("", Dp.DEFAULT);
            case 8:
                return AppUtilsKt.createWithDefaultStyle(1);
            case 9:
                return CommandPaletteDialogKt.paletteCommands();
            case 10:
                return CommandPaletteDialogKt.paletteShortcuts();
            case 11:
                return SwipeTraceLogger.emptyAllowedPackages();
            case 12: {
                // Reading INSTANCE loads and initializes the watcher's class before its static
                // `handlerLazy` is read. getValue() then supplies the Handler, which is cast from
                // Object.
                ClipboardHistoryWatcher.INSTANCE.getClass();
                return (Handler) ClipboardHistoryWatcher.handlerLazy.getValue();
            }
            default:
                // A new Regex is compiled on every call. With (?iu) it is case-insensitive and
                // Unicode-aware. It matches digits followed by one or more '.' or ',' digit
                // groups, then spaces or tabs, then 'd' or 'k', with no letter, mark, digit or
                // underscore touching either end. The possessive ++ quantifiers never give back
                // characters. For example, "1.500 k" and "2,5 D" match, but "1500 k" (no
                // separator) and "1.500 kg" (a letter follows) do not.
                return new Regex("(?iu)(?<![\\p{L}\\p{M}\\p{N}_])[0-9]++(?:[.,][0-9]++)++[\\p{Zs}\\t]++[dk](?![\\p{L}\\p{M}\\p{N}_])");
        }
    }
}
