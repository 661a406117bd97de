/*
 * One object serves three callback interfaces, and each method casts target to the type it needs.
 * a steps a KeyboardView's undo position back by one, b starts a full backup restore for a
 * SettingsActivity from a chosen Uri, and c converts an encoded color value to linear. Only c
 * reads kind, so the instance must be built with the target type that the called method expects,
 * or the cast throws ClassCastException.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.Set;

public final class CallbackAdapter2 implements e.b_2, p1.h_2, i0.h_2 {
    /**
     * Read only by c: 3 means target is a ColorSpace.Rgb whose EOTF is applied, and any other
     * value means target is an i0.q_2 parameter set.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns false without changing anything unless undoBar, undoTrack and restoreCallback are
     * all set, tapAction is UNDO_DELETE and undoStepIndex is above 0. Example: index 3 with
     * lastStepIndex 5 becomes 2, and onUndoStep receives cumulativePrefixes[2]; index 1 becomes 0,
     * and restoreCallback receives NoRestore.
     */
    @Override
    public boolean a(View view) {
        KeyboardView keyboardView = (KeyboardView) this.target;
        TextView current = keyboardView.undoBar;
        if (current != null) {
            app.detect.UndoRopeTrack track = keyboardView.undoTrack;
            if (track != null) {
                kotlin.jvm.functions.Function1<? super app.detect.RestoreStep, kotlin.Unit> callback = keyboardView.restoreCallback;
                if (callback != null) {
                    KeyboardView.TapAction untilActionStart = KeyboardView.TapAction.UNDO_DELETE;
                    if (keyboardView.tapAction == untilActionStart) {
                        int position = keyboardView.undoStepIndex;
                        if (position <= 0) {
                            return false;
                        }
                        int newPosition = position - 1;
                        int size = track.lastStepIndex();
                        // Caps the new position at track.lastStepIndex().
                        if (newPosition > size) {
                            newPosition = size;
                        }
                        keyboardView.undoStepIndex = newPosition;
                        // Position 0 goes to the restore callback. Any other position hands the
                        // entry of track.cumulativePrefixes at that index to onUndoStep.
                        if (newPosition == 0) {
                            callback.invoke(app.detect.RestoreStep.NoRestore.INSTANCE);
                        } else {
                            app.settings.backup.SettingsCallback2 listener = keyboardView.onUndoStep;
                            if (listener != null) {
                                listener.invoke(track.cumulativePrefixes.get(newPosition));
                            }
                        }
                        // The callbacks above run code outside this method, so the bar is
                        // refreshed only if tapAction and undoBar are still the ones checked at
                        // the start.
                        if (keyboardView.tapAction == untilActionStart && keyboardView.undoBar == current) {
                            keyboardView.refreshActionBar(current, untilActionStart);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null Uri does nothing. The plaintext choice is read and then reset to false before the
     * restore is queued, so it applies to this restore only; true selects UI_PLAINTEXT_OPTOUT and
     * false selects UI_DEFAULT.
     */
    @Override
    public void b(Object obj) {
        Uri uri = (Uri) obj;
        Set<String> set = SettingsActivity.vietlishToggleKeys;
        if (uri != null) {
            SettingsActivity activity = (SettingsActivity) this.target;
            P.Q0_2 restoreClearChoices = activity.plaintextRestoreChoice;
            boolean clearVietlishBeforeRestore = (Boolean) restoreClearChoices.getValue();
            restoreClearChoices.setValue(Boolean.FALSE);
            BackupRestoreManager.EncryptionPolicy policy = BackupRestoreManager.EncryptionPolicy.UI_DEFAULT;
            if (clearVietlishBeforeRestore) {
                policy = BackupRestoreManager.EncryptionPolicy.UI_PLAINTEXT_OPTOUT;
            }
            activity.backupRestoreManager().setEncryptionPolicy(policy);
            Context applicationContext = activity.getApplicationContext();
            BackupRestoreManager manager = activity.backupRestoreManager();
            i4.C_2.v(new R2.FullBackupRestore(manager, uri, applicationContext, null), new E2.FullBackupRestoreFailure(7));
        }
    }

    /**
     * Example for the default branch with a = 2, b = 1, c = 0, f = 0 and e * d = 0.5: encoded 0.81
     * is above the threshold and gives sqrt(0.81) = 0.9. Below the threshold, the linear segment
     * (encoded - g) / d is used.
     */
    @Override
    public double c(double encoded) {
        switch (this.kind) {
            case 3:
                return ((ColorSpace.Rgb) (ColorSpace) this.target).getEotf().applyAsDouble(encoded);
            default:
                // Inverse of the parametric transfer function.
                i0.q_2 spec = (i0.q_2) this.target;
                return encoded >= spec.e * spec.d
                        ? (Math.pow(encoded - spec.f, 1.0 / spec.a) - spec.c) / spec.b
                        : (encoded - spec.g) / spec.d;
        }
    }
}
