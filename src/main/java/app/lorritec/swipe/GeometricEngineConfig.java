/*
 * Holds the tuning values shared by GeometricPredictor and PathInterpolator2 as an immutable value
 * object. Only frequencyWeight, endpointInsetKw and maxResults can vary: the four-argument
 * constructor takes them plus a mask whose bits swap in built-in defaults, and it sets every other
 * field to a fixed constant. The no-argument form passes mask -1, so all three defaults apply. The
 * constructor rejects a maxResults below 1 and an endpointInsetKw that is negative or NaN.
 */
package app.lorritec.swipe;

import app.drag.ErrorMessages;

public final class GeometricEngineConfig {
    /**
     * Always 32; PathInterpolator2 copies it into its own field when it is built.
     */
    public final int resamplePoints;
    public final float shapeSigma;
    public final float locationSigma;

    /**
     * Always 3.0, like every float field here except frequencyWeight and endpointInsetKw.
     */
    public final float orderingSlackMinTemplateLenKw;

    /**
     * The caller's value, unless mask bit 7 is set, in which case 0.12.
     */
    public final float frequencyWeight;
    public final float directionPenaltyWeight;
    public final float directionPenaltyCap;

    public final float shortWordShapeFloorKw;
    public final float minShapeScaleKw;

    public final float lengthRatioSigma;
    public final float cornerAnchorBonus;
    public final float cornerAngleThresholdDeg;

    public final float startNeighborRadius;
    public final float endNeighborRadius;
    public final float endOvershootCostScale;

    public final float lengthRatioMin;
    public final float lengthRatioMax;
    /**
     * Always 1200; the int fields other than maxResults are likewise constants (32, 2, 4096 and
     * 3).
     */
    public final int maxCandidatesScored;
    public final int extremityNeighbors;
    public final float denseLayoutKwThreshold;

    /**
     * The caller's value, unless mask bit 23 is set, then 0.3; must be 0 or more.
     */
    public final float endpointInsetKw;

    public final float doubleLetterLoopRadius;

    public final float deadLayoutCoverageThreshold;

    public final float softmaxTemperature;
    public final float reversalAngleThresholdDeg;
    public final float reversalConfidenceTempMax;
    /**
     * The caller's value, unless mask bit 31 is set, then 10; must be at least 1.
     */
    public final int maxResults;
    public final int templateMemoCapacity;
    public final int indexCacheCapacity;

    public GeometricEngineConfig() {
        // Mask -1 has all 32 bits set, so the three zero arguments are ignored and the instance
        // holds 0.12, 0.3 and 10.
        this(0.0f, 0.0f, 0, -1);
    }

