// Stand-in for Jetpack Compose's DerivedSnapshotState (androidx.compose.runtime.derivedStateOf) under its shortened
// compiled-form name P.z_2: its value is the engine's derived state of the calculation.
package P

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf

class z_2<T>(calculation: () -> T, policy: R0_2<T>?) : State<T> by derivedStateOf(calculation)
