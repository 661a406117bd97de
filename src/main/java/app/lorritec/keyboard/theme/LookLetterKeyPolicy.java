package app.lorritec.keyboard.theme;

import kotlin.collections.SetsKt;

import java.util.Set;

/**
 * When [nav] is set, EMOJI is taken out of the set; otherwise the set is returned unchanged.
 */
public final class LookLetterKeyPolicy {
  private LookLetterKeyPolicy() {}

  public static final LookLetterKeyPolicy INSTANCE = new LookLetterKeyPolicy();

  public final Set<LookLetterKey> effective(Set<? extends LookLetterKey> keys, boolean nav) {
    // When nothing is removed, the caller's own set is returned, not a copy.
    if (!nav || !keys.contains(LookLetterKey.EMOJI)) return (Set<LookLetterKey>) keys;
    if (keys.size() == 1) return (Set<LookLetterKey>) (Set<?>) SetsKt.emptySet();
    return (Set<LookLetterKey>) SetsKt.minus(keys, LookLetterKey.EMOJI);
  }
}
