package J3;

/** Stands in for kotlin.LazyThreadSafetyMode under its shortened name. */
public enum d_2 {
    SYNCHRONIZED, PUBLICATION, NONE;

    /** The real mode of the same name. */
    public kotlin.LazyThreadSafetyMode real() {
        return kotlin.LazyThreadSafetyMode.valueOf(name());
    }
}
