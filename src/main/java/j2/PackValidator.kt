package j2

import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.customization.ShortSwipeMapping

/**
 * The short-swipe importer that a settings backup reads (RealShortSwipeImporter of ShortSwipeImporter.kt, whose
 * resumed call is SnapshotContinuation): [snapshot] is the mappings as they stand, loaded first.
 */
class PackValidator(private val manager: ShortSwipeCustomizationManager) {
    suspend fun snapshot(): List<ShortSwipeMapping> {
        manager.loadMappings()
        return manager.getAllMappings()
    }
}
