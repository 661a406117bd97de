/*
 * Immutable holder for six clipboard capture options: five on/off flags and one integer size
 * limit. Nothing is validated or changed on the way in, so maxMediaSizeMb keeps whatever value the
 * caller passes, including zero or a negative number. equals and hashCode both use the same six
 * fields, so two instances built from equal values match in hash-based collections. Any new field
 * must be added to the constructor, equals, hashCode and toString together.
 */
package app.lorritec.keyboard;

public final class ClipboardCaptureSettings {
    public final boolean historyEnabled;
    public final boolean excludePasswordManagers;
    public final boolean respectSensitiveFlag;
    public final boolean textOnly;
    public final boolean mediaEnabled;
    public final int maxMediaSizeMb;

    public ClipboardCaptureSettings(boolean historyEnabled, boolean excludePasswordManagers, boolean respectSensitiveFlag, boolean textOnly, boolean mediaEnabled, int maxMediaSizeMb) {
        this.historyEnabled = historyEnabled;
        this.excludePasswordManagers = excludePasswordManagers;
        this.respectSensitiveFlag = respectSensitiveFlag;
        this.textOnly = textOnly;
        this.mediaEnabled = mediaEnabled;
        this.maxMediaSizeMb = maxMediaSizeMb;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain over the fields in declaration order.
        // Boolean.hashCode gives 1231 for true and 1237 for false. So with all flags false and a
        // limit of 0, the result is ((((1237*31+1237)*31+1237)*31+1237)*31+1237)*31+0, with int
        // overflow wrapping silently.
        return (((((((((Boolean.hashCode(this.historyEnabled) * 31) + Boolean.hashCode(this.excludePasswordManagers)) * 31) + Boolean.hashCode(this.respectSensitiveFlag)) * 31) + Boolean.hashCode(this.textOnly)) * 31) + Boolean.hashCode(this.mediaEnabled)) * 31) + Integer.hashCode(this.maxMediaSizeMb);
    }

    @Override
    public final String toString() {
        return "ClipboardCaptureSettings(historyEnabled=" + this.historyEnabled + ", excludePasswordManagers=" + this.excludePasswordManagers + ", respectSensitiveFlag=" + this.respectSensitiveFlag + ", textOnly=" + this.textOnly + ", mediaEnabled=" + this.mediaEnabled + ", maxMediaSizeMb=" + this.maxMediaSizeMb + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ClipboardCaptureSettings)) return false;
        ClipboardCaptureSettings other = (ClipboardCaptureSettings) obj;
        // Compares the same six fields that hashCode mixes. Keeping the two in step is what lets
        // equal objects hash alike.
        return this.historyEnabled == other.historyEnabled && this.excludePasswordManagers == other.excludePasswordManagers && this.respectSensitiveFlag == other.respectSensitiveFlag && this.textOnly == other.textOnly && this.mediaEnabled == other.mediaEnabled && this.maxMediaSizeMb == other.maxMediaSizeMb;
    }
}
