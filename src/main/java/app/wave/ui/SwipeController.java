/*
 * Tracks one pointer dragging a pending suggestion pill toward a trigger area and turns each move
 * or release into a GestureAction: no change, a preview update, a hand-off to normal gesture
 * handling, or a committed word. onDrag filters by pointer, event time and finite coordinates,
 * applies a distance and direction test while the drag is still starting, then hands off to
 * dragTo, which decides whether the point is over the trigger area. onRelease runs one final
 * onDrag at the release point and commits only if the result is over the strict trigger rectangle.
 * statical returns all drag fields to idle after every terminal outcome. AccentFolder separately
 * folds single characters to lowercase ASCII letters.
 */
package app.wave.ui;

import kotlin.NoWhenBranchMatchedException;
import java.text.Normalizer;
import java.util.ArrayList;
import kotlin.ranges.RangesKt;

public final class SwipeController {
    /**
     * Pill under drag; onDrag resets and reports NoChange when it is null, and statical clears it.
     */
    public WavePill pending = null;
    public final boolean dematerializeOnFling;
    public final float dragFactor;
    public final float slopFactor;
    public final int thumbCount;
    public final ArrayList<WavePill> historyImpl;
    public final float[] scratch = new float[4];
    public HitBounds bounds = HitBounds.EMPTY;
    /**
     * Every hit test reads triggerBounds; while it is empty none of them match, so dragTo can
     * never reach OVER_SPACE or commit.
     */
    public HitBounds triggerBounds = HitBounds.EMPTY;
    public float restingOffset = 100.0f;
    public long downTime = Long.MIN_VALUE;
    public DragState state = DragState.IDLE;
    public float currentLimit = 100.0f;
    public int pointerId = -1;
    public long lastEventTime = Long.MIN_VALUE;
    /**
     * Start and last coordinates are NaN whenever the controller is idle; statical restores them.
     */
    public float startX = Float.NaN;
    public float startY = Float.NaN;
    public float lastX = Float.NaN;
    public float lastY = Float.NaN;

    /**
     * Only bit 8 of i is read: set gives 4 thumbs, clear gives 3, and coerceIn keeps the count
     * within 1..4. The other settings are fixed here.
     */
    public SwipeController(int i) {
        int count = (i & 8) != 0 ? 4 : 3;
        this.dematerializeOnFling = false;
        this.dragFactor = 0.35f;
        this.slopFactor = 6.0f;
        this.thumbCount = RangesKt.coerceIn(count, 1, 4);
        this.historyImpl = new ArrayList<>(4);
    }

    /**
     * Decides the drag's state from the current point; z set keeps historyImpl when a word is
     * committed, otherwise it is cleared.
     */
    public final GestureAction dragTo(WavePill wavePill, float f, float f2, boolean z) {
        if (isInsideTrigger(f, f2)) {
            // Committing here needs both dematerializeOnFling and the point inside the strict
            // rectangle, not just the extended trigger area.
            if (this.dematerializeOnFling && isInsideBounds(f, f2)) {
                statical();
                if (!z) {
                    this.historyImpl.clear();
                }
                return new GestureAction.CommitWord(wavePill.word, wavePill.rank);
            }
            this.state = DragState.OVER_SPACE;
            return new GestureAction.PreviewChanged(wavePill, true);
        }
        // The hand-off tests run only when already in DRAGGING_TO_SPACE, so a pointer that leaves
        // the trigger area from OVER_SPACE simply falls back to DRAGGING_TO_SPACE.
        if (this.state == DragState.DRAGGING_TO_SPACE) {
            float f3 = f - this.startX;
            float f4 = f2 - this.startY;
            boolean z2 = f4 <= 0.0f;
            // Example: start (100, 50), now (140, 70): dy is 20 and |dx| 40 exceeds 32, so unless
            // the move is past the trigger edge the drag yields.
            boolean z3 = f4 > 0.0f && Math.abs(f3) > f4 * 1.6f && !isPastEdge(this.startX, f);
            if (z2 || z3) {
                statical();
                return GestureAction.YieldToNormalGesture.INSTANCE;
            }
        }
        this.state = DragState.DRAGGING_TO_SPACE;
        return new GestureAction.PreviewChanged(wavePill, false);
    }

