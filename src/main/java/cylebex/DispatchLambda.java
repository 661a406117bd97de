/*
 * A single Function0 whose kind, fixed at construction, picks one of fifteen actions on target.
 * Each branch casts target to the type that action needs, so a kind paired with the wrong target
 * fails with ClassCastException on invoke. Most branches send one call to a keyboard, voice or
 * clipboard component and return Unit. Others build and return a value: a directory, a holder, an
 * index, a message, a language-switch state, a coroutine scope or a GIF asset manager.
 */
package cylebex;

import B.s0_2;

import C.I_2;
import C.p_2;

import voice.RecognitionEvent;
import voice.VoiceInputController;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.lorritec.keyboard.AppContextHolder;
import app.lorritec.keyboard.ClipboardHistoryService;
import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.ContractionManager;
import app.lorritec.keyboard.LorriTecService;
import app.lorritec.keyboard.EditorRef;
import app.lorritec.keyboard.ActionLambda;
import app.lorritec.keyboard.LayoutSelectionAction;
import app.lorritec.keyboard.ClipboardPanelController;
import app.lorritec.keyboard.InputManagers;
import app.lorritec.keyboard.SettingsViewModel;
import app.lorritec.keyboard.DictionaryLoader;
import app.lorritec.keyboard.PredictionCoordinator;
import app.lorritec.keyboard.ShortSwipeCustomizationActivity;
import app.lorritec.keyboard.KeyboardSizeListener;
import app.lorritec.keyboard.KeyCode;
import app.lorritec.keyboard.KeyboardView;
import app.lorritec.keyboard.LanguageSwitchState;
import app.lorritec.keyboard.gif.GifAssetManager;
import app.lorritec.keyboard.gif.GifPackManager;

import java.io.File;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function0;

public final class DispatchLambda implements Function0 {
    public final int kind;
    public final Object target;

    public DispatchLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Returns the langpacks folder inside the app's files directory. Only the File
                // object is made; no directory is created.
                return new File(((LanguagePackManager) this.target).context.getFilesDir(), "langpacks");
            case 1: {
                RecognitionEvent.Stop stop = RecognitionEvent.Stop.INSTANCE;
                ((VoiceInputController) this.target).dispatch(stop);
                return Unit.INSTANCE;
            }
            case 2: {
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.target;
                // Both pending results are cleared together, so neither the reset nor the import
                // result is delivered again.
                settingsViewModel._completeReset.setValue(null);
                settingsViewModel._completeImport.setValue(null);
                return Unit.INSTANCE;
            }
            case 3: {
                // Takes the last element of the list reached through g().j() and returns its
                // index. An empty list gives -1. For example, items with indices 3, 4 and 7 give
                // 7.
                p_2 firstItem = CollectionsKt.lastOrNull(((I_2) this.target).g().j());
                return firstItem != null ? firstItem.getIndex() : -1;
            }
            case 4:
                // Builds a context holder from the clipboard service's context.
                return new AppContextHolder(((ClipboardHistoryService) this.target).context);
            case 5:
                ((ClipboardPanelController) this.target).exitClipboardMode();
                return Unit.INSTANCE;
            case 6: {
                KeyCode keyCode = KeyCode.STRIP_FLIP;
                ((LayoutSelectionAction) this.target).invoke(keyCode);
                return Unit.INSTANCE;
            }
            case 7:
                // Builds a log message that includes the editor reference's string form.
                return "rotation: requestShowSelf sent (editor=" + ((EditorRef) this.target) + ")";
            case 8: {
                InputManagers inputManagers = (InputManagers) this.target;
                PredictionCoordinator predictionCoordinator = inputManagers.getComponents().predictionCoordinator;
                ContractionManager contractionManager = inputManagers.getComponents().contractionManager;
                Config config = inputManagers.config;
                // Builds the language-switch state from the active languages, a dictionary loader
                // over the prediction and contraction managers, and the Swiss German spelling
                // flag.
                return new LanguageSwitchState(config.activeLanguages(),
                        new DictionaryLoader(predictionCoordinator, contractionManager, inputManagers),
                        config.german_swiss_spelling);
            }
            case 9:
                ((KeyboardSizeListener) this.target).callbacks.onInlineFieldOpened();
                return Unit.INSTANCE;
            case 10:
                ((ActionLambda) this.target).invoke(null);
                return Unit.INSTANCE;
            case 11:
                // The static customization flag is cleared before the activity finishes, so the
                // service is already out of customization mode by the time the activity closes.
                LorriTecService._customizationMode = false;
                ((ShortSwipeCustomizationActivity) this.target).finish();
                return Unit.INSTANCE;
            case 12:
                ((KeyboardView) this.target).refresh(true);
                return Unit.INSTANCE;
            case 13: {
                CompletableJob job = s0_2.b();
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // The new scope is built from a fresh job plus Dispatchers.Main.immediate.
                return CoroutineScopeKt.CoroutineScope(O3.f_2.a_2.a_3.d(job, Dispatchers.getMain().getImmediate()));
            }
            default:
                // Any kind outside 0 to 13 lands here, so target must then be a GifPackManager.
                return GifAssetManager.getInstance(((GifPackManager) this.target).context);
        }
    }
}
