package keys

/** The keys of a layout as the settings hand them on. */
class KeyModel {
    /** One key. */
    class Key
}
