/*
 * Holds twelve values for one SettingsSections.choiceGroup call and replays them, in the same
 * order, each time it is invoked with a composer.
 */
package settings;

import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class ListSectionLambda implements Function2 {
  public final String title;
  public final String subtitle;
  public final List items;
  public final int index;
  public final Function1 onSelect;
  public final androidx.compose.ui.e_2 modifier;
  public final String key;
  public final List entries;
  public final List options;
  public final boolean enabled;
  public final int flags;
  public final int padding;

  /**
   * Parameters follow the order choiceGroup receives them. items, entries and options share the
   * raw List type, so swapping two of them here or at the call site would compile without error.
   */
  public ListSectionLambda(
      String title,
      String subtitle,
      List items,
      int index,
      Function1 onSelect,
      androidx.compose.ui.e_2 modifier,
      String key,
      List entries,
      List options,
      boolean enabled,
      int flags,
      int padding) {
    this.title = title;
    this.subtitle = subtitle;
    this.items = items;
    this.index = index;
    this.onSelect = onSelect;
    this.modifier = modifier;
    this.key = key;
    this.entries = entries;
    this.options = options;
    this.enabled = enabled;
    this.flags = flags;
    this.padding = padding;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    P.i_2 composer = (P.i_2) p1;
    int changed = ((Integer) p2).intValue();
    // flags goes through B0.d_2.D with bit 1 set and is placed after the composer. padding follows
    // unchanged as the final argument.
    int l = B0.d_2.D(flags | 1);
    SettingsSections.choiceGroup(title, subtitle, items, index, onSelect, modifier, key, entries, options, enabled, composer, l, padding);
    return kotlin.Unit.INSTANCE;
  }
}
