/*
 * Holds two string resource ids and an exception. When invoked, it passes them with the activity
 * to SettingsBackupHandlersKt.showImportThrowable.
 */
package app.settings.backup;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Deferred callback that reports an import failure on the given settings activity.
 */
public final class ShowImportErrorAction implements Function1 {
    public final int messageResId;
    public final int detailResId;
    public final Exception cause;

    public ShowImportErrorAction(int messageResId, int detailResId, Exception cause) {
        this.messageResId = messageResId;
        this.detailResId = detailResId;
        this.cause = cause;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a SettingsActivity; any other type fails the cast.
        SettingsActivity settingsActivity = (SettingsActivity) obj;
        SettingsBackupHandlersKt.showImportThrowable(settingsActivity, this.messageResId, this.detailResId, this.cause);
        return Unit.INSTANCE;
    }
}
