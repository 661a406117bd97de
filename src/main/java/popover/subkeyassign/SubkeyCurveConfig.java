/*
 * Holds fixed float constants set by the only constructor: six coefficients and a clamp range.
 */
package popover.subkeyassign;

public final class SubkeyCurveConfig {
    public final float firstCoefficient;
    public final float secondCoefficient;
    public final float thirdCoefficient;
    public final float fourthCoefficient;
    public final float fifthCoefficient;
    public final float sixthCoefficient;
    public final float minClamp;
    public final float maxClamp;

    public SubkeyCurveConfig() {
        this.firstCoefficient = 0.69f;
        this.secondCoefficient = -0.42000002f;
        this.thirdCoefficient = 0.73f;
        this.fourthCoefficient = 3.0f;
        this.fifthCoefficient = -3.0f;
        this.sixthCoefficient = 1.0f;
        // Math.min(0, min(1, 1)) is 0 and Math.max(1, max(1, 1)) is 1, so the range is always [0,
        // 1].
        this.minClamp = Math.min(0.0f, Math.min(1.0f, 1.0f));
        this.maxClamp = Math.max(1.0f, Math.max(1.0f, 1.0f));
    }
}
