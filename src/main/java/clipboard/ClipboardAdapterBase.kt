package clipboard

/**
 * The base of the clipboard panel's list adapters. [current] is the adapter the open panel shows (null while no
 * panel is open); a composition state starts from it (decode.ResourceLoader kind 7).
 */
abstract class ClipboardAdapterBase {
    companion object {
        @JvmField
        var current: ClipboardAdapterBase? = null
    }
}
