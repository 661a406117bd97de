/*
 * Holds the mutable state of one touch gesture on a key's subkey grid, whose cells sit at column
 * and row offsets -1..1 around a center anchor. The constructor indexes the SwipeOverride entries
 * by direction, both in an array and in an EnumMap of slot labels. updateGridBounds derives the
 * occupied column and row range, and updateLayout feeds that range to
 * SubkeyPopoverLayout.computeSubkeyOffset to place the anchor. updateGesture turns each pointer
 * position into a SwipeDirection, tracks the selected cell offset, the animation target and
 * progress, and increments updateCount when this state changes. A change to entries, entryMap or
 * the flags read by canSwipe only reaches the bounds once layoutVersion differs from layoutKey.
 */
package popover.subkeyassign;

import app.lorritec.keyboard.customization.SwipeDirection;

import events.Closeables;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import kotlin.collections.MapsKt;

public final class SwipeGestureState {
    public final String label;
    public final boolean swipeEnabled;
    public final String initialLabel;
    /**
     * Not set by the constructor; canShowSubkeys only checks it for null.
     */
    public List<? extends SwipeOverride> subkeys;
    /**
     * Reassigning this later does not rebuild entriesByDirection or entryMap, which are derived
     * from it only at construction.
     */
    public List<? extends SwipeOverride> entries;
    public SwipeOverride[] entriesByDirection;
    public EnumMap<SwipeDirection, PopoverSlotLabel> entryMap;
    /**
     * One bit per SwipeDirection.getSubLabelIndex(); a set bit makes hasUsableSubkey reject that
     * direction.
     */
    public int subLabelMask;
    public final float cellWidth;
    public final float cellHeight;
    /**
     * Dead zones are fractions of a cell. Example: deadZoneX 1 with cellWidth 40 keeps pointers
     * within ±20 of anchorX in the center.
     */
    public final float deadZoneX;
    public final float deadZoneY;
    public float downX;
    public float downY;
    // Center of the subkey grid.
    public float anchorX;
    public float anchorY;
    public long downTime;
    public long lastMoveTime;
    public float touchX;
    public float touchY;
    /**
     * The point the selection animation heads for: the anchor plus anchorDx, anchorDy cells.
     */
    public float targetX;
    public float targetY;
    /**
     * Used by updateLayout as the edge padding passed to computeSubkeyOffset.
     */
    public float maxOffsetX;
    public float maxOffsetY;
    /**
     * Passed as the Y anchor, so the grid's lower bound becomes -max(insetY, 0) instead of 0.
     */
    public float insetY;
    public boolean suppressSubkeys;
    public boolean isReleased;
    /**
     * Latches: once true, nothing in this class sets it back to false.
     */
    public boolean isMoved;
    public boolean isLocked;
    public boolean ended;
    public boolean isSelected;
    public boolean isAdjacentMove;
    public float animationProgress;
    /**
     * The last progress value that was counted; later changes are measured against it.
     */
    public float lastProgress;
    public int selectedIndex;
    public int hoverIndex;
    /**
     * Column and row offset of the cell the target sits on, each -1..1.
     */
    public int anchorDx;
    public int anchorDy;
    public SwipeDirection currentDirection;
    /**
     * The last offset direction chosen; it survives a return to center so that re-entering it can
     * be detected.
     */
    public SwipeDirection previousDirection;
    public SwipeOverride lastEntry;
    /**
     * Takes precedence in getActiveEntry; updateGesture drops it once the pointer has moved or the
     * direction changes.
     */
    public SwipeOverride overrideEntry;
    public int lastIndex;
    /**
     * Cache key for the grid bounds. Starting at -1, it forces the first updateGridBounds call to
     * compute them while layoutVersion is 0.
     */
    public int layoutKey;
    public int layoutVersion;
    /**
     * These start at the full -1..1 grid until updateGridBounds first runs.
     */
    public int minColumn;
    public int maxColumn;
    public int minRow;
    public int maxRow;
    /**
     * Increments whenever selection, target or counted progress changes, so a new value signals
     * new state.
     */
    public int updateCount;
    public long holdTimeMillis;
    public String displayText;

