package app.lorritec.keyboard.theme;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Which theme a switching step lands on next, decided over a given order of theme names.
 */
public final class ThemeOrder {
  public static final int $stable = 0;
  public static final ThemeOrder INSTANCE = new ThemeOrder();

  private ThemeOrder() {
  }

  /**
   * The theme {@code offset} steps from {@code current} in {@code order}, wrapping at both ends.
   *
   * A selection that is not in the order has no position in it to step from, so it lands on the first entry
   * for a non-negative offset and on the last one otherwise. An empty order gives {@code null}.
   *
   * @param offset +1 toward a higher index, -1 the other way round
   */
  public final String step(List<String> order, String current, int offset) {
    if (order.isEmpty()) {
      return null;
    }

    // With duplicate names, indexOf finds the first one, so stepping always starts from there.
    int index = order.indexOf(current);
    if (index >= 0) {
      // floorMod keeps the index non-negative. With 3 entries, index 0 and offset -1 gives 2, and
      // index 2 and offset +1 gives 0.
      return (String) order.get(Math.floorMod(index + offset, order.size()));
    }

    return offset >= 0 ? (String) CollectionsKt.first(order) : (String) CollectionsKt.last(order);
  }
}
