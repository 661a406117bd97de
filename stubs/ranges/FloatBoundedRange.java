package ranges;

/** Stands in for kotlin.ranges.ClosedFloatingPointRange&lt;Float&gt; under the name ranges.FloatBoundedRange. */
public interface FloatBoundedRange extends BoundedRange<Float>, kotlin.ranges.ClosedFloatingPointRange<Float> {
}
