/*
 * Runnable holding no state whose every run just calls LorriTecService.runPendingTask().
 */
package app.lorritec.keyboard;

public final class ServiceStartTask implements Runnable {
    @Override
    public final void run() {
        LorriTecService.runPendingTask();
    }
}
