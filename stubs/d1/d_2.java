// Stand-in for androidx.core's ActivityRecreator step (androidx.core.app.ActivityRecreator) under its shortened
// compiled-form name d1.d_2: unregisters the recreation's lifecycle callbacks once it is done.
package d1;

import android.app.Application;

public final class d_2 implements Runnable {
    private final Application application;
    private final f_2.a_2 callbacks;

    public d_2(Application application, f_2.a_2 callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
