/*
 * Immutable value holding a boost, a frequency and a probability, with value equality, hashing and
 * a readable toString. NEUTRAL is the shared instance with boost 1.0, frequency 0 and probability
 * 0.
 */
package decode;

import app.textfield.HashUtils;

public final class Evidence {
    public static final Evidence NEUTRAL = new Evidence(1.0d, 0, 0.0f);
    public final double boost;
    public final int frequency;
    public final float probability;

    public Evidence(double d, int i, float f) {
        this.boost = d;
        this.frequency = i;
        this.probability = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Evidence)) {
            return false;
        }
        Evidence evidence = (Evidence) obj;
        // Double.compare and Float.compare compare by bit pattern, so here NaN equals NaN while
        // 0.0 and -0.0 differ, unlike with ==.
        if (Double.compare(this.boost, evidence.boost) != 0 || this.frequency != evidence.frequency || Float.compare(this.probability, evidence.probability) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal values hash alike.
        return Float.hashCode(this.probability) + HashUtils.combine(this.frequency, Double.hashCode(this.boost) * 31, 31);
    }

    @Override
    public final String toString() {
        return "Evidence(boost=" + this.boost + ", frequency=" + this.frequency + ", probability=" + this.probability + ")";
    }
}
