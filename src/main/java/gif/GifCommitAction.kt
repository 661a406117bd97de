package gif

/** What a picked GIF becomes, in this order of preference (KeyboardActionHandler's GIF case). */
enum class GifCommitAction {
    /** The WebP file through commitContent, where the field takes images. */
    COMMIT_MEDIA,
    /** The GIF's link written into the field. */
    COMMIT_URL_TEXT,
    /** The file put on the clipboard. */
    COPY_MEDIA_TO_CLIPBOARD,
    /** The link put on the clipboard. */
    COPY_URL_TO_CLIPBOARD,
    /** Nothing to insert. */
    NONE,
}
