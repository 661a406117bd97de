// Stand-in for Jetpack Compose's BoxScope (androidx.compose.foundation.layout.BoxScope) under its renamed
// compiled-form name layout.BoxScope; the real-name BoxScopeInstance (and b_2) implement it, so one scope serves
// both names.
package layout;

public interface BoxScope extends androidx.compose.foundation.layout.BoxScope {
}