    public final boolean isDragging() {
        DragState dragState = this.state;
        return dragState == DragState.DRAGGING_TO_SPACE || dragState == DragState.OVER_SPACE;
    }

    /**
     * f is the start x, f2 the current x: true when f2 lies within the trigger's horizontal span,
     * or when the start lies outside one side and the pointer has moved toward the trigger.
     * Example: left 200, start 150, now 170 gives true.
     */
    public final boolean isPastEdge(float f, float f2) {
        if (this.triggerBounds.isEmpty()) {
            return false;
        }
        HitBounds hitBounds = this.triggerBounds;
        float f3 = hitBounds.left;
        if (f2 >= f3 && f2 <= hitBounds.right) {
            return true;
        }
        if (f < f3 && f2 > f) {
            return true;
        }
        return f > hitBounds.right && f2 < f;
    }

    // The trigger area reaches 15% of its height above the top edge.
    public final boolean isInsideTrigger(float f, float f2) {
        if (this.triggerBounds.isEmpty()) {
            return false;
        }
        // Example: a trigger 40 high accepts points up to 6 above its top edge.
        float f4 = this.triggerBounds.height() * 0.15f;
        HitBounds hitBounds = this.triggerBounds;
        return f >= hitBounds.left && f <= hitBounds.right && f2 >= hitBounds.top - f4 && f2 <= hitBounds.bottom;
    }

    /**
     * Same rectangle as isInsideTrigger but without the extension above the top; release and fling
     * commits use this stricter test.
     */
    public final boolean isInsideBounds(float f, float f2) {
        if (this.triggerBounds.isEmpty()) {
            return false;
        }
        HitBounds hitBounds = this.triggerBounds;
        return f >= hitBounds.left && f <= hitBounds.right && f2 >= hitBounds.top && f2 <= hitBounds.bottom;
    }

    /**
     * i is the pointer id, j the event time and z is passed on to decide whether history survives
     * a commit.
     */
    public final GestureAction onDrag(float f, float f2, int i, long j, boolean z) {
        if (this.state == DragState.IDLE || i != this.pointerId) {
            return GestureAction.NoChange.INSTANCE;
        }
        if (Float.isInfinite(f) || Float.isNaN(f) || Float.isInfinite(f2) || Float.isNaN(f2)) {
            return GestureAction.NoChange.INSTANCE;
        }
        // Moves are processed only when the event time equals both lastEventTime and downTime;
        // otherwise the drag is abandoned and, if a preview was showing, PreviewChanged with a
        // null pill clears it.
        if (j != this.lastEventTime || j != this.downTime) {
            boolean zIsDragging = isDragging();
            statical();
            return zIsDragging ? new GestureAction.PreviewChanged(null, false) : GestureAction.NoChange.INSTANCE;
        }
        WavePill wavePill = this.pending;
        if (wavePill == null) {
            statical();
            return GestureAction.NoChange.INSTANCE;
        }
        this.lastX = f;
        this.lastY = f2;
        // Dispatch on the enum's ordinal: 0 ignores the move, 1 runs the start tests below, 2 and
        // 3 go straight to dragTo, and any other value throws.
        int iOrdinal = this.state.ordinal();
        if (iOrdinal == 0) {
            return GestureAction.NoChange.INSTANCE;
        }
        if (iOrdinal == 1) {
            float f3 = f - this.startX;
            float f4 = f2 - this.startY;
            float f5 = this.state == DragState.IDLE ? this.restingOffset : this.currentLimit;
            // The start threshold is 35% of the limit, never below 8. Example: limit 100 needs a
            // move of at least 35 before anything changes.
            if (((float) Math.hypot(f3, f4)) < RangesKt.coerceAtLeast(f5 * this.dragFactor, 8.0f)) {
                return GestureAction.NoChange.INSTANCE;
            }
            // Level or upward movement from the start hands the gesture back.
            if (f4 <= 0.0f) {
                statical();
                return GestureAction.YieldToNormalGesture.INSTANCE;
            }
            float fAbs = Math.abs(f3);
            boolean zIsInsideTrigger = isInsideTrigger(f, f2);
            // Example: dx 30, dy 20: the distance 36 passes the threshold and 20 is at least 19.5,
            // so the drag starts even outside the trigger area.
            boolean z2 = f4 >= 0.65f * fAbs;
            boolean z3 = fAbs <= f4 * 1.6f && isPastEdge(this.startX, f);
            if (!zIsInsideTrigger && !z2 && !z3) {
                statical();
                return GestureAction.YieldToNormalGesture.INSTANCE;
            }
            this.state = DragState.DRAGGING_TO_SPACE;
        } else if (iOrdinal != 2 && iOrdinal != 3) {
            throw new NoWhenBranchMatchedException();
        }
        return dragTo(wavePill, f, f2, z);
    }

