/*
 * When invoked, sets up two watchers over whether animations are off: a content observer on the
 * global animator_duration_scale setting, with callbacks on the main looper, and a lifecycle
 * observer that shares the same state holders and cache. Before returning, invoke seeds scaleState
 * from the current setting. It returns an ObserverDisposable holding the lifecycle, both
 * observers, the resolver and the cache, which are what it needs to undo both registrations.
 */
package app.lorritec.keyboard;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

/**
 * 监听 animator_duration_scale 设置与生命周期变化，返回解除注册用的 {@link ObserverDisposable}。
 */
public final class AnimatorScaleEffect implements
        Function1 {
    public final androidx.lifecycle.Lifecycle lifecycle;
    public final MutableState scaleState;
    public final MutableState previousScale;
    public final Context context;
    public final ResourceCache cache;

    public AnimatorScaleEffect(MutableState scaleState, MutableState previousScale, Context context, androidx.lifecycle.Lifecycle lifecycle, ResourceCache cache) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.scaleState = scaleState;
        this.cache = cache;
        this.previousScale = previousScale;
    }

    @Override
    public final Object invoke(Object scope) {
        final Context context = this.context;
        ContentResolver contentResolver = context.getContentResolver();
        SettingObserver settingObserver = new SettingObserver(context, this.scaleState, new Handler(Looper.getMainLooper()));
        // notifyForDescendants is false, so only this exact setting URI reaches the observer.
        contentResolver.registerContentObserver(Settings.Global.getUriFor("animator_duration_scale"), false, settingObserver);
        // The observer is registered before this first read. A change that lands between the two
        // steps is then either seen by the read or reported to the observer, so it is never lost.
        this.scaleState.setValue(GestureLabKt.areAnimationsDisabled(context));
        LifecycleStateObserver observer = new LifecycleStateObserver((P.c0_2) this.previousScale, (P.c0_2) this.scaleState, context, this.lifecycle, this.cache);
        this.lifecycle.addObserver(observer);
        final androidx.lifecycle.Lifecycle lifecycle = this.lifecycle;
        return new ObserverDisposable(lifecycle, observer, contentResolver, settingObserver, this.cache);
    }
}
