/*
 * Captures the arguments of one SettingsSections.sectionCard call and replays them each time it is
 * invoked with a composer. The card is drawn again with the same tag, mode, label and two content
 * lambdas.
 */
package settings;

import kotlin.jvm.functions.Function2;

public final class KeyboardPanelLambda implements Function2 {
  public final String tag;
  public final l0.d_2 mode;
  public final String label;
  public final X.a_2 content;
  public final X.a_2 trailing;
  public final int flags1;
  public final int flags2;

  public KeyboardPanelLambda(
      String tag,
      l0.d_2 mode,
      String label,
      X.a_2 content,
      X.a_2 trailing,
      int flags1,
      int flags2) {
    this.tag = tag;
    this.mode = mode;
    this.label = label;
    this.content = content;
    this.trailing = trailing;
    this.flags1 = flags1;
    this.flags2 = flags2;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    P.i_2 composer = (P.i_2) p1;
    int l = ((Integer) p2).intValue();
    // flags1 goes through B0.d_2.D with bit 1 set. flags2 is passed unchanged as the last
    // argument.
    int flags = B0.d_2.D(flags1 | 1);
    SettingsSections.sectionCard(tag, mode, label, content, trailing, composer, flags, flags2);
    return kotlin.Unit.INSTANCE;
  }
}
