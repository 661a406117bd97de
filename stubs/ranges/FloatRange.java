package ranges;

/** Stands in for kotlin.ranges' float range (start..endInclusive) under the name ranges.FloatRange; d4.d_2 does the work. */
public class FloatRange extends d4.d_2 {
    public FloatRange(float start, float endInclusive) { super(start, endInclusive); }
}
