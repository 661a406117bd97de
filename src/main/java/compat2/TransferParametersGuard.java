package compat2;

/**
 * Called before a platform TransferParameters is made (TransferParametersFactory); the caller drops what it gives. The
 * platform classes it guards are there from API 26, which the app's colour-space code requires, so nothing is left to
 * check.
 */
public final class TransferParametersGuard {
    private TransferParametersGuard() {
    }

    public static void check() {
    }
}
