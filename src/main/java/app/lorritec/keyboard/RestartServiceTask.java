/*
 * Runnable that restarts the keyboard service through the service companion when it runs.
 */
package app.lorritec.keyboard;

public final class RestartServiceTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        LorriTecService.LorriTecServiceCompanion.restartService();
    }
}
