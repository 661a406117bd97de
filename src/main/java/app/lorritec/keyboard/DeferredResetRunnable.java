/*
 * Delayed task that clears the candidate view's last touch position to NaN. It acts only if the
 * view's resetToken still equals the token captured when this task was created; a newer token
 * makes it a no-op.
 */
package app.lorritec.keyboard;

public final class DeferredResetRunnable implements Runnable {
    public final CandidateView owner;
    public final long token;

    public DeferredResetRunnable(CandidateView candidateView, long j) {
        this.owner = candidateView;
        this.token = j;
    }

    @Override
    public final void run() {
        CandidateView candidateView = this.owner;
        if (candidateView.resetToken == this.token) {
            candidateView.lastTouchPosition = Float.NaN;
        }
    }
}
