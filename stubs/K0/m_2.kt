// Stand-in for androidx.window's java adapter registry (androidx.window.java.core.CallbackToFlowAdapter) under its
// shortened compiled-form name K0.m_2: the lock (a) under which its map (b) from each registered consumer to the job
// collecting for it is read and changed.
package K0

import java.util.concurrent.locks.ReentrantLock

class m_2 {
    @JvmField val a: Any = ReentrantLock()
    @JvmField val b: Any = LinkedHashMap<Any?, Any?>()
}
