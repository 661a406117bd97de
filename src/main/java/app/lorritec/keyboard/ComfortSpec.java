/*
 * Immutable value object carrying thirteen touch settings, ten floats and three booleans, all set
 * once by the constructor and exposed as public final fields. The constructor's parameter order is
 * the canonical one: equals compares fields in it, hashCode folds them in it, and toString prints
 * them in it. A new field must therefore be added to all four members, or equal specs may hash
 * differently or print incompletely. No member checks ranges, so NaN, negative or zero values are
 * stored as given.
 */
package app.lorritec.keyboard;

import D1.OutlinedCalls;
import H.FloatHashing;

/** Touch comfort tuning: spatial model scales, error recovery switches and key geometry scales. */
public final class ComfortSpec {
    /**
     * Declaration order here differs from the constructor's order; only the constructor's order
     * matters to equals, hashCode and toString.
     */
    public final boolean allowStrayGrazeDelete;
    public final float twoKeySwipeDistanceScale;
    public final float spacebarSafetyInsetScale;
    public final float outwardFlickDeadzoneScale;
    public final float keyHeightScale;
    public final float gaussianSigmaXScale;
    public final float keyHorizontalGapScale;
    public final boolean allowTwoEditBlindTyping;
    public final float adaptiveTouchLearningWeight;
    public final float sureZoneFraction;
    public final float gaussianSigmaYScale;
    public final float maxSpatialCandidatePenalty;
    public final boolean allowOmissionRecovery;

    /**
     * Seeds the hash with gaussianSigmaXScale's Float.hashCode times 31, then passes the running
     * value through eleven helper calls with multiplier 31, one per field from gaussianSigmaYScale
     * through twoKeySwipeDistanceScale in constructor order. It finishes by adding
     * outwardFlickDeadzoneScale's Float.hashCode with no further multiply. Float.hashCode is built
     * from the float's bits, so it matches Float.compare in equals: NaN hashes like NaN, and 0.0f
     * and -0.0f hash differently.
     */
    public @Override int hashCode() {
        int result = Float.hashCode(this.gaussianSigmaXScale) * 31;
        result = FloatHashing.hashFloat(result, this.gaussianSigmaYScale, 31);
        result = FloatHashing.hashFloat(result, this.sureZoneFraction, 31);
        result = OutlinedCalls.hashBoolean(result, 31, this.allowTwoEditBlindTyping);
        result = OutlinedCalls.hashBoolean(result, 31, this.allowOmissionRecovery);
        result = OutlinedCalls.hashBoolean(result, 31, this.allowStrayGrazeDelete);
        result = FloatHashing.hashFloat(result, this.maxSpatialCandidatePenalty, 31);
        result = FloatHashing.hashFloat(result, this.adaptiveTouchLearningWeight, 31);
        result = FloatHashing.hashFloat(result, this.keyHeightScale, 31);
        result = FloatHashing.hashFloat(result, this.keyHorizontalGapScale, 31);
        result = FloatHashing.hashFloat(result, this.spacebarSafetyInsetScale, 31);
        result = FloatHashing.hashFloat(result, this.twoKeySwipeDistanceScale, 31);
        return Float.hashCode(this.outwardFlickDeadzoneScale) + result;
    }

    /**
     * Stores each argument unchanged with no validation. The three booleans sit between
     * sureZoneFraction and maxSpatialCandidatePenalty, so positional callers must match this order
     * exactly.
     */
    public ComfortSpec(final float gaussianSigmaXScale, final float gaussianSigmaYScale, final float sureZoneFraction, final boolean allowTwoEditBlindTyping, final boolean allowOmissionRecovery, final boolean allowStrayGrazeDelete, final float maxSpatialCandidatePenalty, final float adaptiveTouchLearningWeight, final float keyHeightScale, final float keyHorizontalGapScale, final float spacebarSafetyInsetScale, final float twoKeySwipeDistanceScale, final float outwardFlickDeadzoneScale) {
        this.gaussianSigmaXScale = gaussianSigmaXScale;
        this.gaussianSigmaYScale = gaussianSigmaYScale;
        this.sureZoneFraction = sureZoneFraction;
        this.allowTwoEditBlindTyping = allowTwoEditBlindTyping;
        this.allowOmissionRecovery = allowOmissionRecovery;
        this.allowStrayGrazeDelete = allowStrayGrazeDelete;
        this.maxSpatialCandidatePenalty = maxSpatialCandidatePenalty;
        this.adaptiveTouchLearningWeight = adaptiveTouchLearningWeight;
        this.keyHeightScale = keyHeightScale;
        this.keyHorizontalGapScale = keyHorizontalGapScale;
        this.spacebarSafetyInsetScale = spacebarSafetyInsetScale;
        this.twoKeySwipeDistanceScale = twoKeySwipeDistanceScale;
        this.outwardFlickDeadzoneScale = outwardFlickDeadzoneScale;
    }

