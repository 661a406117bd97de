/*
 * Zero-argument callback whose invoke runs one of fifteen actions picked by kind, each casting
 * source to the type that case expects. Some cases return a value: a preference int, a setup
 * status, a gesture state, a Boolean, a command or a directory. The rest perform an effect, such
 * as finishing an activity or dispatching an event, and return kotlin.Unit.INSTANCE.
 */
package app.entity;

import android.app.Activity;
import android.content.SharedPreferences;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.GestureLevel;
import app.lorritec.keyboard.GestureLevelPicker;
import app.lorritec.keyboard.GestureLevels;
import app.lorritec.keyboard.ImeSetupStatus;
import app.lorritec.keyboard.ImprovedSwipeGestureRecognizer;
import app.lorritec.keyboard.InputController;
import app.lorritec.keyboard.LayoutManagerActivity;
import app.lorritec.keyboard.PredictionViewSetup;
import app.lorritec.keyboard.ShortSwipeCalibrationActivity;
import app.lorritec.keyboard.SuggestionHost;
import app.lorritec.keyboard.ThemeSettingsActivity;
import app.lorritec.keyboard.customization.CommandPaletteDialogKt;
import app.lorritec.keyboard.customization.ShortSwipeMapping;
import app.lorritec.keyboard.popover.SubkeyAssignActivity;

import java.io.File;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredAction implements Function0 {
    public final int kind;
    /**
     * Its runtime type must match the case chosen by kind, or the cast in invoke throws
     * ClassCastException.
     */
    public final Object source;

    public DeferredAction(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Starts at 1 for two uses: the fallback index in case 4 when no level is found, and the
        // allowed state that case 11 clears to 0.
        int result = 1;
        switch (kind) {
            // Reads the stored word limit, passing 5000 as the default value.
            case 0: return Config.Companion.safeGetInt((SharedPreferences) source, "personalization_max_words", 5000);
            case 1: ((SubkeyAssignActivity) source).finish(); return kotlin.Unit.INSTANCE;
            case 2: {
                voice.RecognitionEvent.Failed event = new voice.RecognitionEvent.Failed(voice.VoiceError.PERMISSION_MISSING);
                ((voice.VoiceInputController) source).dispatch(event);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                // Cancel pending suggestions and hand the worker to the executor.
                prediction.SuggestionLoader loader = ((SuggestionHost) source).suggestionLoader();
                // The loader is marked closed with nothing pending before the worker is queued on
                // the executor; when there is no worker, only these two fields change.
                loader.pending = null;
                loader.closed = true;
                prediction.SuggestionWorker worker = loader.worker;
                if (worker != null) {
                    QueuedTask task = new QueuedTask(9, worker);
                    loader.executor.execute(task);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                Integer level = GestureLevels.indexOf((GestureLevel) ((GestureLevelPicker) source).viewModel.selectedLevel.getValue());
                // When indexOf returns null, the untouched result value 1 is passed instead.
                return B.s0_2.S(level != null ? level.intValue() : result);
            }
            case 5: return ImeSetupStatus.read((Activity) source);
            case 6: return ImprovedSwipeGestureRecognizer.currentState((ImprovedSwipeGestureRecognizer) source);
            case 7: ((Function1) source).invoke(Boolean.TRUE); return kotlin.Unit.INSTANCE;
            case 8: ((LayoutManagerActivity) source).finish(); return kotlin.Unit.INSTANCE;
            case 9: ((PredictionViewSetup) source).service.toggleQuickSettings(); return kotlin.Unit.INSTANCE;
            case 10: ((ShortSwipeCalibrationActivity) source).finish(); return kotlin.Unit.INSTANCE;
            case 11: {
                // Vietlish tendency learning needs learning on, an allowing input profile,
                // an active tracker (if any) and an allowing language profile.
                InputController controller = (InputController) source;
                if (controller.settings.on_device_learning_enabled && controller.settings.vietlish_tendency_learning
                        && controller.inputProfile(controller.getActiveInput(), false).learningAllowed) {
                    vietlish.VietlishTracker tracker = controller.vietlishTracker;
                    // By operator precedence this reads as (tracker present and inactive) or
                    // language profile disallows; a null tracker skips only the first check.
                    if (tracker != null && !tracker.active || !controller.languageProfile(controller.getActiveInput()).vietlishAllowed) {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
                // Returns a Boolean, not kotlin.Unit.INSTANCE like the action cases.
                return result != 0;
            }
            case 12: ((ThemeSettingsActivity) source).finish(); return kotlin.Unit.INSTANCE;
            case 13: return CommandPaletteDialogKt.toCommand((ShortSwipeMapping) source);
            default: {
                File directory = new File(((app.lorritec.keyboard.gif.GifCache) source).context.getFilesDir(), "gifs");
                // The return value of mkdirs is not checked, so the File is returned whether or
                // not the directory could be created.
                directory.mkdirs();
                return directory;
            }
        }
    }
}
