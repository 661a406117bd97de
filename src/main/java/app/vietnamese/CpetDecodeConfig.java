/*
 * Carries the per-label deltaKeep and tau that CalibrationParser builds. minPointerMargin,
 * allowGapInsertions and gapMinMargin appear only as constants, so equals, hashCode and toString
 * change only with the two fields.
 */
package app.vietnamese;

import D1.p_2;

import H.i0_2;

import N.v1_2;

/** Decode settings per label; minPointerMargin 0.0, no gap insertions, gapMinMargin 4.0. */
public final class CpetDecodeConfig {

    public final float deltaKeep;

    public final float tau;

    public CpetDecodeConfig(float deltaKeep, float tau) {
        this.deltaKeep = deltaKeep;
        this.tau = tau;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CpetDecodeConfig)) {
            return false;
        }
        CpetDecodeConfig other = (CpetDecodeConfig) o;
        float otherDeltaKeep = other.deltaKeep;
        if (Float.compare(this.deltaKeep, otherDeltaKeep) != 0) {
            return false;
        }
        if (Float.compare(tau, other.tau) != 0) {
            return false;
        }
        // These constant comparisons always pass, so only deltaKeep and tau can make two configs
        // unequal.
        if (Float.compare(0.0F, 0.0F) != 0) {
            return false;
        }
        return Float.compare(4.0F, 4.0F) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash starts from deltaKeep's hash times 31 and passes through i0_2.b and p_2.a with
        // tau, 0.0F, 31 and false. The hash of 4.0F is then added.
        int hash = p_2.a(i0_2.b(i0_2.b(Float.hashCode(this.deltaKeep) * 31, tau, 31), 0.0F, 31), 31, false);
        return Float.hashCode(4.0F) + hash;
    }

    @Override
    public final String toString() {
        // Prints the two fields first and then the fixed text for the constant settings.
        return v1_2.e(new StringBuilder("CpetDecodeConfig(deltaKeep=").append(deltaKeep).append(", tau="), tau,
                ", minPointerMargin=0.0, allowGapInsertions=false, gapMinMargin=4.0)");
    }
}
