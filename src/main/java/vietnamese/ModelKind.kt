package vietnamese

/**
 * The states of a dictionary model as its status line names them (decode.StringResolverFunction
 * picks the line's string by ordinal): ready, learning, limited (by the device's ModelLimit), with a
 * time limit, not loaded, being rebuilt, paused, disabled, failed to load, loading.
 */
enum class ModelKind {
    READY, LEARNING, LIMITED, TIME_LIMITED, NOT_LOADED, REBUILDING, PAUSED, DISABLED, FAILED, LOADING,
}
