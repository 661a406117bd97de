// Stand-in for Compose runtime-saveable's SaverScope (androidx.compose.runtime.saveable.SaverScope) under its
// shortened compiled-form name Y.p_2: the scope a Saver's save is called in.
package Y;

public interface p_2 extends androidx.compose.runtime.saveable.SaverScope {
}
