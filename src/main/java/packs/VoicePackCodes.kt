package packs

import cylebex.PackInstaller

/** Voice pack codes: a code names a pack folder only when it matches the installer's pattern. */
object VoicePackCodes {
    @JvmStatic
    fun isValid(code: String): Boolean = PackInstaller.codePattern.matches(code)
}
