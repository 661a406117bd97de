// Stand-in for Jetpack Compose's LazyItemScope (androidx.compose.foundation.lazy.LazyItemScope) under its shortened
// compiled-form name C.c_2.
package C;

public interface c_2 extends androidx.compose.foundation.lazy.LazyItemScope {
}
