/*
 * Three no-argument actions share this type, picked by kind: kind 0 builds a
 * ClearCollectedDataAction for a swipe trace's id, kind 1 hides a flag and runs a cleanup task on
 * a new thread, and any other kind records that the launcher method card was answered. The meaning
 * of store and holder changes with kind, so each branch casts them to the type it needs. The
 * three-argument constructor always yields kind 1, while the four-argument one takes the kind
 * explicitly.
 */
package app.lorritec.settings;

import android.content.Context;
import android.util.Log;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.TabType;
import app.lorritec.keyboard.ml.SwipeMLData;

import settings.SettingsCleanupTask;

import voice.ActionInvoker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Launcher and trace actions: clear a swipe trace, run the cleanup task,
 * or remember that the launcher method card was answered.
 */
public final class LauncherMethodAction implements Function0 {
    public final int kind;
    public final Context context;
    public final Object store;
    public final Object holder;

    /**
     * Arguments fill context, store and holder in that order.
     */
    public LauncherMethodAction(SettingsActivity settingsActivity, P.c0_2 mutableState, P.a0_2 intState) {
        this.kind = 1;
        this.context = settingsActivity;
        this.store = mutableState;
        this.holder = intState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String traceId = ((SwipeMLData) this.store).getTraceId();
                SettingsActivity settingsActivity = (SettingsActivity) this.context;
                // For kind 0, store must be a SwipeMLData and holder a SettingsActivity; the
                // action gets both activities and the trace id.
                p0.c_2.O(C3.b_2.n(settingsActivity), null, new ClearCollectedDataAction(settingsActivity, (SettingsActivity) this.holder, traceId, null), 3);
                return Unit.INSTANCE;
            }
            case 1: {
                ((P.c0_2) this.store).setValue(Boolean.FALSE);
                ActionInvoker actionInvoker = new ActionInvoker(1, (P.a0_2) this.holder);
                SettingsActivity settingsActivity = (SettingsActivity) this.context;
                // The task gets the application context as well as the activity, plus an
                // ActionInvoker of kind 1 over holder.
                new Thread(new SettingsCleanupTask(settingsActivity.getApplicationContext(), settingsActivity, actionInvoker)).start();
                return Unit.INSTANCE;
            }
            default:
                Context context = this.context;
                try {
                    // The answer is written to device-protected storage; apply() saves it
                    // asynchronously.
                    context.getApplicationContext().createDeviceProtectedStorageContext().getSharedPreferences("lorritec_launcher_ui", 0).edit().putBoolean("onboarding_method_chosen", true).apply();
                } catch (IllegalStateException e10) {
                    // On either failure only a warning is logged, and the state update below still
                    // runs.
                    Log.w("LauncherMethodStore", "Method card answer is temporarily in memory", e10);
                } catch (SecurityException e11) {
                    Log.w("LauncherMethodStore", "Method card answer is temporarily in memory", e11);
                }
                ((P.c0_2) this.store).setValue(TabType.copyWith((TabType) this.holder, null, 3));
                return Unit.INSTANCE;
        }
    }

    /**
     * Here store comes first and context second, unlike the three-argument constructor.
     */
    public LauncherMethodAction(Object obj, Context context, Object obj2, int kind) {
        this.kind = kind;
        this.store = obj;
        this.context = context;
        this.holder = obj2;
    }
}
