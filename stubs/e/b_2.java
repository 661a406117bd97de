// Stand-in for androidx.activity's ActivityResultCallback under its shortened compiled-form name e.b_2 (b is
// onActivityResult); it extends the real-name stand-in so one object serves both names.
package e;

public interface b_2<O> extends androidx.activity.result.ActivityResultCallback<O> {
    void b(O result);

    @Override
    default void onActivityResult(O result) {
        b(result);
    }
}
