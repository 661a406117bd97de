package settings;

/** A value paired with the label shown for it. */
public final class LabeledValue<T> {
    public final T value;
    public final String label;

    /**
     * There are no null checks, so value and label are stored exactly as passed.
     */
    public LabeledValue(T value, String label) {
        this.value = value;
        this.label = label;
    }
}
