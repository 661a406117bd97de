/*
 * Reports whether the value captured at construction still equals PredictorLoader.generation. The
 * field is read again on each call, so any change after construction makes the result false.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class IdEqualityPredicate implements Function0<Boolean> {
    public final long target;

    public IdEqualityPredicate(long j) {
        this.target = j;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Boolean invoke() {
        return this.target == PredictorLoader.generation;
    }
}
