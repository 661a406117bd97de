/*
 * Runnable that, each time it runs, calls refresh on LorriTecService's companion object.
 */
package app.lorritec.keyboard;

public final class LorriTecServiceRefresher implements Runnable {
    @Override
    public final void run() {
        int stable = GeometricSettingsActivity.$stable;
        LorriTecService.Companion companion = LorriTecService.Companion;
        companion.refresh();
    }
}
