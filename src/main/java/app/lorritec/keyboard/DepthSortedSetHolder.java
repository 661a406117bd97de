/*
 * Holds two untyped slots, store and registry, whose contents depend on the constructor used;
 * every method casts a slot to the type one constructor stored, so each method fits only holders
 * built that way.
 */
package app.lorritec.keyboard;

import R.d_2;
import androidx.compose.ui.node.LayoutNode;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

// Kind 2 holds a reference vector with its queue, other int kinds hold a depth-sorted node set,
// and the dictionary constructor answers word lookups.
public final class DepthSortedSetHolder {
   public final Object store;
   public final Object registry;
   public final int kind;

   /**
    * Any kind other than 2 takes the default branch, so kinds 0 and 1 build the same node set and
    * differ only in what toString returns.
    */
   public DepthSortedSetHolder(int v) {
       kind = v;
       switch (v) {
           case 2:
               store = new d_2<>(new Reference[16]);
               registry = new ReferenceQueue<>();
               break;
           default:
               store = C3.b_2.w(kotlin.LazyThreadSafetyMode.NONE, w0.k_2.e);
               registry = new w0.j0_2<>(new E2.s_2(4));
               break;
       }
   }

   public DepthSortedSetHolder(Dictionary dictionary, InputController controller) {
       kind = 0;
       store = dictionary;
       registry = controller;
   }

    /**
     * Works only on an int-built holder whose kind is not 2, since registry is cast to w0.j0_2; it
     * throws IllegalStateException before touching the set when node.I() is false.
     */
    public void addNode(LayoutNode node) {
        if (!node.I()) {
            throw new IllegalStateException("DepthSortedSet.add called on an unattached node");
        }
        ((w0.j0_2) registry).add(node);
    }

    public boolean removeNode(LayoutNode node) {
        if (!node.I()) {
            throw new IllegalStateException("DepthSortedSet.remove called on an unattached node");
        }
        return ((w0.j0_2) registry).remove(node);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return ((w0.j0_2) registry).toString();
            default:
                return super.toString();
        }
    }

    public Integer priorityOf(String key) {
        // Higher scores give smaller values: a score of 0.4567 becomes -456.7, and the int cast
        // truncates toward zero to -456.
        return (int) (-((Dictionary) store).getScore(key) * 1000);
    }

    public float getFrequency(String key) {
        return ((Dictionary) store).getScore(key);
    }

   public String styleText(String str) {
        return VietnameseTelex.INSTANCE.convertTelex(str, ((InputController) registry).settings.vietlishToneStyle$LorriTec_release());
   }

   /**
    * Both checks must pass, and the dictionary is asked first; the controller is consulted only
    * for words the dictionary has.
    */
   public boolean isAllowed(String key) {
       return ((Dictionary) store).hasWord(key) && !((InputController) registry).isSuppressed(key);
   }

    public boolean isDisplayable(String key) {
        return ((Dictionary) store).canDisplay(key) && !((InputController) registry).isSuppressed(key);
    }
}
