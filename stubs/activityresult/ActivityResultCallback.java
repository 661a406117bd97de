// Stand-in for androidx.activity's ActivityResultCallback under its renamed compiled-form name
// activityresult.ActivityResultCallback; it extends the real-name stand-in so one object serves both names.
package activityresult;

public interface ActivityResultCallback<O> extends androidx.activity.result.ActivityResultCallback<O> {
}