    /**
     * The gesture starts with the pointer at the down point, the target on the anchor, progress
     * 1.0, and the center counted as selected.
     */
    public SwipeGestureState(
            final String label,
            final String initialLabel,
            final boolean swipeEnabled,
            final ArrayList<? extends SwipeOverride> entries,
            final float downX,
            final float downY,
            final float anchorX,
            final float anchorY,
            final float cellWidth,
            final float cellHeight,
            final float deadZoneX,
            final float deadZoneY,
            final long downTime
    ) {
        this.label = label;
        this.initialLabel = initialLabel;
        this.swipeEnabled = swipeEnabled;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.deadZoneX = deadZoneX;
        this.deadZoneY = deadZoneY;
        this.downX = downX;
        this.downY = downY;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.downTime = downTime;
        this.lastMoveTime = downTime;
        this.touchX = downX;
        this.touchY = downY;
        this.targetX = anchorX;
        this.targetY = anchorY;
        this.animationProgress = 1.0f;
        this.isSelected = true;
        this.lastProgress = 1.0f;
        this.selectedIndex = -1;
        this.hoverIndex = -1;
        this.lastIndex = -1;
        this.layoutKey = -1;
        this.minColumn = -1;
        this.maxColumn = 1;
        this.minRow = -1;
        this.maxRow = 1;
        this.displayText = initialLabel;
        // Index entries by direction: an array by ordinal and a map of slot labels
        this.entries = entries;
        this.entryMap = buildEntryMap(entries);
        this.entriesByDirection = indexByDirection(entries);
    }

    /**
     * The array length equals the number of SwipeDirection values, so ordinal() indexes it
     * directly. Directions without an entry stay null, which getEntry then returns.
     */
    public static SwipeOverride[] indexByDirection(final List<? extends SwipeOverride> entries) {
        final SwipeOverride[] array = new SwipeOverride[SwipeDirection.getEntries().size()];
        final int size = entries.size();
        for (int i = 0; i < size; i++) {
            final SwipeOverride entry = entries.get(i);
            final int ordinal = entry.getDirection().ordinal();
            // Keep first entry per direction
            if (array[ordinal] == null) {
                array[ordinal] = entry;
            }
        }
        return array;
    }

    /**
     * On duplicate directions, put keeps the last entry, unlike indexByDirection, which keeps the
     * first. updateGridBounds only looks up directions taken from entries, so its getValue always
     * finds a key.
     */
    public static EnumMap<SwipeDirection, PopoverSlotLabel> buildEntryMap(
            final List<? extends SwipeOverride> entries
    ) {
        final EnumMap<SwipeDirection, PopoverSlotLabel> map = new EnumMap<>(SwipeDirection.class);
        for (final SwipeOverride entry : entries) {
            map.put(entry.getDirection(), SubkeyEntryFactory.toPopoverItem(entry));
        }
        return map;
    }

    // Returns true when the subkey grid can be shown
    public final boolean canShowSubkeys() {
        // Once isMoved latches, the grid stays hidden for this state, since nothing here clears
        // it.
        return subkeys != null && !isFinished() && !isMoved && currentDirection == null;
    }

    // Returns the entry for the active selection or hovered direction, if any
    public final SwipeOverride getActiveEntry() {
        // A null currentDirection yields null, because getEntry(null) is null and hasUsableSubkey
        // then returns false.
        SwipeOverride result = null;
        if (overrideEntry != null) {
            result = overrideEntry;
        } else if (hasUsableSubkey(currentDirection)) {
            result = getEntry(currentDirection);
        }
        return result;
    }

