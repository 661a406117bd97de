// Stand-in for androidx.core's ActivityRecreator (androidx.core.app.ActivityRecreator) under its shortened
// compiled-form name d1.f_2: the reflective members of the relaunch path below API 28 (b mMainThread, c mToken,
// d/e performStopActivity with three/two parameters, f requestRelaunchActivity; null where the platform lacks them),
// g the main handler, a_2 the lifecycle callbacks that follow the activity being recreated.
package d1;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class f_2 {
    public static final Handler g = new Handler(Looper.getMainLooper());
    public static final Field b = field("mMainThread");
    public static final Field c = field("mToken");
    public static final Method d = method("performStopActivity", 3);
    public static final Method e = method("performStopActivity", 2);
    public static final Method f = method("requestRelaunchActivity", 9);

    private static Field field(String name) {
        try {
            Field fd = Activity.class.getDeclaredField(name);
            fd.setAccessible(true);
            return fd;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, int params) {
        try {
            for (Method m : Class.forName("android.app.ActivityThread").getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == params) {
                    m.setAccessible(true);
                    return m;
                }
            }
        } catch (Throwable t) {
            // not on this platform
        }
        return null;
    }

    /** Follows the activity being recreated: the token it had, and whether it was started or destroyed since. */
    public static final class a_2 implements Application.ActivityLifecycleCallbacks {
        public Object a;
        public Activity b;
        public boolean c = false;
        public boolean d = false;

        public a_2(Activity activity) {
            this.b = activity;
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) {}
        @Override public void onActivityStarted(Activity activity) { if (b == activity) c = true; }
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        @Override public void onActivityDestroyed(Activity activity) { if (b == activity) { b = null; d = true; } }
    }
}
