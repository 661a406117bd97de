/*
 * Two-argument callback that dispatches on kind. It can log a vocabulary error, log a backup
 * failure, run a custom short-swipe intent, or render CalibrationComponents.InfoCard with the
 * first argument.
 */
package app.entity;

import android.content.Context;
import android.util.Log;

import app.lorritec.keyboard.BackupRestoreManager;
import app.lorritec.keyboard.CalibrationComponents;
import app.lorritec.keyboard.customization.CustomShortSwipeExecutor;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction implements Function2 {
    public final int kind;

    // This constructor always selects kind 3, whatever argument it gets.
    public DispatchFunction(int kind) {
        this.kind = 3;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                String message = (String) a;
                Throwable e = (Throwable) b;
                // A null throwable logs nothing. Only the exception's simple class name is
                // appended to the log line, not its message.
                if (e != null) {
                    Log.e("UserVocabulary", message + " (" + e.getClass().getSimpleName() + ")");
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: return BackupRestoreManager.logFailure((String) a, (Throwable) b);
            case 2: {
                Context context = (Context) a;
                String intent = (String) b;
                return new CustomShortSwipeExecutor(context).executeIntent(intent);
            }
            default: {
                P.i_2 composer = (P.i_2) a;
                CalibrationComponents.InfoCard(composer, B0.d_2.D(1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * The byte only gives this signature a different shape from the one-argument constructor; this
     * constructor stores the requested kind as given.
     */
    public DispatchFunction(int kind, byte unused) {
        this.kind = kind;
    }
}
