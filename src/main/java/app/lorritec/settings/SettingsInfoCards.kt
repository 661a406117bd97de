/*
 * Builds the help and version sections of the settings screen. faqList passes a fixed list of
 * FaqItem entries to FAQItemCard. Each card shows a question that expands on tap to reveal its
 * answer, and reports its layout position to the activity under its setting id. When the
 * activity's highlighted id matches, the card is outlined and auto-expanded. versionInfoCard loads
 * version properties from a raw resource, shows a title and summary, and hands a VersionCopyAction
 * to the long-press handler.
 */
@file:JvmName("SettingsInfoCards")

package app.lorritec.settings

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.highlightModifier as settingHighlight
import app.lorritec.keyboard.SettingsActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Properties

@Composable
fun FAQItemCard(
    activity: SettingsActivity,
    faq: FaqItem
) {
    // Expansion is local to each card and remembered across recompositions; cards start collapsed
    // and toggle independently.
    var isExpanded by remember { mutableStateOf(false) }
    // Re-evaluated on every recomposition, so the highlight follows whichever setting id the
    // activity currently reports.
    val isHighlighted = activity.highlightedSettingId() == faq.settingId

    // Auto-expand if highlighted
    LaunchedEffect(isHighlighted) {
        // The effect is keyed on isHighlighted, so it reruns only when the flag flips. Losing the
        // highlight leaves the card expanded rather than collapsing it.
        if (isHighlighted) {
            isExpanded = true
        }
    }

    // Each layout pass reports this card's coordinates under its setting id, which lets the
    // activity locate it. A highlighted card gets a 2dp primary border with the same 8dp corners
    // as the card shape, and a tap anywhere on the card toggles expansion.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                activity.onSettingPositioned(faq.settingId, coordinates)
            }
            .then(
                if (isHighlighted) {
                    Modifier.border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                } else {
                    // A bare Modifier adds nothing, so unhighlighted cards keep the plain chain.
                    Modifier
                }
            )
            .clickable { isExpanded = !isExpanded },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHighest
        )
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the question all leftover width so it can wrap, keeping the
                // arrow icon at the right edge.
                Text(
                    text = stringResource(faq.question),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // Both the arrow and its accessibility label follow isExpanded, switching between
                // two string resources.
                Icon(
                    imageVector = if (isExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                    contentDescription = stringResource(if (isExpanded) 2131821764 else 2131821770),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // The answer is composed only while expanded and animates open and shut vertically.
            AnimatedVisibility(
                visible = isExpanded,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                Text(
                    text = stringResource(faq.answer),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/** The help and version cards as the compiled-form sections call them. */
fun faqList(activity: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = faqList(activity)
fun versionInfoCard(activity: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = versionInfoCard(activity)

@Composable
fun faqList(activity: SettingsActivity) {
    // Each FaqItem pairs question and answer string resources with a setting id, the key that
    // highlighting and position reporting match on. The list is rebuilt on each recomposition, and
    // its order is the display order.
    val faqItems = listOf(
        FaqItem(2131823005, 2131823004, "faq_numbers"),
        FaqItem(2131823001, 2131823000, "faq_cursor"),
        FaqItem(2131823009, 2131823008, "faq_selection"),
        FaqItem(2131823013, 2131823012, "faq_language"),
        FaqItem(2131823003, 2131823002, "faq_emoji"),
        FaqItem(2131822999, 2131822998, "faq_clipboard"),
        FaqItem(2131823011, 2131823010, "faq_swipe"),
        FaqItem(2131823007, 2131823006, "faq_other_languages")
    )

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (faq in faqItems) {
            FAQItemCard(activity, faq)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun versionInfoCard(activity: SettingsActivity) {
    val context = LocalContext.current
    // A fresh Properties object is loaded on every recomposition. If opening or reading the raw
    // resource throws, the error is logged and the card renders with whatever was loaded, possibly
    // nothing.
    val properties = Properties()
    try {
        val reader = BufferedReader(InputStreamReader(activity.resources.openRawResource(2131755108)))
        properties.load(reader)
        reader.close()
    } catch (e: Exception) {
        Log.e("SettingsActivity", "Failed to load version info", e)
    }

    val title = stringResource(2131823069)
    // When the version key is absent, a fallback string resource is used. The resolved version is
    // then formatted into the summary string.
    val version = properties.getProperty("version")
        ?: stringResource(2131823070)
    val summary = stringResource(2131823067, version)
    val toast = stringResource(2131823068)
    val description = stringResource(2131822992)

    // Long press copies the version details to the clipboard
    val onCopy = VersionCopyAction(
        title,
        summary,
        properties,
        context,
        toast
    )

    // A short tap is a no-op, while a long press runs the VersionCopyAction built above, which
    // copies the title, summary and any commit and date properties, then shows the toast. The card
    // also takes the settings_version highlight modifier and an accessibility description.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(settingHighlight(activity, "settings_version"))
            .semantics { contentDescription = description }
            .combinedClickable(onClick = {}, onLongClick = onCopy),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = summary,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}
