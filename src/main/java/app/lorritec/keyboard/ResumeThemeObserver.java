package app.lorritec.keyboard;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Re-reads the IME setup status into {@link #state} whenever the observed lifecycle resumes. */
public class ResumeThemeObserver extends android.database.ContentObserver implements LifecycleEventObserver {
  public final MutableState state;
  public final Context context;

  public ResumeThemeObserver(MutableState state, Context context) {
    this(state, context, null);
  }

  /** Also re-reads it on each change of the observed settings, posted to [handler]. */
  public ResumeThemeObserver(MutableState state, Context context, android.os.Handler handler) {
    super(handler);
    this.state = state;
    this.context = context;
  }

  @Override
  public void onChange(boolean selfChange) {
    state.setValue(ImeSetupStatus.getImeSetupStatus(context));
  }

  @Override
  public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    // Only ON_RESUME reloads the status; every other lifecycle event leaves the current state
    // value untouched.
    if (event == Lifecycle.Event.ON_RESUME) {
      StateHolder imeSetupStatus = ImeSetupStatus.getImeSetupStatus(context);
      // The whole value is replaced, so anything reading the state picks up the fresh status.
      state.setValue(imeSetupStatus);
    }
  }
}
