package app.lorritec.settings

import androidx.compose.runtime.Composable
import app.lorritec.keyboard.SettingsActivity

/** The help and version cards (SettingsInfoCards.kt) as Java restart blocks call them. */
object Settings {
    @JvmStatic
    @Composable
    fun versionInfoCard(activity: SettingsActivity, composer: Any?, changed: Int) = app.lorritec.settings.versionInfoCard(activity)

    /** One FAQ card (KeyboardActionHandler kind 0). */
    @JvmStatic
    @Composable
    fun faqItemRow(activity: SettingsActivity, faq: FaqItem, composer: Any?, changed: Int) = FAQItemCard(activity, faq)
}
