package app.lorritec.keyboard;

public final class IdEqualityPredicate implements functions.Supplier0<Boolean> {
    public final long target;

    public IdEqualityPredicate(long j) {
        this.target = j;
    }

    @Override // functions.Supplier0
    public final Boolean invoke() {
        // True only while PredictorLoader.generation still equals the value captured at
        // construction.
        return this.target == PredictorLoader.generation;
    }
}