    /**
     * Floats go through Float.compare, so two NaN values count as equal and 0.0 differs from -0.0,
     * which matches hashCode's use of floatToIntBits. Because every other field is a constant, two
     * constructed instances can differ only in frequencyWeight, endpointInsetKw and maxResults.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null, so a null argument returns false here.
        if (!(other instanceof GeometricEngineConfig)) return false;
        GeometricEngineConfig that = (GeometricEngineConfig) other;
        if (this.resamplePoints != that.resamplePoints) return false;
        if (Float.compare(this.shapeSigma, that.shapeSigma) != 0) return false;
        if (Float.compare(this.locationSigma, that.locationSigma) != 0) return false;
        if (Float.compare(this.orderingSlackMinTemplateLenKw, that.orderingSlackMinTemplateLenKw) != 0) return false;
        if (Float.compare(0.0f, 0.0f) != 0) return false;
        if (Float.compare(this.frequencyWeight, that.frequencyWeight) != 0) return false;
        if (Float.compare(this.directionPenaltyWeight, that.directionPenaltyWeight) != 0) return false;
        if (Float.compare(this.directionPenaltyCap, that.directionPenaltyCap) != 0) return false;
        if (Float.compare(this.shortWordShapeFloorKw, that.shortWordShapeFloorKw) != 0) return false;
        if (Float.compare(this.minShapeScaleKw, that.minShapeScaleKw) != 0) return false;
        if (Float.compare(this.lengthRatioSigma, that.lengthRatioSigma) != 0) return false;
        if (Float.compare(this.cornerAnchorBonus, that.cornerAnchorBonus) != 0) return false;
        if (Float.compare(this.cornerAngleThresholdDeg, that.cornerAngleThresholdDeg) != 0) return false;
        if (Float.compare(this.startNeighborRadius, that.startNeighborRadius) != 0) return false;
        if (Float.compare(this.endNeighborRadius, that.endNeighborRadius) != 0) return false;
        if (Float.compare(this.endOvershootCostScale, that.endOvershootCostScale) != 0) return false;
        if (Float.compare(this.lengthRatioMin, that.lengthRatioMin) != 0) return false;
        if (Float.compare(this.lengthRatioMax, that.lengthRatioMax) != 0) return false;
        if (this.maxCandidatesScored != that.maxCandidatesScored) return false;
        if (this.extremityNeighbors != that.extremityNeighbors) return false;
        if (Float.compare(this.denseLayoutKwThreshold, that.denseLayoutKwThreshold) != 0) return false;
        if (Float.compare(this.endpointInsetKw, that.endpointInsetKw) != 0) return false;
        if (Float.compare(this.doubleLetterLoopRadius, that.doubleLetterLoopRadius) != 0) return false;
        if (Float.compare(this.deadLayoutCoverageThreshold, that.deadLayoutCoverageThreshold) != 0) return false;
        if (Float.compare(this.softmaxTemperature, that.softmaxTemperature) != 0) return false;
        if (Float.compare(this.reversalAngleThresholdDeg, that.reversalAngleThresholdDeg) != 0) return false;
        if (Float.compare(0.0f, 0.0f) != 0) return false;
        if (Float.compare(this.reversalConfidenceTempMax, that.reversalConfidenceTempMax) != 0) return false;
        if (this.maxResults != that.maxResults) return false;
        if (this.templateMemoCapacity != that.templateMemoCapacity) return false;
        return this.indexCacheCapacity == that.indexCacheCapacity;
    }

    /**
     * Folds the fields into a running value multiplied by 31 at each step, which wraps silently on
     * int overflow. Every field that equals compares is folded in, and floats enter by their raw
     * bits, so instances that equals accepts hash alike.
     */
    @Override
    public final int hashCode() {
        // Integer.hashCode of an int is the int itself, so every instance starts from 32.
        int result = Integer.hashCode(resamplePoints);
        result = result * 31 + Float.floatToIntBits(shapeSigma);
        result = result * 31 + Float.floatToIntBits(locationSigma);
        result = result * 31 + 0;
        result = result * 31 + 0;
        result = result * 31 + Float.floatToIntBits(orderingSlackMinTemplateLenKw);
        result = result * 31 + Float.floatToIntBits(0.0f);
        result = result * 31 + Float.floatToIntBits(frequencyWeight);
        result = result * 31 + Float.floatToIntBits(directionPenaltyWeight);
        result = result * 31 + Float.floatToIntBits(directionPenaltyCap);
        result = result * 31 + Float.floatToIntBits(shortWordShapeFloorKw);
        result = result * 31 + Float.floatToIntBits(minShapeScaleKw);
        result = result * 31 + Float.floatToIntBits(lengthRatioSigma);
        result = result * 31 + Float.floatToIntBits(cornerAnchorBonus);
        result = result * 31 + Float.floatToIntBits(cornerAngleThresholdDeg);
        result = result * 31 + Float.floatToIntBits(startNeighborRadius);
        result = result * 31 + Float.floatToIntBits(endNeighborRadius);
        result = result * 31 + Float.floatToIntBits(endOvershootCostScale);
        result = result * 31 + Float.floatToIntBits(lengthRatioMin);
        result = result * 31 + Float.floatToIntBits(lengthRatioMax);
        result = result * 31 + maxCandidatesScored;
        result = result * 31 + extremityNeighbors;
        result = result * 31 + Float.floatToIntBits(denseLayoutKwThreshold);
        result = result * 31 + Float.floatToIntBits(endpointInsetKw);
        result = result * 31 + 0;
        result = result * 31 + Float.floatToIntBits(doubleLetterLoopRadius);
        result = result * 31 + Float.floatToIntBits(deadLayoutCoverageThreshold);
        result = result * 31 + Float.floatToIntBits(softmaxTemperature);
        result = result * 31 + Float.floatToIntBits(reversalAngleThresholdDeg);
        result = result * 31 + Float.floatToIntBits(0.0f);
        result = result * 31 + Float.floatToIntBits(reversalConfidenceTempMax);
        result = result * 31 + maxResults;
        result = result * 31 + templateMemoCapacity;
        result = result * 31 + indexCacheCapacity;
        return result;
    }

