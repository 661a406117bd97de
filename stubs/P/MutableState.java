// Stand-in for Jetpack Compose's MutableState (androidx.compose.runtime.MutableState) under its renamed
// compiled-form name P.MutableState.
package P;

import androidx.compose.runtime.State;

public interface MutableState<T> extends androidx.compose.runtime.MutableState<T>, State<T> {
}
