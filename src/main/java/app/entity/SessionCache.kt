package app.entity

/** What a keyboard session caches for the swipe decoders. */
class SessionCache {
    /** The cached swipe state PredictionController keeps for the neural decoder between swipes. */
    class CachedState
}