    // Recomputes the occupied column and row range when the layout version changed
    public final void updateGridBounds() {
        if (layoutKey == layoutVersion) {
            return;
        }

        // Starting at 0..0 keeps the center cell inside the range, so minimums end in -1..0 and
        // maximums in 0..1.
        int newMinColumn = 0;
        int newMaxColumn = 0;
        int newMinRow = 0;
        int newMaxRow = 0;

        final int size = entries.size();
        for (int i = 0; i < size; i++) {
            final SwipeDirection direction = entries.get(i).getDirection();
            // While swiping is possible, every entry counts; otherwise only slots whose label has
            // text, so Empty entries with null text drop out. Example: canSwipe() false with text
            // only at LEFT and UP gives columns -1..0 and rows -1..0.
            if (canSwipe() || ((PopoverSlotLabel) MapsKt.getValue(entryMap, direction)).text != null) {
                final int column;
                // Left-side directions map to column -1, UP and DOWN to 0, and right-side
                // directions to 1. Rows use -1 for the upper directions, 0 for LEFT and RIGHT, and
                // 1 for the lower ones. Any other constant throws.
                switch (direction) {
                    case UP:
                    case DOWN:
                        column = 0;
                        break;
                    case UP_LEFT:
                    case LEFT:
                    case DOWN_LEFT:
                        column = -1;
                        break;
                    case UP_RIGHT:
                    case RIGHT:
                    case DOWN_RIGHT:
                        column = 1;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                final int row;
                switch (direction) {
                    case LEFT:
                    case RIGHT:
                        row = 0;
                        break;
                    case UP_LEFT:
                    case UP:
                    case UP_RIGHT:
                        row = -1;
                        break;
                    case DOWN_LEFT:
                    case DOWN:
                    case DOWN_RIGHT:
                        row = 1;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }

                if (column < newMinColumn) {
                    newMinColumn = column;
                }
                if (column > newMaxColumn) {
                    newMaxColumn = column;
                }
                if (row < newMinRow) {
                    newMinRow = row;
                }
                if (row > newMaxRow) {
                    newMaxRow = row;
                }
            }
        }

        minColumn = newMinColumn;
        maxColumn = newMaxColumn;
        minRow = newMinRow;
        maxRow = newMaxRow;
        // The key is written last, so an exception inside the loop leaves the cache stale and the
        // next call recomputes.
        layoutKey = layoutVersion;
    }

    public final boolean isFinished() {
        return ended || isReleased;
    }

    public final boolean canSwipe() {
        return label != null && !isFinished() && !suppressSubkeys;
    }

    // Returns true when the direction has a non-empty entry that is not disabled
    public final boolean hasUsableSubkey(final SwipeDirection direction) {
        final SwipeOverride entry = getEntry(direction);
        if (entry == null) {
            return false;
        }
        return label != null && !(entry instanceof SwipeOverride.Empty) && !isDisabledDirection(direction);
    }

    public final boolean isDisabledDirection(final SwipeDirection direction) {
        return direction != null && (subLabelMask & (1 << direction.getSubLabelIndex())) != 0;
    }

    // Recomputes the grid anchor so the occupied cells fit inside the view
    public final void updateLayout(
            final float centerX,
            final float centerY,
            final float viewWidth,
            final float viewHeight
    ) {
        final float paddingX = maxOffsetX;
        // Only the first of these calls can do any work; after it, layoutKey matches and the
        // others return at once.
        updateGridBounds();
        final int columnMin = minColumn;
        updateGridBounds();
        final int columnMax = maxColumn;
        // X passes anchor 0, so the grid may use 0..viewWidth.
        anchorX = SubkeyPopoverLayout.computeSubkeyOffset(centerX, cellWidth, viewWidth, paddingX, columnMin, columnMax, 0f);
        final float paddingY = maxOffsetY;
        updateGridBounds();
        final int rowMin = minRow;
        updateGridBounds();
        final int rowMax = maxRow;
        final float inset = insetY;
        anchorY = SubkeyPopoverLayout.computeSubkeyOffset(centerY, cellHeight, viewHeight, paddingY, rowMin, rowMax, inset);

        // Reset the animation target to the new anchor if nothing is selected
        if (currentDirection == null && anchorDx == 0 && anchorDy == 0) {
            // Otherwise targetX and targetY keep values computed from the old anchor until the
            // next updateGesture.
            targetX = anchorX;
            targetY = anchorY;
        }
    }

    // Starts a new gesture at the given point and clears selection and animation state
    public final void beginGesture(final float touchX, final float touchY) {
        // downX, downY, isMoved, currentDirection and overrideEntry are left as they are, so
        // movement is still measured from the original down point.
        this.touchX = touchX;
        this.touchY = touchY;

        // Reset selection and target to the grid center
        anchorDx = 0;
        anchorDy = 0;
        targetX = anchorX;
        targetY = anchorY;
        // With currentDirection null, this makes the next offset direction jump straight to its
        // own cell.
        isSelected = false;
        isAdjacentMove = false;

        // Reset animation state
        animationProgress = 1.0f;
        lastProgress = 1.0f;
        previousDirection = null;
        updateCount++;
    }

    public final SwipeOverride getEntry(final SwipeDirection direction) {
        // The array lookup relies on entriesByDirection having one slot per SwipeDirection
        // constant.
        return direction != null ? entriesByDirection[direction.ordinal()] : null;
    }

    // Updates the swipe target and animation state for a new pointer position
    public final boolean updateGesture(final float x, final float y, final long now) {
        // Returns true only when overrideEntry was cleared or currentDirection changed;
        // progress-only updates return false but may still increment updateCount.
        boolean changedEntry = false;
        touchX = x;
        touchY = y;

        // Example: cellWidth 40 and cellHeight 60 give a threshold of 6. A pointer 7 px from the
        // down point sets isMoved, and later small moves cannot unset it.
        if (!isMoved) {
            final float dx = x - downX;
            final float dy = y - downY;
            final float distance = (float) Math.hypot(dx, dy);
            final float threshold = Math.min(cellWidth, cellHeight) * 0.15f;
            isMoved = distance > threshold;
        }

        // The override is dropped as soon as the pointer has moved, even if the direction stays
        // the same.
        if (isMoved && overrideEntry != null) {
            overrideEntry = null;
            changedEntry = true;
        }

        final SwipeDirection nextDir;
        if (!isMoved) {
            nextDir = null;
        } else {
            // Directions are measured from the grid center, not from the down point.
            final float centerX = anchorX;
            final float centerY = anchorY;
            final float pointerX = x - centerX;
            final float pointerY = y - centerY;

            // This guards the divisions below. After it, a box of deadZoneX by deadZoneY cells
            // around the center maps to no direction.
            if (cellWidth <= 0f || cellHeight <= 0f) {
                nextDir = null;
            } else if (Math.abs(pointerX) <= (deadZoneX * cellWidth / 2.0f)
                    && Math.abs(pointerY) <= (deadZoneY * cellHeight / 2.0f)) {
                nextDir = null;
            } else {
                // Flip screen Y so the angle is measured with Y pointing up.
                final float angle = (float) Math.toDegrees(Math.atan2(-(pointerY / cellHeight), pointerX / cellWidth));
                // Dividing by the cell sizes normalizes non-square cells. Example: pointer (40,
                // -40) with cellWidth 40 and cellHeight 80 gives atan2(0.5, 1), about 26.6 degrees
                // rather than 45.
                nextDir = SwipeDirection.Companion.fromAngle(angle);
            }
        }

        // Empty directions cannot be selected while swiping is unavailable
        boolean isDisabled = nextDir != null && !canSwipe() && getEntry(nextDir) instanceof SwipeOverride.Empty;
        // A disabled direction compares as the center, but isDisabled later keeps it from
        // resetting anchorDx, anchorDy and the target.
        final SwipeDirection effectiveDir = isDisabled ? null : nextDir;
        final SwipeDirection prevDir = currentDirection;

        // Return early if the effective direction hasn't changed
        if (effectiveDir == prevDir) {
            // The direction is unchanged, so only progress can move; the disabled and center cases
            // snap it to 1.0f.
            if (isDisabled) {
                isSelected = false;
                isAdjacentMove = false;
                animationProgress = 1.0f;
                lastProgress = 1.0f;
            } else if (effectiveDir != null) {
                // Progress from the previous cell toward the selected one
                if (!isAdjacentMove) {
                    animationProgress = 1.0f;
                    lastProgress = 1.0f;
                } else {
                    final int column;
                    switch (effectiveDir) {
                        case UP:
                        case DOWN:
                            column = 0;
                            break;
                        case UP_LEFT:
                        case LEFT:
                        case DOWN_LEFT:
                            column = -1;
                            break;
                        case UP_RIGHT:
                        case RIGHT:
                        case DOWN_RIGHT:
                            column = 1;
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // The cell of the current direction is the end point; progress is measured
                    // from the adjacent-move start target toward it.
                    final float nextAnchorX = anchorX + column * cellWidth;
                    final int row;
                    switch (effectiveDir) {
                        case LEFT:
                        case RIGHT:
                            row = 0;
                            break;
                        case UP_LEFT:
                        case UP:
                        case UP_RIGHT:
                            row = -1;
                            break;
                        case DOWN_LEFT:
                        case DOWN:
                        case DOWN_RIGHT:
                            row = 1;
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    final float nextAnchorY = anchorY + row * cellHeight;
                    animationProgress = Closeables.interpolate(
                            x,
                            y,
                            targetX,
                            targetY,
                            nextAnchorX,
                            nextAnchorY,
                            true
                    );

                    // Count an update only if progress changed noticeably
                    if (lastProgress != animationProgress) {
                        // Finite values need a change of at least 0.004 to count. For example,
                        // 0.500 to 0.503 is ignored and lastProgress stays 0.500, so slow drifts
                        // still add up. If either value is NaN or infinite, any bit-level
                        // difference counts.
                        if (!(Float.isInfinite(lastProgress) || Float.isNaN(lastProgress))
                                && !(Float.isInfinite(animationProgress) || Float.isNaN(animationProgress))) {
                            if (Math.abs(animationProgress - lastProgress) >= 0.004f) {
                                lastProgress = animationProgress;
                                updateCount++;
                            }
                        } else {
                            if (Float.floatToRawIntBits(lastProgress) != Float.floatToRawIntBits(animationProgress)) {
                                lastProgress = animationProgress;
                                updateCount++;
                            }
                        }
                    }
                }
            } else {
                animationProgress = 1.0f;
                lastProgress = 1.0f;
            }
            return changedEntry;
        }

        // Direction changed - update all state and mark dirty
        currentDirection = effectiveDir;
        lastMoveTime = now;
        overrideEntry = null;
        changedEntry = true;

        if (effectiveDir == null) {
            // Center selected
            if (prevDir != null) {
                // Keeping the last offset direction lets a later move back to it be recognized as
                // re-entry.
                previousDirection = prevDir;
            }
            // Deselecting on a disabled direction leaves anchorDx, anchorDy and the target
            // untouched.
            if (isDisabled) {
                isSelected = false;
            } else {
                anchorDx = 0;
                anchorDy = 0;
                targetX = anchorX;
                targetY = anchorY;
                isSelected = true;
            }
            isAdjacentMove = false;
            animationProgress = 1.0f;
            lastProgress = 1.0f;
            updateCount++;
        } else {
            // An offset direction selected
            final int offsetX;
            switch (effectiveDir) {
                case UP:
                case DOWN:
                    offsetX = 0;
                    break;
                case UP_LEFT:
                case LEFT:
                case DOWN_LEFT:
                    offsetX = -1;
                    break;
                case UP_RIGHT:
                case RIGHT:
                case DOWN_RIGHT:
                    offsetX = 1;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            final int offsetY;
            switch (effectiveDir) {
                case LEFT:
                case RIGHT:
                    offsetY = 0;
                    break;
                case UP_LEFT:
                case UP:
                case UP_RIGHT:
                    offsetY = -1;
                    break;
                case DOWN_LEFT:
                case DOWN:
                case DOWN_RIGHT:
                    offsetY = 1;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            final float directTargetX = anchorX + offsetX * cellWidth;
            final float directTargetY = anchorY + offsetY * cellHeight;

            // Between two offset directions, a neighbouring new cell (at most one step per axis)
            // keeps the target on the old cell with isAdjacentMove set; otherwise the target jumps
            // to the new cell. Example: UP (0,-1) to UP_RIGHT (1,-1) is adjacent, while LEFT
            // (-1,0) to RIGHT (1,0) has a gap of 2 and jumps.
            if (prevDir != null) {
                final int targetDx;
                switch (prevDir) {
                    case UP:
                    case DOWN:
                        targetDx = 0;
                        break;
                    case UP_LEFT:
                    case LEFT:
                    case DOWN_LEFT:
                        targetDx = -1;
                        break;
                    case UP_RIGHT:
                    case RIGHT:
                    case DOWN_RIGHT:
                        targetDx = 1;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                final int targetDy;
                switch (prevDir) {
                    case LEFT:
                    case RIGHT:
                        targetDy = 0;
                        break;
                    case UP_LEFT:
                    case UP:
                    case UP_RIGHT:
                        targetDy = -1;
                        break;
                    case DOWN_LEFT:
                    case DOWN:
                    case DOWN_RIGHT:
                        targetDy = 1;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                if (-1 <= targetDx && targetDx < 2 && -1 <= targetDy && targetDy < 2 && -1 <= offsetX && offsetX < 2 && -1 <= offsetY && offsetY < 2) {
                    final int gapX = Math.abs(offsetX - targetDx);
                    final int gapY = Math.abs(offsetY - targetDy);
                    if ((gapX != 0 || gapY != 0) && gapX <= 1 && gapY <= 1) {
                        anchorDx = targetDx;
                        anchorDy = targetDy;
                        targetX = anchorX + targetDx * cellWidth;
                        targetY = anchorY + targetDy * cellHeight;
                        isAdjacentMove = true;
                    } else {
                        anchorDx = offsetX;
                        anchorDy = offsetY;
                        targetX = directTargetX;
                        targetY = directTargetY;
                        isAdjacentMove = false;
                    }
                } else {
                    anchorDx = offsetX;
                    anchorDy = offsetY;
                    targetX = directTargetX;
                    targetY = directTargetY;
                    isAdjacentMove = false;
                }
            } else {
                // Coming from the center, having no selection or returning to the last offset
                // direction jumps straight to the cell.
                boolean isReEntry = previousDirection == effectiveDir;
                if (!isSelected || isReEntry) {
                    anchorDx = offsetX;
                    anchorDy = offsetY;
                    targetX = directTargetX;
                    targetY = directTargetY;
                    isAdjacentMove = false;
                } else {
                    // Through this class's own updates, anchorDx and anchorDy are 0 whenever this
                    // branch runs. Any new cell therefore counts as adjacent: the target stays on
                    // the grid center and the offsets stay unchanged.
                    int currentDx = anchorDx;
                    int currentDy = anchorDy;
                    if (-1 <= currentDx && currentDx < 2 && -1 <= currentDy && currentDy < 2 && -1 <= offsetX && offsetX < 2 && -1 <= offsetY && offsetY < 2) {
                        final int gapX = Math.abs(offsetX - currentDx);
                        final int gapY = Math.abs(offsetY - currentDy);
                        if ((gapX != 0 || gapY != 0) && gapX <= 1 && gapY <= 1) {
                            targetX = anchorX + anchorDx * cellWidth;
                            targetY = anchorY + anchorDy * cellHeight;
                            isAdjacentMove = true;
                        } else {
                            anchorDx = offsetX;
                            anchorDy = offsetY;
                            targetX = directTargetX;
                            targetY = directTargetY;
                            isAdjacentMove = false;
                        }
                    } else {
                        anchorDx = offsetX;
                        anchorDy = offsetY;
                        targetX = directTargetX;
                        targetY = directTargetY;
                        isAdjacentMove = false;
                    }
                }
            }

            isSelected = true;
            previousDirection = effectiveDir;
            animationProgress = Closeables.interpolate(
                    x,
                    y,
                    targetX,
                    targetY,
                    directTargetX,
                    directTargetY,
                    isAdjacentMove
            );
            // Resetting lastProgress to the fresh value makes later same-direction calls measure
            // their 0.004 threshold from here.
            lastProgress = animationProgress;
            updateCount++;
        }

        return changedEntry;
    }
}
