// Stand-in for a library helper under the renamed package app.content: its one caller (a key selector in
// voice.VoiceDispatch) looks an entry's key up as the text it sorts by.
package app.content;

public final class ContentHelper {
    private ContentHelper() {}

    /** The key's text, or "" for none. */
    public static String lookup(Object key) {
        return key == null ? "" : key.toString();
    }
}
