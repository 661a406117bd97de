/*
 * Deferred supplier over a PredictionCoordinator: mode 0 yields
 * PredictionCoordinator.supplyPrimary, and any other mode yields supplySecondary. The static call
 * runs on each invoke, and this class keeps no result.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class PredictionCoordinatorSupplier implements Function0 {
    public final PredictionCoordinator coordinator;
    public final int mode;

    public PredictionCoordinatorSupplier(PredictionCoordinator predictionCoordinator, int i) {
        this.mode = i;
        this.coordinator = predictionCoordinator;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return PredictionCoordinator.supplyPrimary(this.coordinator);
            default:
                return PredictionCoordinator.supplySecondary(this.coordinator);
        }
    }
}
