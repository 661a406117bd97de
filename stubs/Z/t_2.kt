// Stand-in for Jetpack Compose's SnapshotStateMap (androidx.compose.runtime.snapshots.SnapshotStateMap) under its
// shortened compiled-form name Z.t_2: a map whose changes make the compositions that read it compose again.
package Z

import androidx.compose.runtime.snapshots.SnapshotStateMap

class t_2<K, V> : SnapshotStateMap<K, V>() {
    /** The map's readable state record (getReadable): its contents now are [Record.c]. */
    fun h(): Record<K, V> = Record(toMap())

    class Record<K, V>(@JvmField val c: Map<K, V>)
}
