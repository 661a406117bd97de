package wave

/** The keyboard's wave as LorriTecService.buildWave lays it out (app.lorritec.settings.KeyboardActionHandler kind 1): its items, placed under [params]. */
class WaveLayout(@JvmField val params: Params, @JvmField val items: List<*>) {
    /** How the wave is laid out (handed to buildWave in the composer slot of KeyboardActionHandler). */
    class Params
}
