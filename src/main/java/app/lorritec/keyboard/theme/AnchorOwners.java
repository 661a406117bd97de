package app.lorritec.keyboard.theme;

import java.util.WeakHashMap;

/**
 * Records which owner currently holds each anchor. Anchors are held weakly, so a collected anchor
 * drops its claim.
 */
public final class AnchorOwners<A, O> {

  public static final int $stable = 8;

  /**
   * Keys match by equals and hashCode, not by identity.
   */
  private final WeakHashMap<A, O> owners = new WeakHashMap<>();

  public boolean isOwned(A anchor) {
    // An anchor mapped to a null owner counts as unowned.
    return owners.get(anchor) != null;
  }

  public void claim(A anchor, O owner) {
    owners.put(anchor, owner);
  }

  /** Drops the claim only when {@code owner} holds it; returns whether it was dropped. */
  public boolean release(A anchor, O owner) {
    // Owners are compared by identity. A null owner matches an anchor that has no owner, so the
    // call returns true.
    if (owners.get(anchor) != owner) return false;
    owners.remove(anchor);
    return true;
  }

  /**
   * Releases {@code owner}'s claim when an owner is given, then reports whether the anchor is left
   * unowned.
   */
  public boolean abandon(A anchor, O owner) {
    if (owner != null) {
      release(anchor, owner);
    }
    return !isOwned(anchor);
  }
}
