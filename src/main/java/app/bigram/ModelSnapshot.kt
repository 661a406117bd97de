package app.bigram

/** A snapshot of the bigram model. */
class ModelSnapshot {
    /** A callback handed a model snapshot. */
    class Callback(@JvmField val callback: Function1<*, *>)
}
