// Stand-in for androidx.lifecycle:lifecycle-viewmodel (ViewModel, ViewModelStore, ViewModelStoreOwner,
// ViewModelProvider, viewModelScope) and lifecycle-viewmodel-compose (viewModel()): view models kept per owner.
package androidx.lifecycle

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class ViewModel {
    internal var scope: CoroutineScope? = null

    protected open fun onCleared() {}

    internal fun clear() {
        scope?.cancel()
        onCleared()
    }
}

val ViewModel.viewModelScope: CoroutineScope
    get() = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also { scope = it }

class ViewModelStore {
    internal val map = HashMap<String, ViewModel>()

    fun clear() {
        for (vm in map.values) vm.clear()
        map.clear()
    }
}

interface ViewModelStoreOwner {
    val viewModelStore: ViewModelStore
}

class ViewModelProvider(private val store: ViewModelStore, private val factory: Factory = NewInstanceFactory()) {
    constructor(owner: ViewModelStoreOwner) : this(owner.viewModelStore)
    constructor(owner: ViewModelStoreOwner, factory: Factory) : this(owner.viewModelStore, factory)

    interface Factory {
        fun <T : ViewModel> create(modelClass: Class<T>): T
    }

    open class NewInstanceFactory : Factory {
        /**
         * Reflection errors escape unwrapped here, unlike the library, which wraps them in a
         * RuntimeException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
    }

    /**
     * Local and anonymous classes are accepted here, while the library throws
     * IllegalArgumentException for them.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T : ViewModel> get(modelClass: Class<T>): T =
        store.map.getOrPut(modelClass.name) { factory.create(modelClass) } as T
}
