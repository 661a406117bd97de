/*
 * Checks the layout text held in layoutState and stores the first problem found in errorState, or
 * null when there is none. The checks run in this order: blank text, parsing through KeyboardData,
 * the declared language, the declared theme, invalid key-geometry style keys, and finally the
 * parsed style problems. Any exception thrown along the way stores its message instead. create
 * copies the captured strings and states into a new instance, and invoke runs create and then
 * invokeSuspend, which never suspends.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import java.util.Arrays;
import java.util.List;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.lorritec.keyboard.LayoutManagerActivityKt$CustomLayoutEditorDialog$1$1", f = "LayoutManagerActivity.kt", l = {}, m = "invokeSuspend")
public final class LayoutValidationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String languageError;
    public final String themeError;
    // This format string is used with String.format and one argument, the invalid keys passed
    // through K3.w_2.N; styleErrorFormat is used the same way with the style problems.
    public final String geometryErrorFormat;
    public final String styleErrorFormat;
    public final String blankMessage;
    public final MutableState<String> layoutState;
    public final MutableState<String> errorState;

    @Override
    public Continuation<kotlin.Unit> create(Object p1, Continuation<?> p2) {
        MutableState<String> mutableState = this.layoutState;
        MutableState<String> mutableState2 = this.errorState;
        // The scope argument p1 is not kept; only the continuation is new.
        return (Continuation<kotlin.Unit>) (Continuation) new LayoutValidationCoroutine(this.languageError, this.themeError, this.geometryErrorFormat, this.styleErrorFormat, this.blankMessage, mutableState, mutableState2, (Continuation) p2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((LayoutValidationCoroutine) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        State<String> mutableState = this.layoutState;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This call sits outside the try, so a failed result is rethrown rather than written to
        // errorState.
        kotlin.ResultKt.throwOnFailure(obj);
        String str;
        try {
            str = mutableState.getValue();
            if (StringsKt.isBlank(str)) {
                str = this.blankMessage;
            } else {
                KeyboardData.Companion companion = KeyboardData.Companion;
                String str2 = mutableState.getValue();
                companion.getClass();
                KeyboardData keyboardData = KeyboardData.Companion.parse(str2);
                kotlin.text.Regex pattern = LocaleTags.TAG_PATTERN;
                String declaredLanguage = keyboardData.getDeclared_language();
                // A layout with no declared language passes; it fails only when normalizeTag
                // returns null for the declared tag. The theme check follows the same rule with
                // sanitizeTheme.
                if (declaredLanguage != null && LocaleTags.normalizeTag(declaredLanguage) == null) {
                    str = this.languageError;
                } else {
                    kotlin.text.Regex pattern2 = ThemeNameUtils.NAME_PATTERN;
                    String declaredTheme = keyboardData.getDeclared_theme();
                    if (declaredTheme != null && ThemeNameUtils.sanitizeTheme(declaredTheme) == null) {
                        str = this.themeError;
                    } else {
                        List<KeyGeometry> list = StyleMaps.borderProperties;
                        List<String> listFindInvalidStyleKeys = StyleMaps.findInvalidStyleKeys(keyboardData.getDeclared_key_geometry());
                        // findInvalidStyleKeys runs again to build the message, so the same
                        // geometry is scanned twice.
                        if (!listFindInvalidStyleKeys.isEmpty()) {
                            str = String.format(this.geometryErrorFormat, Arrays.copyOf(new Object[]{K3.w_2.N(StyleMaps.findInvalidStyleKeys(keyboardData.getDeclared_key_geometry()), null, null, null, null, 63)}, 1));
                        } else {
                            List<String> styleProblems = keyboardData.getStyle_problems();
                            if (!styleProblems.isEmpty()) {
                                str = String.format(this.styleErrorFormat, Arrays.copyOf(new Object[]{K3.w_2.N(keyboardData.getStyle_problems(), null, null, null, null, 63)}, 1));
                            } else {
                                // A null in errorState means the layout passed every check.
                                str = null;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures land here too. An exception with no message stores null, the same
            // value a valid layout stores.
            str = e.getMessage();
        }
        // errorState is written on every run, so a corrected layout clears an earlier error.
        this.errorState.setValue(str);
        return kotlin.Unit.INSTANCE;
    }

    public LayoutValidationCoroutine(String str, String str2, String str3, String str4, String str5, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.languageError = str;
        this.themeError = str2;
        this.geometryErrorFormat = str3;
        this.styleErrorFormat = str4;
        this.blankMessage = str5;
        this.layoutState = mutableState;
        this.errorState = mutableState2;
    }
}
