/*
 * Toggles one LangWord in one of two set states: a true flag works on enabledFlow and false on
 * disabledFlow. Each call writes a new set, removing the word if present and adding it if absent,
 * so {a, b} toggled with a becomes {b}, then {b, a}.
 */
package app.lorritec.keyboard;

import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function2;

public final class SetToggleFunction implements Function2 {
  public final P.c0_2<Set<j2.LangWord>> enabledFlow;
  public final P.c0_2<Set<j2.LangWord>> disabledFlow;

  public SetToggleFunction(
      P.c0_2<Set<j2.LangWord>> enabledFlow, P.c0_2<Set<j2.LangWord>> disabledFlow) {
    super();
    this.enabledFlow = enabledFlow;
    this.disabledFlow = disabledFlow;
  }

  @Override
  public final Object invoke(Object item, Object enabled) {
    j2.LangWord entry = (j2.LangWord) item;
    // The flag only picks which set changes; adding or removing depends on current membership.
    if ((Boolean) enabled) {
      Set<j2.LangWord> current = this.enabledFlow.getValue();
      this.enabledFlow.setValue(current.contains(entry) ? SetsKt.minus(current, entry) : SetsKt.plus(current, entry));
    } else {
      Set<j2.LangWord> current = this.disabledFlow.getValue();
      this.disabledFlow.setValue(current.contains(entry) ? SetsKt.minus(current, entry) : SetsKt.plus(current, entry));
    }
    // Every call returns the same kotlin.Unit.INSTANCE value.
    return kotlin.Unit.INSTANCE;
  }
}
