/*
 * Captures the twelve values GestureLabKt.GestureLabContent takes and forwards them whenever it is
 * invoked with a composer. The change mask it passes comes from a fixed constant, not from the
 * caller's argument. It returns Unit and changes none of its fields.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class KeyboardContentLambda2 implements Function2 {
    public final GestureLabHole view;
    public final K0.C_2 textDelegate;
    public final int index;
    public final HoleOutcome holeOutcome;
    public final String status;
    public final f0.r_2 outcome;
    public final boolean verSupported;
    public final TextStateSyncHandler syncHandler;
    public final NextSlotAction nextSlotAction;
    public final Function0 hidden;
    public final ReplayGhostAction replayGhostAction;
    public final CandidateLayoutAction manager;

    public KeyboardContentLambda2(GestureLabHole view, K0.C_2 textDelegate, int index, HoleOutcome holeOutcome, String status, f0.r_2 outcome, boolean verSupported, TextStateSyncHandler syncHandler, NextSlotAction nextSlotAction, Function0 hidden, ReplayGhostAction replayGhostAction, CandidateLayoutAction manager, int flags) {
        this.view = view;
        this.textDelegate = textDelegate;
        this.index = index;
        this.holeOutcome = holeOutcome;
        this.status = status;
        this.outcome = outcome;
        this.verSupported = verSupported;
        this.syncHandler = syncHandler;
        this.nextSlotAction = nextSlotAction;
        this.hidden = hidden;
        this.replayGhostAction = replayGhostAction;
        this.manager = manager;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        P.i_2 ctx = (P.i_2) composer;
        ((Integer) changed).getClass();
        // The mask passed on is whatever B0.d_2.D returns for a fixed constant; it does not depend
        // on the caller's change argument.
        int $changed = B0.d_2.D(805502977);
        GestureLabHole hole = this.view;
        TextStateSyncHandler sync = this.syncHandler;
        NextSlotAction nextSlot = this.nextSlotAction;
        ReplayGhostAction replayGhost = this.replayGhostAction;
        CandidateLayoutAction candidateLayout = this.manager;
        // Arguments are passed in the order the fields were captured, with ctx and the mask last.
        GestureLabKt.GestureLabContent(hole, this.textDelegate, this.index, this.holeOutcome, this.status, this.outcome, this.verSupported, sync, nextSlot, this.hidden, replayGhost, candidateLayout, ctx, $changed);
        return kotlin.Unit.INSTANCE;
    }
}
