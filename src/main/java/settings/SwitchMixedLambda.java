/*
 * Groups five unrelated two-argument operations behind one Function2, chosen by kind. They are
 * rendering the privacy proof section, mapping a list of layouts to their ids, returning one
 * layout's id, posting a Runnable through SceneOverlay.postDelayed2, and saving an edited theme.
 */
package settings;

import app.lorritec.keyboard.LayoutWithId;
import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.SceneOverlay;
import app.lorritec.keyboard.theme.ThemeEditorSavers;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class SwitchMixedLambda implements Function2 {
  public final int kind;

  // The single-argument form ignores its argument and always selects case 0.
  public SwitchMixedLambda(int unused) {
    this.kind = 0;
  }

  /**
   * Kinds 0 to 3 each pick their own branch. Any other value, including a negative one, falls
   * through to saveEditedTheme.
   */
  public SwitchMixedLambda(int kind, byte unused) {
    this.kind = kind;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        P.i_2 composer = (P.i_2) p1;
        int changed = ((Integer) p2).intValue();
        int l = B0.d_2.D(1);
        SettingsSections.privacyProofSection(composer, l);
        return kotlin.Unit.INSTANCE;
      }
      case 1: {
        Y.p_2 callback = (Y.p_2) p1;
        Iterable layouts = (List) p2;
        // collectionSizeOrDefault gives the size for a collection, or 10 for other iterables. Two
        // layouts with ids "a" and "b" yield a new list ["a", "b"], and an empty list yields an
        // empty one.
        ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(layouts, 10));
        for (LayoutWithId layout : (Iterable<LayoutWithId>) layouts) {
          ids.add(layout.layoutId);
        }
        return new ArrayList<>(ids);
      }
      case 2: {
        int index = ((Integer) p1).intValue();
        LayoutWithId layout = (LayoutWithId) p2;
        return layout.layoutId;
      }
      case 3: {
        java.lang.Runnable run = (java.lang.Runnable) p1;
        java.lang.Long millis = (java.lang.Long) p2;
        return SceneOverlay.postDelayed2(run, millis);
      }
      default: {
        Y.p_2 next = (Y.p_2) p1;
        CustomTheme acc = (CustomTheme) p2;
        return ThemeEditorSavers.saveEditedTheme(next, acc);
      }
    }
  }
}
