// Stand-in for kotlinx.coroutines' DefaultIoScheduler under the shortened name loaders.DispatcherLoader: io hands on to
// Dispatchers.IO.
package loaders

object DispatcherLoader {
    @JvmField
    val io: coroutines.Dispatcher = coroutines.Dispatcher(kotlinx.coroutines.Dispatchers.IO)
}
