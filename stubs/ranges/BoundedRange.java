package ranges;

/** Stands in for kotlin.ranges.ClosedRange under the name ranges.BoundedRange, whose end the compiled form reads as getEnd. */
public interface BoundedRange<T extends Comparable<? super T>> extends kotlin.ranges.ClosedRange<T> {
    default T getEnd() {
        return getEndInclusive();
    }
}
