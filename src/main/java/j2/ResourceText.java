package j2;

/**
 * A text given by its string resource: {@code resId} is the resource id (DelegatingCallback's kind 0 looks it up through
 * a StringSource).
 */
public final class ResourceText {
    public final int resId;

    public ResourceText(int resId) {
        this.resId = resId;
    }
}
