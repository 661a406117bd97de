// Stand-in for androidx.core.app.ComponentActivity under its shortened compiled-form name d1.i_2, as the compiled
// form reads it: e is the activity's lifecycle registry. The ComponentActivity
// stand-in implements it.
package d1

interface i_2 {
    val e: androidx.lifecycle.Lifecycle
}
