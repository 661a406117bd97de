/*
 * Exposes every key of the key view to accessibility services as a virtual child of the host,
 * through the single provider this delegate returns. Each lookup asks the view for its current key
 * rectangles and matches a virtual id against them, so nodes and actions always follow the layout
 * shown at that moment. createAccessibilityNodeInfo builds either the host node listing all keys
 * or one key's node. performAction decodes clicks, focus changes and the custom action ids back
 * into calls on the view. focusedId is the one piece of state the two methods share.
 */
package app.lorritec.keyboard;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import app.lorritec.keyboard.customization.SwipeDirection;
import f2.KeyLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Hands the key view's keys to accessibility services (TalkBack): each key of the current layout is a virtual
 * node read as a button (ConstantSupplier kind 5), described by its label and short swipes (SettingsActionHandler
 * kind 7), activated as a tap, checked while a modifier is latched, with its short swipes and stacked accents as
 * custom actions. Keyboard2View builds it from its function classes, which ask the view on every call.
 */
public final class KeyboardAccessibilityDelegate extends View.AccessibilityDelegate {
    /** Custom action ids: a short swipe's is this plus its direction's ordinal, a stacked accent's the other plus its index. */
    static final int ACTION_SHORT_SWIPE = 0x0A000000;
    /**
     * The two bases lie 0x01000000 apart, so swipe ids and accent ids cannot collide; for example,
     * a direction of ordinal 2 gets 0x0A000002 and the accent at index 1 gets 0x0B000001.
     */
    static final int ACTION_STACKED_ACCENT = 0x0B000000;

    private final View host;
    /**
     * Invoked again on every find and every host-node build, so stale virtual ids simply stop
     * matching.
     */
    private final Function0<List<? extends KeyLayout.KeyRect>> keyRects;
    private final Function1<KeyLayout.KeyRect, Unit> activate;
    private final Function1<KeyLayout.KeyRect, Boolean> checkedState;
    private final Function1<KeyLayout.KeyRect, List<? extends String>> shortSwipeActions;
    private final Function2<KeyLayout.KeyRect, SwipeDirection, Boolean> performShortSwipe;
    private final Function1<KeyLayout.KeyRect, List<? extends String>> stackedAccentActions;
    private final Function2<KeyLayout.KeyRect, Integer, Boolean> performStackedAccent;
    /**
     * Takes the KeyRect as a plain Object; its result is cast to CharSequence when it becomes the
     * content description.
     */
    private final Function1<Object, Object> description;
    private final Provider provider = new Provider();
    /**
     * The virtual id holding accessibility focus, or NO_ID for none; only performAction changes
     * it, and node building reads it.
     */
    private int focusedId = View.NO_ID;

    public KeyboardAccessibilityDelegate(Keyboard2View view) {
        this.host = view;
        this.keyRects = new AccessibilityKeyRectsFunction(view);
        this.activate = new ActivateKeyFunction(view);
        this.checkedState = new CheckedStateFunction(view);
        this.shortSwipeActions = new ShortSwipeActionsFunction(view);
        this.performShortSwipe = new PerformShortSwipeFunction(view);
        this.stackedAccentActions = new StackedAccentActionsFunction(view);
        this.performStackedAccent = new PerformStackedAccentFunction(view);
        this.description = new app.entity.SettingsActionHandler(view, 7, view.getContext());
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View view) {
        return provider;
    }

    /**
     * Linear scan over the current keys; null means the id belongs to no key shown now, and
     * callers then report a missing node or a failed action.
     */
    private KeyLayout.KeyRect find(int virtualId) {
        for (KeyLayout.KeyRect rect : keyRects.invoke()) {
            if (rect.getVirtualId() == virtualId) return rect;
        }
        return null;
    }

    /** The direction a short-swipe label names: the labels read "direction: value". */
    private SwipeDirection directionOf(String label) {
        for (SwipeDirection d : SwipeDirection.values()) {
            if (label.startsWith(host.getContext().getString(d.getDisplayNameRes()) + ": ")) return d;
        }
        return null;
    }

