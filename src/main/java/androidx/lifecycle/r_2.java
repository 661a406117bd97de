package androidx.lifecycle;

/**
 * Returns the lifecycle that LifecycleObserverDisposable calls c on when disposing.
 */
public interface r_2 {
    s_2 z();
}
