/*
 * Runs one of several deferred actions against the single receiver it holds, and the index given
 * at construction chooses which. This lets one Function0 class serve many call sites. Each case
 * casts the receiver directly, so its runtime type must match the index, or invoke throws
 * ClassCastException. Cases return a value (a File, or a looked-up value) or kotlin.Unit.
 */
package app.lorritec.keyboard;

import java.io.File;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredAction implements Function0 {
    public final int index;
    public final Object receiver;

    public DeferredAction(int index, Object receiver) {
        this.index = index;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        Object result;
        int n = this.index;
        Object unit = null;
        switch (n) {
            // Any index outside 0 to 8, such as 9 or -1, lands here and passes
            // RestoreStep.NoRestore to a Function1 receiver.
            default: {
                app.detect.RestoreStep restoreState = app.detect.RestoreStep.NoRestore.INSTANCE;
                ((Function1)this.receiver).invoke(restoreState);
                result = unit = kotlin.Unit.INSTANCE;
                break;
            }
            case 8: {
                ((P.a0_2)this.receiver).t(2);
                result = unit = kotlin.Unit.INSTANCE;
                break;
            }
            case 7: {
                result = ((ViewHolderState)this.receiver).current;
                break;
            }
            case 6: {
                result = LorriTecService.lazyValueFor((String)this.receiver);
                break;
            }
            case 5: {
                // result holds KeyCode.BACKSPACE only to pass it on; this case still returns
                // kotlin.Unit.INSTANCE.
                result = KeyCode.BACKSPACE;
                ((LayoutSelectionAction)this.receiver).invoke(result);
                result = unit = kotlin.Unit.INSTANCE;
                break;
            }
            case 4: {
                ((GestureLabProgressStore)this.receiver).mergeProgress(0);
                result = unit = kotlin.Unit.INSTANCE;
                break;
            }
            case 3: {
                ((GeometricSettingsActivity)this.receiver).finish();
                result = unit = kotlin.Unit.INSTANCE;
                break;
            }
            case 2: {
                // The result of mkdirs is not checked. It is false when the folder already exists,
                // and the File is returned either way. Callers therefore get the clipboard_media
                // path under the app's files directory whether or not it was just created.
                File file = new File(((AppContextHolder)this.receiver).context.getFilesDir(), "clipboard_media");
                file.mkdirs();
                result = file;
                break;
            }
            case 1: {
                result = BackupRestoreManager.lazyBackupValue((BackupRestoreManager)this.receiver);
                break;
            }
            case 0: {
                result = LauncherActivity$onCreate$1$1.openAppSettings((LauncherActivity)this.receiver);
            }
        }
        return result;
    }
}
