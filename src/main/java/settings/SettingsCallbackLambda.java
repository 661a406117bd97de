/*
 * Holds a kind and four untyped captures that each kind reads differently. Kind 0 applies and
 * stores the unfinished-word preset picked by index. Kind 1 passes a one-bit mask for the picked
 * index to LauncherTipsScreen.updateSelection. Every other kind binds a theme preview view and
 * returns whatever bindPreview returns, rather than kotlin.Unit.
 */
package settings;

import java.util.List;

import app.lorritec.keyboard.KeyActionMapper;
import app.lorritec.keyboard.LauncherTipsScreen;
import app.lorritec.keyboard.LauncherTipsStore;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.theme.KeyboardColorScheme;
import app.lorritec.keyboard.theme.ThemeEditorPreviewKt;
import app.lorritec.keyboard.theme.ThemeKeyboardPreviewView;
import app.lorritec.keyboard.theme.ThemeSpec;
import app.autocorrect.AutocorrectTuning;
import app.autocorrect.SettingsItemState;
import app.autocorrect.PackValidator;
import app.lorritec.settings.PreferenceWriter;
import kotlin.jvm.functions.Function1;

/** Callbacks for the Settings screen, selected by kind. */
public final class SettingsCallbackLambda implements Function1 {
    public final int kind;
    public final Object source;
    public final Object target;
    public final Object extra;
    public final Object spec;

    public SettingsCallbackLambda(Object source, Object target, Object extra, Object spec, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.extra = extra;
        this.spec = spec;
    }

    @Override
    public Object invoke(Object p) {
        switch (kind) {
            case 0: {
                int idx = ((Integer)p).intValue();

                // Kind 0 reads source as the preset list, target as the activity, extra as the
                // tuning and spec as the current SettingsItemState. An index outside the list
                // throws IndexOutOfBoundsException.
                PackValidator preset = (PackValidator)((List)source).get(idx);
                SettingsItemState state = SettingsItemState.copy((SettingsItemState)spec, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 0.0f, 0.0f, 0.0f, preset, 258047);
                // applyTuning receives the tuning carrying the new preset before that preset's key
                // is written.
                AutocorrectTuning tuning = AutocorrectTuning.copy((AutocorrectTuning)extra, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, state, 2047);
                SettingsActivity activity = (SettingsActivity)target;
                activity.applyTuning(tuning);
                // The stored value is preset.key rather than the index, so reordering the list
                // does not change what is persisted.
                PreferenceWriter.write(activity, AutocorrectTuning.AutocorrectSettings.unfinishedWordMode.key, preset.getKey());
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                int presetIdx = ((Integer)p).intValue();
                kotlin.text.Regex mapping = KeyActionMapper.NON_WHITESPACE_REGEX;
                // 1 << presetIdx turns the index into one set bit, so 3 gives 8. Java masks the
                // shift distance to 5 bits, so 31 gives Integer.MIN_VALUE and 32 wraps to 1.
                LauncherTipsScreen.updateSelection((LauncherTipsStore)source, (P.c0_2)target, (P.c0_2)extra, (P.c0_2)spec, 1 << presetIdx, false);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ThemeKeyboardPreviewView v = (ThemeKeyboardPreviewView)p;
                // Here source and extra must be Strings, target a KeyboardColorScheme and spec a
                // ThemeSpec, or the casts throw.
                return ThemeEditorPreviewKt.bindPreview((String)source, (KeyboardColorScheme)target, (String)extra, (ThemeSpec)spec, v);
            }
        }
    }
}
