/*
 * Another id-switched Function0 that feeds the registry's Lazy fields and runs its case anew on
 * each invoke. Ids 0 to 3 build the GridView, Check, Spellcheck and MenuBook icons; id 0 goes
 * through IconPathBuilder while the others call the builder directly with the same stroke
 * arguments. Id 7 starts the clipboard history service from a context and callback parked in
 * ClipboardHistoryService statics. Other ids return start values: B0.d_2.q results, the SDK level,
 * a reflected View method, language profile names or a number-matching Regex.
 */
package icons;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;

import P.e1_2;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import app.lorritec.keyboard.ClipboardHistoryLimits;
import app.lorritec.keyboard.ClipboardHistoryService;
import app.lorritec.keyboard.DirectBootAwarePreferences;
import app.lorritec.keyboard.LanguageDetector;
import app.lorritec.keyboard.theme.ThemeSpecEdits;

import kotlin.text.Regex;

import colorspace.Q_2;
import colorspace.s_2;

import java.lang.reflect.Method;
import java.util.List;

import app.style.l_2;
import kotlin.jvm.functions.Function0;

public final class LazyValueProvider implements Function0 {
    public final int id;

    public LazyValueProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Only case 9 uses it; it stays null unless the reflective lookup succeeds.
        Object result = null;
        // Shared by cases 5, 8 and 11 as the second argument to B0.d_2.q.
        e1_2 policy = e1_2.b;
        switch (id) {
            case 0:
                {
                    float size = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.GridView", size, size, 24.0F, 24.0F, 0L, 0, false, 96);
                    // The wrapper appends to this same builder, so builder.b() below sees all four
                    // paths.
                    IconPathBuilder pathBuilder = new IconPathBuilder(builder);
                    pathBuilder.addStrokePath("M5.1 3.5H8.9A1.6 1.6 0 0 1 10.5 5.1V8.9A1.6 1.6 0 0 1 8.9 10.5H5.1A1.6 1.6 0 0 1 3.5 8.9V5.1A1.6 1.6 0 0 1 5.1 3.5Z", 2.0f);
                    pathBuilder.addStrokePath("M15.1 3.5H18.9A1.6 1.6 0 0 1 20.5 5.1V8.9A1.6 1.6 0 0 1 18.9 10.5H15.1A1.6 1.6 0 0 1 13.5 8.9V5.1A1.6 1.6 0 0 1 15.1 3.5Z", 2.0f);
                    pathBuilder.addStrokePath("M5.1 13.5H8.9A1.6 1.6 0 0 1 10.5 15.1V18.9A1.6 1.6 0 0 1 8.9 20.5H5.1A1.6 1.6 0 0 1 3.5 18.9V15.1A1.6 1.6 0 0 1 5.1 13.5Z", 2.0f);
                    pathBuilder.addStrokePath("M15.1 13.5H18.9A1.6 1.6 0 0 1 20.5 15.1V18.9A1.6 1.6 0 0 1 18.9 20.5H15.1A1.6 1.6 0 0 1 13.5 18.9V15.1A1.6 1.6 0 0 1 15.1 13.5Z", 2.0f);
                    return builder.b();
                }
            case 1:
                {
                    float size = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.Check", size, size, 24.0F, 24.0F, 0L, 0, false, 96);
                    l0.d_2.a_2.a(builder, l_2.a("M4.8 12.6L9.4 17.2L19.2 7.4"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    return builder.b();
                }
            case 2:
                {
                    float size = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.Spellcheck", size, size, 24.0F, 24.0F, 0L, 0, false, 96);
                    l0.d_2.a_2.a(builder, l_2.a("M3.5 12.5L7.5 3.5L11.5 12.5M5.1 9.4H9.9"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    l0.d_2.a_2.a(builder, l_2.a("M11 17L14.3 20.3L21 13.6"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    return builder.b();
                }
            case 3:
                {
                    float size = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.MenuBook", size, size, 24.0F, 24.0F, 0L, 0, false, 96);
                    l0.d_2.a_2.a(builder, l_2.a("M12 6.6C10 5.1 7.2 4.6 3 5V18.4C7.2 18 10 18.6 12 20.1"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    l0.d_2.a_2.a(builder, l_2.a("M12 6.6C14 5.1 16.8 4.6 21 5V18.4C16.8 18 14 18.6 12 20.1"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    l0.d_2.a_2.a(builder, l_2.a("M12 6.6V20.1"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    return builder.b();
                }
            case 4:
                return Unit.INSTANCE;
            case 5:
                return B0.d_2.q(SetsKt.emptySet(), policy);
            case 6:
                return Build.VERSION.SDK_INT;
            case 7:
                {
                    Log.i("ClipboardHistory", "Device unlocked - initializing clipboard service");
                    Context context = ClipboardHistoryService.pendingContext;
                    // The service starts only if both statics are set; if either is null nothing
                    // starts, yet both are still cleared below.
                    if (context != null) {
                        ClipboardHistoryService.PasteCallback callback = ClipboardHistoryService.pendingCallback;
                        if (callback != null) {
                            ClipboardHistoryService.ServiceCompanion serviceCompanion = ClipboardHistoryService.companion;
                            List<String> loader = ClipboardHistoryLimits.Companion.getLIMIT_KEYS();
                            // Limits are loaded from the direct-boot-aware preferences before the
                            // service instance is fetched and started.
                            ClipboardHistoryLimits.Companion.load(DirectBootAwarePreferences.get_shared_preferences(context));
                            ClipboardHistoryService instance = serviceCompanion.getInstance(context);
                            // The callback is attached before start(), so the instance already has
                            // it once it runs.
                            instance.pasteCallback = callback;
                            instance.start();
                        }
                    }
                    // The pending start request is consumed whether or not it could be served.
                    ClipboardHistoryService.pendingCallback = null;
                    ClipboardHistoryService.pendingContext = null;
                    return Unit.INSTANCE;
                }
            case 8:
                return B0.d_2.q(Boolean.FALSE, policy);
            case 9:
                // View.setRequestedFrameRate(float) if it can be found on API 35+, otherwise null.
                if (Build.VERSION.SDK_INT >= 35) {
                    Object method;
                    try {
                        method = View.class.getMethod("setRequestedFrameRate", float.class);
                    } catch (Throwable th) {
                        // Any Throwable from the lookup, such as NoSuchMethodException, becomes a
                        // Result.Failure value instead of propagating.
                        method = ResultKt.createFailure(th);
                    }
                    // A Failure is skipped, so result stays null: on SDK 35 without the method
                    // this returns null, and on SDK 34 no lookup is tried.
                    if (!(method instanceof Result.Failure)) {
                        result = method;
                    }
                    result = (Method) result;
                }
                return result;
            case 10:
                // Builds a fresh LanguageDetector and returns its profile keys as a new Set.
                return CollectionsKt.toSet(new LanguageDetector().getProfiles().keySet());
            case 11:
                return B0.d_2.q(ThemeSpecEdits.Mode.LIGHT, policy);
            default:
                // Matches numbers with dot thousands separators, a leading group of 1 to 3 digits
                // and an optional comma decimal part: 1.234.567,89 and 12.345 match, while 1234,
                // 12.34 and 1.2345 do not. The lookbehind rejects a start right after a letter,
                // mark, digit, underscore, dot, comma, hyphen or dash. The possessive groups plus
                // the lookahead stop a match that is followed by a digit or a dot and digit.
                return new Regex("(?<![\\p{L}\\p{M}\\p{N}_.,\\-\u2010\u2011\u2013])[1-9][0-9]{0,2}(?:\\.[0-9]{3})++(?:,[0-9]++)?(?![0-9]|\\.[0-9])");
        }
    }
}