    /**
     * Same arguments as onDrag; the release point is treated as a last move before deciding.
     */
    public final GestureAction onRelease(float f, float f2, int i, long j, boolean z) {
        DragState dragState = DragState.IDLE;
        if (this.state == dragState || i != this.pointerId) {
            return GestureAction.NoChange.INSTANCE;
        }
        GestureAction gestureActionOnDrag = onDrag(f, f2, i, j, z);
        // If that last move already reset the state, its result (a hand-off or commit) is final.
        if (this.state == dragState) {
            return gestureActionOnDrag;
        }
        if (gestureActionOnDrag instanceof GestureAction.PreviewChanged) {
            GestureAction.PreviewChanged previewChanged = (GestureAction.PreviewChanged) gestureActionOnDrag;
            // Only a preview over the space area whose point lies inside the strict rectangle
            // commits; every other outcome resets and hands off.
            if (previewChanged.overSpace && isInsideBounds(f, f2)) {
                WavePill wavePill = previewChanged.activePill;
                if (wavePill == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                statical();
                if (!z) {
                    this.historyImpl.clear();
                }
                return new GestureAction.CommitWord(wavePill.word, wavePill.rank);
            }
        }
        statical();
        return GestureAction.YieldToNormalGesture.INSTANCE;
    }

    /**
     * Returns every per-drag field to idle and restores the limit to restingOffset; bounds,
     * triggerBounds, downTime and historyImpl are left as they are.
     */
    public final void statical() {
        this.state = DragState.IDLE;
        this.pending = null;
        this.currentLimit = this.restingOffset;
        this.pointerId = -1;
        this.lastEventTime = Long.MIN_VALUE;
        this.startX = Float.NaN;
        this.startY = Float.NaN;
        this.lastX = Float.NaN;
        this.lastY = Float.NaN;
    }

    /**
     * Folding helper with no dependence on the controller's drag state.
     */
    public static final class AccentFolder {
        // Maps a character to a lowercase ASCII letter, or null if it has none.
        public static Character foldChar(char c) {
            // '{' and '[' are the characters after 'z' and 'Z', so these are the ASCII letter
            // ranges; adding 32 lowercases an uppercase letter.
            if ('a' <= c && c < '{') {
                return c;
            }
            if ('A' <= c && c < '[') {
                return (char) (c + 32);
            }
            // These letters do not decompose under NFD to a base letter, so they are mapped
            // explicitly.
            switch (c) {
                case 'Đ':
                case 'đ':
                case 'ð':
                case 'Ð':
                    return 'd';
                case 'Ø':
                case 'ø':
                case 'Œ':
                case 'œ':
                    return 'o';
                case 'Æ':
                case 'æ':
                    return 'a';
                case 'Ł':
                case 'ł':
                    return 'l';
                case 'ß':
                    return 's';
                case 'Þ':
                case 'þ':
                    return 't';
                case 'İ':
                case 'ı':
                    return 'i';
                case 'Ħ':
                case 'ħ':
                    return 'h';
                default:
                    // NFD splits accented letters into base plus combining marks. Example: 'é'
                    // becomes 'e' followed by a combining acute, and the first ASCII letter, 'e',
                    // is returned; digits and punctuation reach null.
                    String strNormalize = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
                    int length = strNormalize.length();
                    for (int i = 0; i < length; i++) {
                        char cCharAt = strNormalize.charAt(i);
                        if ('a' <= cCharAt && cCharAt < '{') {
                            return cCharAt;
                        }
                        if ('A' <= cCharAt && cCharAt < '[') {
                            return (char) (cCharAt + 32);
                        }
                    }
                    return null;
            }
        }
    }
}
