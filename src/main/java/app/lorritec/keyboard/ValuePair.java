/*
 * Immutable holder that pairs a PairedValue with a ServiceSupplier; both fields are set once in
 * the constructor.
 */
package app.lorritec.keyboard;

public final class ValuePair {
   public final PairedValue first;
   public final ServiceSupplier second;

   public ValuePair(PairedValue first, ServiceSupplier second) {
      this.first = first;
      this.second = second;
   }
}
