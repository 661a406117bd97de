/*
 * Serves as a second lazy factory keyed by kind: a cancellation check, four vector icons, default
 * instances from other classes, the device's SDK level, state holders, a single-thread executor, a
 * constant, and for any other kind a Regex for amounts written with the currency symbol first. The
 * whole switch sits in one try so that any throwable, including the checked InterruptedException
 * of kind 0, leaves invoke unchanged even though Function0 declares no checked exceptions.
 */
package decode;

import android.os.Build;

import app.lorritec.keyboard.ContractionManager;
import app.lorritec.keyboard.DefaultValues;
import app.lorritec.keyboard.EmojiGridView;
import app.lorritec.keyboard.WorkerThreadFactory;
import app.lorritec.keyboard.theme.KeyboardThemeKt;
import colorspace.ColorDefaults;
import colorspace.SolidBrush;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import app.emphasis.Options;
import kotlin.jvm.functions.Function0;
import icons.IconPathBuilder;
import kotlin.text.Regex;
import policy.StatePolicy;
import app.style.PathParser;
import style.VectorIcon.VectorBuilder;

import java.util.concurrent.Executors;

public final class WarmupValueSupplier implements Function0 {
    public final int kind;

    public WarmupValueSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        try {
            StatePolicy policy = StatePolicy.INSTANCE;
            switch (this.kind) {
                case 0:
                    // isInterrupted reads the flag without clearing it, so the thread stays marked
                    // while this InterruptedException reaches the caller unwrapped; without an
                    // interrupt the check yields Unit.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("Dictionary load cancelled");
                    }
                    return Unit.INSTANCE;
                case 1:
                    float f5 = 24;
                    VectorBuilder vectorBuilder = new VectorBuilder("LorriTecIcons.Keyboard", f5, f5, 24.0f, 24.0f, 0L, 0, false, 96);
                    IconPathBuilder iconPathBuilder = new IconPathBuilder(vectorBuilder);
                    // A stroked frame, then two rows of four filled dots 4 units apart at heights
                    // 9.2 and 12.4, then a stroked bar at 15.7 below them.
                    iconPathBuilder.strokePath("M4.5 5H19.5A2.5 2.5 0 0 1 22 7.5V16.5A2.5 2.5 0 0 1 19.5 19H4.5A2.5 2.5 0 0 1 2 16.5V7.5A2.5 2.5 0 0 1 4.5 5Z", 2.0f);
                    iconPathBuilder.fillPath("M4.95 9.2A1.05 1.05 0 1 0 7.05 9.2A1.05 1.05 0 1 0 4.95 9.2Z");
                    iconPathBuilder.fillPath("M8.95 9.2A1.05 1.05 0 1 0 11.05 9.2A1.05 1.05 0 1 0 8.95 9.2Z");
                    iconPathBuilder.fillPath("M12.95 9.2A1.05 1.05 0 1 0 15.05 9.2A1.05 1.05 0 1 0 12.95 9.2Z");
                    iconPathBuilder.fillPath("M16.95 9.2A1.05 1.05 0 1 0 19.05 9.2A1.05 1.05 0 1 0 16.95 9.2Z");
                    iconPathBuilder.fillPath("M4.95 12.4A1.05 1.05 0 1 0 7.05 12.4A1.05 1.05 0 1 0 4.95 12.4Z");
                    iconPathBuilder.fillPath("M8.95 12.4A1.05 1.05 0 1 0 11.05 12.4A1.05 1.05 0 1 0 8.95 12.4Z");
                    iconPathBuilder.fillPath("M12.95 12.4A1.05 1.05 0 1 0 15.05 12.4A1.05 1.05 0 1 0 12.95 12.4Z");
                    iconPathBuilder.fillPath("M16.95 12.4A1.05 1.05 0 1 0 19.05 12.4A1.05 1.05 0 1 0 16.95 12.4Z");
                    iconPathBuilder.strokePath("M8.5 15.7H15.5", 2.0f);
                    return vectorBuilder.build();
                case 2:
                    float f6 = 24;
                    VectorBuilder vectorBuilder2 = new VectorBuilder("LorriTecIcons.Search", f6, f6, 24.0f, 24.0f, 0L, 0, false, 96);
                    // Both paths are stroked at width 2 with no fill brush, the opposite
                    // arrangement to the filled centre circle of kind 4.
                    VectorBuilder.addPath(vectorBuilder2, PathParser.parse("M4 10.3A6.3 6.3 0 1 0 16.6 10.3A6.3 6.3 0 1 0 4 10.3Z"), null, new SolidBrush(ColorDefaults.DEFAULT), 2.0f, 1, 1, 15454);
                    VectorBuilder.addPath(vectorBuilder2, PathParser.parse("M15 15L20.5 20.5"), null, new SolidBrush(ColorDefaults.DEFAULT), 2.0f, 1, 1, 15454);
                    return vectorBuilder2.build();
                case 3:
                    float f7 = 24;
                    // Only this icon passes true for the builder's boolean argument.
                    VectorBuilder vectorBuilder3 = new VectorBuilder("LorriTecIcons.Shortcut", f7, f7, 24.0f, 24.0f, 0L, 0, true, 96);
                    VectorBuilder.addPath(vectorBuilder3, PathParser.parse("M4 19V14.6A5.6 5.6 0 0 1 9.6 9H20M15.4 4.4L20 9L15.4 13.6"), null, new SolidBrush(ColorDefaults.DEFAULT), 2.0f, 1, 1, 15454);
                    return vectorBuilder3.build();
                case 4:
                    float f8 = 24;
                    VectorBuilder vectorBuilder4 = new VectorBuilder("LorriTecIcons.SettingsBackupRestore", f8, f8, 24.0f, 24.0f, 0L, 0, false, 96);
                    VectorBuilder.addPath(vectorBuilder4, PathParser.parse("M3.6 12A8.4 8.4 0 1 1 6.06 17.94"), null, new SolidBrush(ColorDefaults.DEFAULT), 2.0f, 1, 1, 15454);
                    VectorBuilder.addPath(vectorBuilder4, PathParser.parse("M1.4 9.9L3.6 12L5.8 9.9"), null, new SolidBrush(ColorDefaults.DEFAULT), 2.0f, 1, 1, 15454);
                    // The arc and arrowhead are stroked; this centre circle of radius 2 is filled
                    // instead.
                    VectorBuilder.addPath(vectorBuilder4, PathParser.parse("M10 12A2 2 0 1 0 14 12A2 2 0 1 0 10 12Z"), new SolidBrush(ColorDefaults.DEFAULT), null, 0.0f, 0, 0, 16374);
                    return vectorBuilder4.build();
                case 5:
                    return ContractionManager.createDefault();
                case 6:
                    // Boxes the API level of the device the code runs on.
                    return Integer.valueOf(Build.VERSION.SDK_INT);
                case 7:
                    return EmojiGridView.createDefault();
                case 8:
                    // Kinds 8 and 10 give holders starting at null, kind 11 one starting at false.
                    return ComposeHelpers.newStateHolder(null, policy);
                case 9:
                    // Reading the field makes sure DefaultValues is initialized.
                    int i = DefaultValues.ZERO;
                    return "";
                case 10:
                    return ComposeHelpers.newStateHolder(null, policy);
                case 11:
                    return ComposeHelpers.newStateHolder(Boolean.FALSE, policy);
                case 12:
                    // Every call creates a new single-thread executor whose thread comes from
                    // WorkerThreadFactory(1).
                    return Executors.newSingleThreadExecutor(new WorkerThreadFactory(1));
                case 13:
                    return KeyboardThemeKt.createDefault();
                case 14:
                    return Options.DEFAULT;
                default:
                    // Matches a currency symbol not preceded by a digit, optional spaces, digits
                    // with . or , groups, and an optional spaced magnitude word such as k, m or b
                    // that must end at a word boundary. For "$ 1,5k": "$", one space, "1", ",5",
                    // then "k" at the end, so the whole text matches; case-insensitivity lets
                    // "€2M" match too.
                    return new Regex("(?iu)(?<![0-9])[\u20ac\u20ab\u00a3\u00a5$][\\p{Zs}\\t]*+[0-9]++(?:[.,][0-9]++)*+(?:[\\p{Zs}\\t]*+(?:tri\u1ec7u|trieu|ngh\u00ecn|nghin|ng\u00e0n|ngan|tr|t\u1ef7|ty|t\u1ec9|ti|k|m|b)(?![\\p{L}\\p{M}\\p{N}_]))?");
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws itself; the throw keyword only tells the compiler this
            // path does not return.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException can occur and the original object,
        // with its type and stack trace, leaves unchanged.
        throw (T) thrown;
    }
}
