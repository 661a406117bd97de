/*
 * Value object carrying a single slot index. Equality, hash and text form all depend only on that
 * index, so two instances built with the same index are equal and interchangeable as map keys.
 */
package app.practice;

/** A CONSUME_SELECT_SLOT event for one slot index. */

public final class ConsumeSelectSlot {
    public final int slotIndex;

    public ConsumeSelectSlot(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConsumeSelectSlot)) return false;
        ConsumeSelectSlot that = (ConsumeSelectSlot) other;
        return slotIndex == that.slotIndex;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(slotIndex);
    }

    @Override
    public String toString() {
        return "CONSUME_SELECT_SLOT(slotIndex=" + slotIndex + ")";
    }
}