    /**
     * The event's source is the virtual key rather than the host, so services attribute it to that
     * key.
     */
    private void send(int virtualId, int type) {
        // Events go out only while an accessibility service listens
        android.view.accessibility.AccessibilityManager manager = (android.view.accessibility.AccessibilityManager)
                host.getContext().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) return;
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setSource(host, virtualId);
        event.setPackageName(host.getContext().getPackageName());
        // With no parent, the host is not attached to a window and the event is dropped.
        if (host.getParent() != null) host.getParent().requestSendAccessibilityEvent(host, event);
    }

    private final class Provider extends AccessibilityNodeProvider {
        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            // NO_ID asks for the host's own node, which lists every current key as a virtual
            // child.
            if (virtualViewId == View.NO_ID) {
                AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(host);
                // The host's standard properties are filled in first, and the key children are
                // added on top.
                host.onInitializeAccessibilityNodeInfo(info);
                for (KeyLayout.KeyRect rect : keyRects.invoke()) info.addChild(host, rect.getVirtualId());
                return info;
            }
            KeyLayout.KeyRect rect = find(virtualViewId);
            if (rect == null) return null;
            AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain(host, virtualViewId);
            node.setParent(host);
            node.setPackageName(host.getContext().getPackageName());
            node.setClassName((CharSequence) new ConstantSupplier(5).invoke());
            node.setContentDescription((CharSequence) description.invoke(rect));
            KeyLayout.KeyBounds b = rect.getBounds();
            // The float bounds are truncated by the casts, so a left edge of 10.7 becomes 10.
            Rect bounds = new Rect((int) b.getLeft(), (int) b.getTop(), (int) b.getRight(), (int) b.getBottom());
            node.setBoundsInParent(bounds);
            int[] at = new int[2];
            host.getLocationOnScreen(at);
            // Screen bounds are the in-view bounds shifted by the host's screen position; for
            // example, a key at (10, 20) in a view placed at (0, 1500) lands at (10, 1520).
            bounds.offset(at[0], at[1]);
            node.setBoundsInScreen(bounds);
            node.setEnabled(true);
            node.setVisibleToUser(true);
            node.setClickable(true);
            node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            node.setAccessibilityFocused(focusedId == virtualViewId);
            // Only the focus action that fits the key's current state is offered.
            node.addAction(focusedId == virtualViewId ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_ACCESSIBILITY_FOCUS
                    : AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS);
            // Only modifier keys become checkable; checkedState supplies their latched state.
            if (rect.getKv().getKind() == KeyValue.Kind.Modifier) {
                node.setCheckable(true);
                node.setChecked(checkedState.invoke(rect));
            }
            // Labels whose direction cannot be recognized get no action at all.
            for (String label : shortSwipeActions.invoke(rect)) {
                SwipeDirection d = directionOf(label);
                if (d != null) node.addAction(new AccessibilityNodeInfo.AccessibilityAction(ACTION_SHORT_SWIPE + d.ordinal(), label));
            }
            List<? extends String> accents = stackedAccentActions.invoke(rect);
            for (int i = 0; i < accents.size(); i++) {
                // The accent at index i gets id ACTION_STACKED_ACCENT + i, which performAction
                // reverses by subtraction.
                node.addAction(new AccessibilityNodeInfo.AccessibilityAction(ACTION_STACKED_ACCENT + i, accents.get(i)));
            }
            return node;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            // Actions on the host node go to the view's own handling.
            if (virtualViewId == View.NO_ID) return host.performAccessibilityAction(action, arguments);
            KeyLayout.KeyRect rect = find(virtualViewId);
            if (rect == null) return false;
            switch (action) {
                case AccessibilityNodeInfo.ACTION_CLICK:
                    activate.invoke(rect);
                    send(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    return true;
                case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                    // A new focus simply replaces the old id; the host is invalidated so it
                    // redraws.
                    focusedId = virtualViewId;
                    host.invalidate();
                    send(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    return true;
                case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                    // Clearing focus on a key that does not hold it fails and leaves focusedId as
                    // it is.
                    if (focusedId != virtualViewId) return false;
                    focusedId = View.NO_ID;
                    host.invalidate();
                    send(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    return true;
                default:
                    // An id is first tried as a swipe: 0x0A000003 gives direction ordinal 3, while
                    // an accent id such as 0x0B000001 leaves 0x01000001 here, falls outside the
                    // direction range, and moves on to the accent check.
                    int swipe = action - ACTION_SHORT_SWIPE;
                    if (swipe >= 0 && swipe < SwipeDirection.values().length) {
                        return performShortSwipe.invoke(rect, SwipeDirection.values()[swipe]);
                    }
                    int accent = action - ACTION_STACKED_ACCENT;
                    // Only accent indices 0 to 7 are performed; any other unknown action returns
                    // false.
                    if (accent >= 0 && accent < 8) return performStackedAccent.invoke(rect, accent);
                    return false;
            }
        }
    }
}
