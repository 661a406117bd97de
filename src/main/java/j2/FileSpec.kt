package j2

/** A file the create-document picker offers: its name ([extension] holds the whole suggested name) and MIME type. */
class FileSpec(@JvmField val extension: String, @JvmField val mimeType: String) {
    /** The name the picker suggests. */
    @JvmField val title: String = extension
}
