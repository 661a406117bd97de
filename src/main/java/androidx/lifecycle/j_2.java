package androidx.lifecycle;

/**
 * Lifecycle observer that invokes its callback on the first ON_START and then detaches itself.
 */
public final class j_2 implements p_2 {
    public final k_2 e;
    public final L1.c_2 f;

    /**
     * The parameter order is callback then lifecycle, but the fields are assigned in the opposite
     * order.
     */
    public j_2(L1.c_2 callback, k_2 lifecycle) {
        this.e = lifecycle;
        this.f = callback;
    }

    @Override
    public final void e(r_2 owner, k_2.a_2 event) {
        // Runs once on the first ON_START, then detaches itself.
        if (event == k_2.a_2.ON_START) {
            this.e.c(this);
            this.f.d();
        }
    }
}
