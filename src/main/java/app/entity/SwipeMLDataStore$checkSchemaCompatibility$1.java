package app.entity;

import android.os.UserManager;
import kotlin.jvm.functions.Function0;

/**
 * The check SnapshotStore runs before it loads: the stored data can be opened only once the user
 * has unlocked the device (kind 0).
 */
public final class SwipeMLDataStore$checkSchemaCompatibility$1 implements Function0<Boolean> {
    public final int kind;
    public final UserManager userManager;

    public SwipeMLDataStore$checkSchemaCompatibility$1(int kind, UserManager userManager) {
        this.kind = kind;
        this.userManager = userManager;
    }

    @Override
    public final Boolean invoke() {
        return userManager.isUserUnlocked();
    }
}