    /**
     * Builds a single-line name=value listing in assignment order. Some keys have no field here
     * and print a literal 0 or 0.0.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GeometricEngineConfig(resamplePoints=");
        sb.append(resamplePoints);
        sb.append(", shapeSigma=");
        sb.append(shapeSigma);
        sb.append(", locationSigma=");
        sb.append(locationSigma);
        sb.append(", locationTunnelHalfWidth=");
        sb.append(0);
        sb.append(", orderingSlackTunnelW=");
        sb.append(0);
        sb.append(", orderingSlackMinTemplateLenKw=");
        sb.append(orderingSlackMinTemplateLenKw);
        sb.append(", orderingSlackWobbleGateDeg=");
        sb.append(0.0f);
        sb.append(", frequencyWeight=");
        sb.append(frequencyWeight);
        sb.append(", directionPenaltyWeight=");
        sb.append(directionPenaltyWeight);
        sb.append(", directionPenaltyCap=");
        sb.append(directionPenaltyCap);
        sb.append(", shortWordShapeFloorKw=");
        sb.append(shortWordShapeFloorKw);
        sb.append(", minShapeScaleKw=");
        sb.append(minShapeScaleKw);
        sb.append(", lengthRatioSigma=");
        sb.append(lengthRatioSigma);
        sb.append(", cornerAnchorBonus=");
        sb.append(cornerAnchorBonus);
        sb.append(", cornerAngleThresholdDeg=");
        sb.append(cornerAngleThresholdDeg);
        sb.append(", startNeighborRadius=");
        sb.append(startNeighborRadius);
        sb.append(", endNeighborRadius=");
        sb.append(endNeighborRadius);
        sb.append(", endOvershootCostScale=");
        sb.append(endOvershootCostScale);
        sb.append(", lengthRatioMin=");
        sb.append(lengthRatioMin);
        sb.append(", lengthRatioMax=");
        sb.append(lengthRatioMax);
        sb.append(", maxCandidatesScored=");
        sb.append(maxCandidatesScored);
        sb.append(", extremityNeighbors=");
        sb.append(extremityNeighbors);
        sb.append(", denseLayoutKwThreshold=");
        sb.append(denseLayoutKwThreshold);
        sb.append(", endpointInsetKw=");
        sb.append(endpointInsetKw);
        sb.append(", dtwBand=");
        sb.append(0);
        sb.append(", doubleLetterLoopRadius=");
        sb.append(doubleLetterLoopRadius);
        sb.append(", deadLayoutCoverageThreshold=");
        sb.append(deadLayoutCoverageThreshold);
        sb.append(", softmaxTemperature=");
        sb.append(softmaxTemperature);
        sb.append(", reversalAngleThresholdDeg=");
        sb.append(reversalAngleThresholdDeg);
        sb.append(", reversalConfidenceTempSlope=");
        sb.append(0.0f);
        sb.append(", reversalConfidenceTempMax=");
        sb.append(reversalConfidenceTempMax);
        sb.append(", maxResults=");
        sb.append(maxResults);
        sb.append(", templateMemoCapacity=");
        sb.append(templateMemoCapacity);
        sb.append(", indexCacheCapacity=");
        sb.append(indexCacheCapacity);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Each mask bit that is set replaces the matching argument with its default, whatever that
     * argument holds. Example: mask 0x80 with arguments 0.5, 0.2 and 5 yields frequencyWeight
     * 0.12, endpointInsetKw 0.2 and maxResults 5. Bits other than 7, 23 and 31 have no effect.
     */
    public GeometricEngineConfig(float frequencyWeight1, float endpointInsetKw1, int maxResults1, int mask) {
        // Compiled defaults from bitmask: bit7 = frequencyWeight, bit23 = endpointInsetKw, bit31 = maxResults
        int _bm = mask;
        float frequencyWeight_val = (_bm & 0x80) != 0 ? 0.12f : frequencyWeight1;
        float endpointInsetKw_val = (_bm & 0x800000) != 0 ? 0.3f : endpointInsetKw1;
        // Integer.MIN_VALUE is the lone sign bit, so any negative mask selects the default 10.
        int maxResults_val = (_bm & Integer.MIN_VALUE) != 0 ? 10 : maxResults1;

        this.resamplePoints = 32;
        this.shapeSigma = 0.3f;
        this.locationSigma = 0.5f;

        this.orderingSlackMinTemplateLenKw = 3.0f;

        this.frequencyWeight = frequencyWeight_val;
        this.directionPenaltyWeight = 0.3f;
        this.directionPenaltyCap = 0.5f;
        this.shortWordShapeFloorKw = 2.0f;
        this.minShapeScaleKw = 1.5f;

        this.lengthRatioSigma = 0.35f;
        this.cornerAnchorBonus = 0.25f;
        this.cornerAngleThresholdDeg = 55.0f;

        this.startNeighborRadius = 0.9f;
        this.endNeighborRadius = 1.1f;
        this.endOvershootCostScale = 1.0f;
        this.lengthRatioMin = 0.55f;
        this.lengthRatioMax = 1.9f;
        this.maxCandidatesScored = 1200;
        this.extremityNeighbors = 2;
        this.denseLayoutKwThreshold = 0.075f;
        this.endpointInsetKw = endpointInsetKw_val;
        this.doubleLetterLoopRadius = 0.25f;
        this.deadLayoutCoverageThreshold = 0.20f;
        this.softmaxTemperature = 1.0f;

        this.reversalAngleThresholdDeg = 150.0f;
        this.reversalConfidenceTempMax = 2.5f;
        this.maxResults = maxResults_val;
        this.templateMemoCapacity = 4096;
        this.indexCacheCapacity = 3;

        // The checks run after every field is assigned but before the constructor returns, so an
        // instance that fails them is never handed out. Example: mask 0 with maxResults 0 throws
        // here.
        if (maxResults_val < 1) {
            throw new IllegalArgumentException(
                    ErrorMessages.withValue(maxResults_val, "maxResults must be >= 1, was ").toString());
        }
        // Written as a negated >= so that NaN, which fails every comparison, is rejected along
        // with negative values; 0 is accepted.
        if (!(endpointInsetKw_val >= 0.0f)) {
            throw new IllegalArgumentException(
                    new StringBuilder("endpointInsetKw must be >= 0 (0 = no-op), was ").append(endpointInsetKw_val)
                            .toString());
        }
    }
}
