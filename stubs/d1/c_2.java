// Stand-in for androidx.core's ActivityRecreator step (androidx.core.app.ActivityRecreator) under its shortened
// compiled-form name d1.c_2: hands the recreated activity's token to its lifecycle callbacks.
package d1;

public final class c_2 implements Runnable {
    private final f_2.a_2 callbacks;
    private final Object token;

    public c_2(f_2.a_2 callbacks, Object token) {
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public void run() {
        callbacks.a = token;
    }
}
