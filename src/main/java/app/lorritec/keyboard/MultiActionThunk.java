/*
 * Bundles fifteen unrelated no-argument actions into one Function0, chosen by kind. Kinds 0 to 13
 * each have their own case, and every other value falls to the theme case. The target is cast to
 * the type the chosen case expects, so a kind paired with a target of another type throws
 * ClassCastException when invoked. Each case either returns the delegated call's result or runs a
 * side effect and returns Unit.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;

import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.ThemeSpec;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MultiActionThunk implements Function0 {
    public final int kind;
    public final Object target;

    public MultiActionThunk(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LauncherActivity$onCreate$1$1.invoke$lambda$2$lambda$0((LauncherActivity) this.target);
            case 1:
                return ClipboardHistoryView.longClickVisibleSelectionActionDescription$lambda$9((ClipboardHistoryView) this.target);
            case 2: {
                // The callback is read when this runs, not when the thunk was built, and a null
                // one is skipped.
                kotlin.jvm.functions.Function0 callback = ((ClipboardPanelController) this.target).onTagPanelOpened;
                if (callback != null) {
                    callback.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                // Restore the default values and apply them.
                CtcSettingsActivity activity = (CtcSettingsActivity) this.target;
                activity.sizePercentState.t(100);
                activity.stepCountState.t(2);
                activity.applySettings();
                return kotlin.Unit.INSTANCE;
            }
            case 4:
                return EmojiGridView.popupPressCleanup$lambda$8$lambda$6$lambda$5((EmojiGridView) this.target);
            case 5: {
                // Run the pending callback once, and only when the loader is ready.
                if (PredictorLoader.isLoaded()) {
                    PredictorLoader.PendingCallback pending = (PredictorLoader.PendingCallback) this.target;
                    kotlin.jvm.functions.Function0<kotlin.Unit> callback = pending.callback;
                    if (callback != null) {
                        // The field is cleared before the call, so the callback cannot run a
                        // second time, even if it throws or re-enters this case.
                        pending.callback = null;
                        callback.invoke();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 6:
                ((LayoutSelectionAction) this.target).invoke(KeyCode.TOP_ROW);
                return kotlin.Unit.INSTANCE;
            case 7:
                return LorriTecService.onStartInputView$lambda$5$lambda$4((EditorInfo) this.target);
            case 8:
                return ((ViewHolderState) this.target).isShiftActive();
            case 9:
                return ((InputManagers) this.target).config.activeLanguages();
            case 10:
                ((Function1) this.target).invoke(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 11:
                ((P.a0_2) this.target).t(1);
                return kotlin.Unit.INSTANCE;
            case 12:
                return ((SwipeDataCollector) this.target).dataSource.get();
            case 13:
                ((PredictionViewSetup) this.target).service.onRevertChipTapped$LorriTec_release();
                return kotlin.Unit.INSTANCE;
            default: {
                // Fall back to an all-default spec when there is no theme or no extension.
                CustomTheme theme = (CustomTheme) this.target;
                ThemeSpec extension;
                // getExtension is called at most once, and only for a non-null theme; its result
                // is reused.
                if (theme == null || (extension = theme.getExtension()) == null) {
                    extension = new ThemeSpec();
                }
                return B0.d_2.q(extension, P.e1_2.b);
            }
        }
    }
}
