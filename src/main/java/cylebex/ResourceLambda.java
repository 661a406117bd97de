/*
 * A Function0 whose kind picks one of five actions on target. Depending on kind, it builds a
 * language-pack store, moves voice recognition out of its active state, commits a suggestion,
 * calls a callback with false, or loads custom themes.
 */
package cylebex;

import voice.RecognitionEvent;
import voice.VoiceInputController;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.lorritec.keyboard.CommitSuggestionAction;
import app.lorritec.keyboard.theme.CustomThemeManager;

import java.io.File;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResourceLambda implements Function0 {
    public final int kind;
    public final Object target;

    public ResourceLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Object companion = LanguagePackStore.Companion;
                // The pack directory is read through getValue. Every pack must hold both
                // manifest.json and dictionary.bin, and the store uses DefaultFileOps for all file
                // access.
                File packsDir = (File) ((LanguagePackManager) this.target).packsDir.getValue();
                List requiredFiles = CollectionsKt.listOf(new String[]{"manifest.json", "dictionary.bin"});
                FileOps.DefaultFileOps fileOps = FileOps.DefaultFileOps.INSTANCE;
                return new LanguagePackStore(packsDir, fileOps, requiredFiles);
            }
            case 1: {
                VoiceInputController controller = (VoiceInputController) this.target;
                // The state ordinal picks the event: 1 sends Stop and 2 sends Cancel. Any other
                // state sends nothing, so calling this while idle has no effect.
                int ordinal = controller.state.state.ordinal();
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        controller.dispatch(RecognitionEvent.Cancel.INSTANCE);
                    }
                } else {
                    controller.dispatch(RecognitionEvent.Stop.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 2:
                ((CommitSuggestionAction) this.target).invoke();
                return Unit.INSTANCE;
            case 3:
                ((Function1) this.target).invoke(Boolean.FALSE);
                return Boolean.TRUE;
            default:
                // Any kind above 3 loads themes from the CustomThemeManager target.
                return CustomThemeManager.loadThemes((CustomThemeManager) this.target);
        }
    }
}
