/*
 * Holds a temperature that is always 1.0 and reports a bias that is always 0.0. The constructor
 * argument is ignored, so all instances are equal and share one hash code.
 */
package app.vietnamese;

/**
 * Chip score calibration with temperature 1.0 and bias 0.0.
 */

public final class ChipCalibration {

    public final double temperature;

    public ChipCalibration() {
        this(0);
    }

    public ChipCalibration(int defaults) {
        temperature = 1.0;
        // Every value tested here is a finite constant, so this branch does not throw.
        if (Double.isInfinite(1.0) || Double.isNaN(1.0) || Double.isInfinite(0.0) || Double.isNaN(0.0)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChipCalibration)) {
            return false;
        }
        double otherTemperature = ((ChipCalibration) o).temperature;
        if (Double.compare(this.temperature, otherTemperature) != 0) {
            return false;
        }
        // Bias is not a field, so equality rests on temperature alone.
        return Double.compare(0.0, 0.0) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = Double.hashCode(temperature) * 31;
        return Double.hashCode(0.0) + hash;
    }

    @Override
    public final String toString() {
        return "ChipCalibration(temperature=" + temperature + ", bias=0.0)";
    }
}
