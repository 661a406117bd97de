/*
 * Two actions told apart by constructor argument order: (flag, activity, store) gives kind 0 and
 * (activity, flag, store) gives kind 1. Both set the flag to FALSE on the calling thread, then
 * start a new Thread and return at once. Kind 0 runs a DeferredAction with the activity, 1 and the
 * store. Kind 1 wraps the store in a ResultCallback with code 4 and runs a StringCallback with the
 * application context, the activity and that callback.
 */
package settings;

import android.content.Context;

import app.lorritec.keyboard.SettingsActivity;

import callbacks.ResultCallback;
import decode.DeferredAction;
import kotlin.jvm.functions.Function0;

public final class ThreadLaunchLambda implements Function0 {

    public final int kind;

    public final P.c0_2 flag;

    public final SettingsActivity activity;

    public final P.a0_2 store;

    public ThreadLaunchLambda(P.c0_2 flag, SettingsActivity activity, P.a0_2 store) {
        this.kind = 0;
        this.flag = flag;
        this.activity = activity;
        this.store = store;
    }

    public ThreadLaunchLambda(SettingsActivity activity, P.c0_2 flag, P.a0_2 store) {
        this.kind = 1;
        this.activity = activity;
        this.flag = flag;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The flag is cleared before the thread starts, so it is already FALSE when invoke
                // returns.
                flag.setValue(Boolean.FALSE);
                new Thread(new DeferredAction(this.activity, 1, this.store)).start();
                return kotlin.Unit.INSTANCE;
            default: {
                flag.setValue(Boolean.FALSE);
                ResultCallback callback = new ResultCallback(4, this.store);
                Context context = this.activity;
                Context applicationContext = context.getApplicationContext();
                new Thread(new StringCallback(applicationContext, context, callback, 0)).start();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
