/*
 * Acts as a lazy factory whose invoke picks its product by kind: the ONNX Runtime environment,
 * four vector icons assembled from path data, observable state holders with fixed starting values,
 * default instances obtained from other classes, a few plain constants, and for any other kind a
 * compiled money-amount Regex. The icon and regex branches construct new objects on every call, so
 * two invocations of the same kind yield distinct instances.
 */
package decode;

import ai.onnxruntime.OrtEnvironment;

import app.lorritec.keyboard.LorriTecService;
import app.lorritec.keyboard.CandidateView;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.customization.CommandPaletteDialogKt;
import app.lorritec.keyboard.ml.SwipeMLDataStore;
import app.lorritec.keyboard.theme.BackdropDrawable;
import colorspace.ColorDefaults;
import colorspace.SolidBrush;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import icons.IconPathBuilder;
import kotlin.text.Regex;
import policy.StatePolicy;
import app.style.PathParser;
import style.VectorIcon.VectorBuilder;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class ResourceSupplier implements Function0 {
    /**
     * Kinds 0 to 20 have their own branches; every other value, negatives included, falls through
     * to the regex.
     */
    public final int kind;

    public ResourceSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // One policy instance is shared by every state-holder branch.
        StatePolicy policy = StatePolicy.INSTANCE;
        switch (this.kind) {
            case 0:
                // ONNX Runtime keeps a single process-wide environment, so this returns the same
                // object on each call.
                return OrtEnvironment.getEnvironment();
            case 1:
                float f5 = 24;
                VectorBuilder vectorBuilder = new VectorBuilder("LorriTecIcons.Palette", f5, f5, 24.0f, 24.0f, 0L, 0, false, 96);
                IconPathBuilder iconPathBuilder = new IconPathBuilder(vectorBuilder);
                // The palette outline is stroked at width 2, then four filled circles of radius
                // 1.3 are drawn as arc pairs inside it.
                iconPathBuilder.strokePath("M12 3A9 9 0 0 0 12 21C13.2 21 13.9 20.2 13.9 19.3C13.9 18.8 13.7 18.4 13.4 18C13.1 17.6 12.9 17.2 12.9 16.7C12.9 15.7 13.7 15 14.7 15H16.4A4.6 4.6 0 0 0 21 10.4C21 6.3 17 3 12 3Z", 2.0f);
                iconPathBuilder.fillPath("M6 11.6A1.3 1.3 0 1 0 8.6 11.6A1.3 1.3 0 1 0 6 11.6Z");
                iconPathBuilder.fillPath("M8 7.4A1.3 1.3 0 1 0 10.6 7.4A1.3 1.3 0 1 0 8 7.4Z");
                iconPathBuilder.fillPath("M13.2 7.3A1.3 1.3 0 1 0 15.8 7.3A1.3 1.3 0 1 0 13.2 7.3Z");
                iconPathBuilder.fillPath("M15.9 11A1.3 1.3 0 1 0 18.5 11A1.3 1.3 0 1 0 15.9 11Z");
                return vectorBuilder.build();
            case 2:
                float f6 = 24;
                VectorBuilder vectorBuilder2 = new VectorBuilder("LorriTecIcons.GifBox", f6, f6, 24.0f, 24.0f, 0L, 0, false, 96);
                IconPathBuilder iconPathBuilder2 = new IconPathBuilder(vectorBuilder2);
                iconPathBuilder2.strokePath("M5 4.5H19A2.5 2.5 0 0 1 21.5 7V17A2.5 2.5 0 0 1 19 19.5H5A2.5 2.5 0 0 1 2.5 17V7A2.5 2.5 0 0 1 5 4.5Z", 2.0f);
                // Inner shapes use a thinner 1.6 stroke than the 2.0 frame around them.
                iconPathBuilder2.strokePath("M10.1 9.8H8.2A1.2 1.2 0 0 0 7 11V13A1.2 1.2 0 0 0 8.2 14.2H10.1V12.2H9.1", 1.6f);
                iconPathBuilder2.strokePath("M12.2 9.8V14.2", 1.6f);
                iconPathBuilder2.strokePath("M17.2 9.8H14.4V14.2M14.4 12H16.6", 1.6f);
                return vectorBuilder2.build();
            case 3:
                float f7 = 24;
                VectorBuilder vectorBuilder3 = new VectorBuilder("LorriTecIcons.AccentedCursor", f7, f7, 24.0f, 24.0f, 0L, 0, false, 96);
                // This icon bypasses the path helper and adds two shapes directly, each filled
                // with a solid brush and given zero stroke width.
                VectorBuilder.addPath(vectorBuilder3, PathParser.parse("M8.5 13L8.5 21A2 2 0 0 0 12.5 21L12.5 13A2 2 0 0 0 8.5 13Z"), new SolidBrush(ColorDefaults.DEFAULT), null, 0.0f, 0, 0, 16374);
                VectorBuilder.addPath(vectorBuilder3, PathParser.parse("M11.91 8.41L15.91 4.41A2 2 0 0 0 13.09 1.59L9.09 5.59A2 2 0 0 0 11.91 8.41Z"), new SolidBrush(ColorDefaults.DEFAULT), null, 0.0f, 0, 0, 16374);
                return vectorBuilder3.build();
            case 4:
                float f8 = 24;
                VectorBuilder vectorBuilder4 = new VectorBuilder("LorriTecIcons.Translate", f8, f8, 24.0f, 24.0f, 0L, 0, false, 96);
                IconPathBuilder iconPathBuilder3 = new IconPathBuilder(vectorBuilder4);
                // All four paths share stroke width 2; two of them start a second segment with a
                // move command.
                iconPathBuilder3.strokePath("M2.5 5.5H12M7.25 3V5.5", 2.0f);
                iconPathBuilder3.strokePath("M10 5.5C9.3 9.6 7 12.6 3.2 14.6", 2.0f);
                iconPathBuilder3.strokePath("M5.3 8.6C6.6 11.2 8.6 13 11.2 14.2", 2.0f);
                iconPathBuilder3.strokePath("M12.5 21L16.5 11L20.5 21M13.8 18H19.2", 2.0f);
                return vectorBuilder4.build();
            case 5:
                // Kinds 5 and 6 return separate holders that both start at false; kind 7 starts at
                // an empty string and kinds 10, 11, 13 and 16 start at null.
                return ComposeHelpers.newStateHolder(Boolean.FALSE, policy);
            case 6:
                return ComposeHelpers.newStateHolder(Boolean.FALSE, policy);
            case 7:
                return ComposeHelpers.newStateHolder("", policy);
            case 8:
                // Kind 8 does no work and returns Unit.
                return Unit.INSTANCE;
            case 9:
                return LorriTecService.createDefault();
            case 10:
                return ComposeHelpers.newStateHolder(null, policy);
            case 11:
                return ComposeHelpers.newStateHolder(null, policy);
            case 12:
                // Reading the field makes sure SettingsActivity is initialized.
                Set<String> prefKeys = SettingsActivity.PREF_KEYS;
                return Unit.INSTANCE;
            case 13:
                return ComposeHelpers.newStateHolder(null, policy);
            case 14:
                // Kinds 14 and 15 read instanceRef only so that CandidateView is initialized.
                // The returned constants do not depend on it.
                WeakReference<CandidateView> weakReference = CandidateView.instanceRef;
                return Boolean.TRUE;
            case 15:
                WeakReference<CandidateView> weakReference2 = CandidateView.instanceRef;
                return "";
            case 16:
                return ComposeHelpers.newStateHolder(null, policy);
            case 17:
                return CommandPaletteDialogKt.createDefault();
            case 18:
                return SwipeMLDataStore.createDefault();
            case 19:
                return SwipeMLDataStore.Companion.create();
            case 20:
                return BackdropDrawable.denyMotion();
            default:
                // Case-insensitive Unicode pattern for an amount followed by a unit: digits not
                // preceded by a letter, mark, digit or underscore, optional groups led by . or ,
                // and then a unit word such as vnd, usd, eur or k, or a currency symbol, attached
                // or after spaces. A word must end at a word boundary and a symbol must not be
                // followed by a digit; possessive quantifiers stop backtracking. Tracing
                // "1.500.000 vnd": "1", ".500", ".000", one space, "vnd" at the end, so it
                // matches, while "abc5k" fails the lookbehind.
                return new Regex("(?iu)(?<![\\p{L}\\p{M}\\p{N}_])[0-9]++(?:[.,][0-9]++)*+(?:(?:vn\u0111|vnd|\u0111\u1ed3ng|dong|tri\u1ec7u|trieu|ngh\u00ecn|nghin|ng\u00e0n|ngan|usd|eur|tr|\u0111|d|k)(?![\\p{L}\\p{M}\\p{N}_])|[\u20ac\u20ab\u00a3\u00a5$](?![\\p{Zs}\\t]*+[0-9])|[\\p{Zs}\\t]++(?:(?:vn\u0111|vnd|\u0111\u1ed3ng|dong|tri\u1ec7u|trieu|ngh\u00ecn|nghin|ng\u00e0n|ngan|usd|eur|tr|\u0111)(?![\\p{L}\\p{M}\\p{N}_])|[\u20ac\u20ab\u00a3\u00a5$](?![\\p{Zs}\\t]*+[0-9])))");
        }
    }
}
