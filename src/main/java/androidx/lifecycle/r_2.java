package androidx.lifecycle;

/**
 * Returns the lifecycle that LifecycleObserverDisposable calls removeObserver on when disposing.
 */
public interface r_2 {
    LifecycleRegistry z();
}
