/*
 * Two-argument function whose behaviour is picked by kind, with target holding the object each
 * case needs. Kind 0 restores a backup through BackupRestoreManager from two strings. Kind 1
 * redraws OfflineCaption with an ActionThunk. Any other kind returns the flag at the given index
 * of a boolean array.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.vietnamese.TextTransforms;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchingLambda implements Function2 {
    public final int kind;
    public final Object target;

    public DispatchingLambda(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return BackupRestoreManager.restoreFromUri((BackupRestoreManager) this.target, (String) obj, (String) obj2);
            case 1:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                LauncherUiKt.OfflineCaption((ActionThunk) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                int index = (Integer) obj;
                TextTransforms.Step step = (TextTransforms.Step) obj2;
                // The element is autoboxed to Boolean; an index outside the array throws
                // ArrayIndexOutOfBoundsException.
                return ((boolean[]) this.target)[index];
        }
    }

    /**
     * Shortcut constructor that fixes kind to 1, the OfflineCaption case.
     */
    public DispatchingLambda(ActionThunk actionThunk, int i) {
        this.kind = 1;
        this.target = actionThunk;
    }
}