    /**
     * Float.compare is used instead of ==, so two NaN values count as equal and 0.0f differs from
     * -0.0f. A spec with keyHeightScale 0.0f is therefore not equal to one with -0.0f, even though
     * 0.0f == -0.0f holds. The first mismatch returns false, and instanceof also rejects null.
     */
    public @Override boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ComfortSpec)) {
            return false;
        }
        final ComfortSpec spec = (ComfortSpec) other;
        if (Float.compare(this.gaussianSigmaXScale, spec.gaussianSigmaXScale) != 0) {
            return false;
        }
        if (Float.compare(this.gaussianSigmaYScale, spec.gaussianSigmaYScale) != 0) {
            return false;
        }
        if (Float.compare(this.sureZoneFraction, spec.sureZoneFraction) != 0) {
            return false;
        }
        if (this.allowTwoEditBlindTyping != spec.allowTwoEditBlindTyping) {
            return false;
        }
        if (this.allowOmissionRecovery != spec.allowOmissionRecovery) {
            return false;
        }
        if (this.allowStrayGrazeDelete != spec.allowStrayGrazeDelete) {
            return false;
        }
        if (Float.compare(this.maxSpatialCandidatePenalty, spec.maxSpatialCandidatePenalty) != 0) {
            return false;
        }
        if (Float.compare(this.adaptiveTouchLearningWeight, spec.adaptiveTouchLearningWeight) != 0) {
            return false;
        }
        if (Float.compare(this.keyHeightScale, spec.keyHeightScale) != 0) {
            return false;
        }
        if (Float.compare(this.keyHorizontalGapScale, spec.keyHorizontalGapScale) != 0) {
            return false;
        }
        if (Float.compare(this.spacebarSafetyInsetScale, spec.spacebarSafetyInsetScale) != 0) {
            return false;
        }
        if (Float.compare(this.twoKeySwipeDistanceScale, spec.twoKeySwipeDistanceScale) != 0) {
            return false;
        }
        return Float.compare(this.outwardFlickDeadzoneScale, spec.outwardFlickDeadzoneScale) == 0;
    }

    /**
     * Renders fields in constructor order as name=value pairs, for example
     * "ComfortSpec(gaussianSigmaXScale=1.0, ..., outwardFlickDeadzoneScale=0.5)", using
     * StringBuilder's float and boolean text forms.
     */
    public @Override String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ComfortSpec(gaussianSigmaXScale=").append(this.gaussianSigmaXScale).append(", gaussianSigmaYScale=").append(this.gaussianSigmaYScale).append(", sureZoneFraction=").append(this.sureZoneFraction).append(", allowTwoEditBlindTyping=").append(this.allowTwoEditBlindTyping).append(", allowOmissionRecovery=").append(this.allowOmissionRecovery).append(", allowStrayGrazeDelete=").append(this.allowStrayGrazeDelete).append(", maxSpatialCandidatePenalty=").append(this.maxSpatialCandidatePenalty).append(", adaptiveTouchLearningWeight=").append(this.adaptiveTouchLearningWeight).append(", keyHeightScale=").append(this.keyHeightScale).append(", keyHorizontalGapScale=").append(this.keyHorizontalGapScale).append(", spacebarSafetyInsetScale=").append(this.spacebarSafetyInsetScale).append(", twoKeySwipeDistanceScale=").append(this.twoKeySwipeDistanceScale).append(", outwardFlickDeadzoneScale=").append(this.outwardFlickDeadzoneScale);
        return sb.append(')').toString();
    }
}
