package vietlish

/** Tracks the user's Vietnamese typing habits in a field; learning from them needs it [active]. */
class VietlishTracker {
    @JvmField var active = false
}
