// Stand-in for Jetpack Compose's AndroidComposeViewAccessibilityDelegateCompat (androidx.compose.ui.platform) under
// its shortened compiled-form name x0.r_2: the state and the event senders that its semantics-change pass
// (app.entity.DispatchTask's last kind) reads. The stand-in composer builds plain views, so events go to the host
// view's accessibility manager only when it is enabled.
package x0;

import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class r_2 {
    /** the host view */
    public final SemanticsHostView h;
    /** the current nodes by id */
    public final LinkedHashMap<Integer, A0_2> currentNodes = new LinkedHashMap<>();
    /** pending subtree changes */
    public Object D;
    /** the previous pass's copies by id */
    public final HashMap<Integer, SemanticsNodeCopy> O = new HashMap<>();
    /** the previous pass's root copy */
    public SemanticsNodeCopy P;
    /** checkingForSemanticsChanges */
    public boolean Q;
    /** the scroll observation scopes */
    public final ArrayList<z0_2> S = new ArrayList<>();
    /** ids of the panes on screen */
    public final LinkedHashSet<Integer> I_3 = new LinkedHashSet<>();
    /** the events sent, in order */
    public final List<AccessibilityEvent> sentEvents = new ArrayList<>();
    /** accessibility enabled */
    public boolean enabled;
    /** scheduleScrollEventIfNeeded: records the scope's current ranges */
    public final Function1<z0_2, Unit> T = scope -> Unit.INSTANCE;

    public r_2(SemanticsHostView view) {
        this.h = view;
        this.P = new SemanticsNodeCopy(view.getSemanticsOwner().a());
    }

    /** isEnabled */
    public final boolean C() {
        return enabled;
    }

    /** sendSemanticsStructureChangeEvents(node, oldNode) */
    public final void K(C0.r_2 node, SemanticsNodeCopy oldNode) {
    }

    /** sendSubtreeChangeAccessibilityEvents(node, oldNode) */
    public final void L(C0.r_2 node, SemanticsNodeCopy oldNode) {
    }

    /** currentSemanticsNodes */
    public final Map<Integer, A0_2> w() {
        return currentNodes;
    }

    /** sendContentChangeForText(id, text): nothing beyond the generic change in this stand-in */
    public final void M(int id, String text) {
    }

    /** sendPaneChangeEvents(id, contentChangeType, title) */
    public final void Q(int id, int contentChangeType, String title) {
        AccessibilityEvent event = r(J(id), 2048);
        event.setContentChangeTypes(contentChangeType);
        if (title != null) {
            event.getText().add(title);
        }
        N(event);
    }

    /** semanticsNodeIdToAccessibilityVirtualNodeId: the same number */
    public final int J(int id) {
        return id;
    }

    /** sendEventForVirtualView$default(delegate, virtualId, eventType, contentChangeType, mask) */
    public static boolean P(r_2 delegate, int virtualId, int eventType, Integer contentChangeType, int mask) {
        AccessibilityEvent event = delegate.r(virtualId, eventType);
        if (contentChangeType != null) {
            event.setContentChangeTypes(contentChangeType);
        }
        return delegate.N(event);
    }

    /** sendEventForVirtualView with content descriptions */
    public final boolean O(int virtualId, int eventType, Integer contentChangeType, List<String> contentDescription) {
        AccessibilityEvent event = r(virtualId, eventType);
        if (contentChangeType != null) {
            event.setContentChangeTypes(contentChangeType);
        }
        if (contentDescription != null) {
            event.setContentDescription(A2.l_2.o(",", contentDescription));
        }
        return N(event);
    }

    /** createEvent(virtualId, eventType) */
    public final AccessibilityEvent r(int virtualId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setEnabled(true);
        event.setClassName("android.view.View");
        return event;
    }

    /** createTextSelectionChangedEvent */
    public final AccessibilityEvent s(int virtualId, Integer fromIndex, Integer toIndex, Integer itemCount, CharSequence text) {
        AccessibilityEvent event = r(virtualId, 8192);
        if (fromIndex != null) event.setFromIndex(fromIndex);
        if (toIndex != null) event.setToIndex(toIndex);
        if (itemCount != null) event.setItemCount(itemCount);
        if (text != null) event.getText().add(text);
        return event;
    }

    /** sendEvent: only while accessibility is enabled */
    public final boolean N(AccessibilityEvent event) {
        if (!C()) {
            return false;
        }
        sentEvents.add(event);
        return true;
    }

    /** sendAccessibilitySelectionEvent(id) */
    public final void R(int id) {
    }

    /** notifySubtreeAccessibilityStateChangedIfNeeded(layoutNode) */
    public final void F(Object layoutNode) {
    }

    /** trimToSize: text over 100000 characters is cut there */
    public static CharSequence W(CharSequence text) {
        if (text == null || text.length() <= 100000) {
            return text;
        }
        return text.subSequence(0, 100000);
    }

    /** a copy of the node and its configuration as it is now */
    public static SemanticsNodeCopy h_2(C0.r_2 node, Map<Integer, A0_2> currentNodes) {
        return new SemanticsNodeCopy(node);
    }
}
