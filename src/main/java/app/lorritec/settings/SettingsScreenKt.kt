/*
 * Builds the keyboard's settings page in Compose: a top bar, a search field, and then either a
 * filtered list of matching settings or the grouped settings cards. settingsScreen reads the
 * activity's search query during composition and filters activity.searchableSettings against
 * titles, summaries, keywords and alias keywords. It then decides which of the result list, the
 * no-results note and the settings body to show, and fades them in and out with one shared tween.
 * It also hands a scroll-to-top action and the viewport height back to the activity, and opens the
 * swipe data dialogs while the view model's flags are set. The section label, outlined card and
 * top bar helpers keep spacing and colors the same across the page.
 */
@file:JvmName("SettingsScreenKt")

package app.lorritec.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import icons.SettingsIcons
import kotlinx.coroutines.launch
import sections.FinalSectionLead
import sections.FinalSectionTail
import sections.FirstGroupCards
import sections.FourthGroupCards
import sections.SecondGroupCards
import sections.SettingsLeadCard
import sections.SettingsLeadContent
import sections.SettingsNoticeCard
import sections.SettingsPanel
import sections.SettingsPanelFooter
import sections.SettingsPanelHeader
import sections.ThirdGroupCards

val panelWidth = 320.dp

/**
 * Easing used by settingsTween. Both control points have y = 1.0, so the curve climbs almost at
 * once and then creeps toward the end, and the animation decelerates hard.
 */
val settingsEasing = CubicBezierEasing(0.23f, 1.0f, 0.32f, 1.0f)

/** How far the back button is pulled left so its icon lines up with the page edge. */
val backIconInset = (LorriTecDimens.touchTarget - LorriTecDimens.icon) / 2

/** The settings cards and sections shown below the search field when no "no results" note is up. */
@Composable
fun settingsBody(activity: SettingsActivity) {
  // Leaves a 16 dp gap between the search field and the first card.
  Spacer(Modifier.height(16.dp))
  // The lead card comes first and the notice card right after it, both above the panel.
  SettingsLeadCard(activity) { SettingsLeadContent(activity) }
  SettingsNoticeCard(activity)
  // The panel's lambda holds the header, four titled groups and the footer, which appear in that
  // order inside it.
  SettingsPanel(activity) {
    SettingsPanelHeader(activity)
    // Each SettingsSection draws its titleRes string as a heading label and stacks the group's
    // cards beneath it.
    SettingsSection(2131823021) { FirstGroupCards(activity) }
    SettingsSection(2131823018) { SecondGroupCards(activity) }
    SettingsSection(2131823019) { ThirdGroupCards(activity) }
    SettingsSection(2131823017) { FourthGroupCards(activity) }
    SettingsPanelFooter(activity)
  }
  // The last section sits after the panel, outside it, and holds a lead block followed by a tail
  // block.
  SettingsSection(2131823016) {
    FinalSectionLead(activity)
    FinalSectionTail(activity)
  }
}

/** A label above a group of cards on the settings page. */
@Composable
fun SettingsSection(
  titleRes: Int,
  content: @Composable ColumnScope.() -> Unit,
) {
  // The top padding of groupGap separates one section from the content above it. The 4 dp start
  // inset moves the label slightly in from the card edges, and the heading semantics let
  // accessibility services jump between sections.
  Text(
    text = stringResource(titleRes),
    modifier = Modifier
      .fillMaxWidth()
      .padding(start = 4.dp, top = LorriTecDimens.groupGap, bottom = 8.dp)
      .semantics { heading() },
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = LorriTecType.label,
  )
  // spacedBy puts sectionGap only between children, so a section with one card gets no extra space
  // below it.
  Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(LorriTecDimens.sectionGap),
  ) {
    // Runs in ColumnScope, so the cards may use column-specific modifiers such as weight or align.
    content()
  }
}

/** The section as its restart lambda calls it: [content] is the compiled-form column content. */
fun SettingsSection(titleRes: Int, content: X.a_2, composer: androidx.compose.runtime.Composer?, changed: Int) =
  SettingsSection(titleRes) { content.invoke(this, composer, 0) }

/** The card as its restart lambda calls it: [content] is the compiled-form content. */
fun surfaceCard(modifier: Modifier, content: X.a_2, composer: androidx.compose.runtime.Composer?, changed: Int) =
  surfaceCard(modifier) { content.invoke(composer, 0) }

/** The settings page as its restart lambda calls it. */
fun SettingsBody(activity: SettingsActivity, contentPadding: B.p0_2, composer: androidx.compose.runtime.Composer?, changed: Int) =
  settingsScreen(activity, contentPadding)

/** A card on the theme's high container color with a thin outline. */
@Composable
fun surfaceCard(
  modifier: Modifier,
  content: @Composable () -> Unit,
) {
  val colors = MaterialTheme.colorScheme
  // fillMaxWidth is chained after the caller's modifier, so every card spans the full width
  // whatever the caller passes. A tonalElevation of 0 keeps the fill exactly surfaceContainerHigh.
  Surface(
    modifier = modifier.fillMaxWidth(),
    shape = LorriTecShapes.input,
    color = colors.surfaceContainerHigh,
    contentColor = colors.onSurface,
    tonalElevation = 0.dp,
    border = BorderStroke(1.dp, colors.outlineVariant),
    content = content,
  )
}

/**
 * Draws the page inside contentPadding. The query and the dialog flags are read here during
 * composition, so what the page shows follows those values each time it recomposes.
 */
@Composable
fun settingsScreen(activity: SettingsActivity, contentPadding: PaddingValues) {
  // The remembered scroll state keeps the position across recompositions and is shared with the
  // scroll-to-top action below.
  val scrollState = rememberScrollState()
  val focusManager = LocalFocusManager.current
  val keyboardController = LocalSoftwareKeyboardController.current
  val scope = rememberCoroutineScope()
  // SideEffect runs after every successful composition, so activity.scrollToTop always captures
  // the current scope and scroll state. Calling it launches an animated scroll to offset 0 in this
  // composition's coroutine scope.
  SideEffect {
    activity.scrollToTop = { scope.launch { scrollState.animateScrollTo(0) } }
  }
  // The dialog stays up while the flag is true; dismissing it sets the flag to false, which
  // removes it on the next composition.
  if (activity.viewModel.showSwipeDataDialog.value) {
    SwipeDataDialog(
      activity,
      activity.viewModel.swipeDataEntries.value,
      activity.viewModel.swipeDataStatistics.value,
    ) { activity.viewModel.showSwipeDataDialog.value = false }
  }
  // Same pattern as the swipe data dialog, showing swipeDataText until dismissal clears the flag.
  if (activity.viewModel.showSwipeDataTextDialog.value) {
    SwipeDataTextDialog(activity, activity.viewModel.swipeDataText.value) {
      activity.viewModel.showSwipeDataTextDialog.value = false
    }
  }
  // Modifier order matters here. contentPadding and the gutter are applied outside the scroll, so
  // the scrolling area is inset. onGloballyPositioned sits before verticalScroll, so it reports
  // the visible viewport height rather than the full content height. The trailing 16 dp vertical
  // padding is inside the scroll, so it scrolls with the content.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(contentPadding)
      .padding(horizontal = LorriTecDimens.gutterSettings)
      .onGloballyPositioned { activity.settingsViewportHeight = it.size.height }
      .verticalScroll(scrollState)
      .padding(vertical = 16.dp),
  ) {
    // Back closes the whole settings activity.
    TopBar { activity.finish() }
    Spacer(Modifier.height(8.dp))

    val query = activity.searchQuery
    // An empty or whitespace-only query produces no results, so neither the result list nor the
    // no-results note shows.
    val results: List<SearchableSetting> = if (query.isBlank()) {
      emptyList()
    } else {
      // Alias keywords are looked up by the setting's aliasKey and appended to its own keywords; a
      // setting with no alias entry is searched on its own keywords only.
      val matches = activity.searchableSettings.filter { setting ->
        val aliases = searchAliases[setting.aliasKey]
        var keywords = setting.keywords
        if (aliases != null) {
          keywords = keywords + aliases
        }
        val normalizedQuery = normalizeForSearch(query)
        // A query that is not blank but normalizes to an empty string matches no setting.
        if (normalizedQuery.isEmpty()) return@filter false
        // Title, summary and every keyword go through the same normalization as the query, so the
        // exact contains checks below compare like with like.
        val haystack = listOf(normalizeForSearch(setting.title), normalizeForSearch(setting.summary)) +
          keywords.map { normalizeForSearch(it) }
        // The whole query matches anywhere; otherwise every word of a multi-word query must.
        if (haystack.any { it.contains(normalizedQuery, ignoreCase = false) }) return@filter true
        // Splitting on searchTokenSeparator can leave empty pieces, for example between two
        // separators in a row, so those are dropped.
        val tokens = searchTokenSeparator.split(normalizedQuery).filter { it.isNotEmpty() }
        // A single token has already failed the whole-query check above, so there is nothing left
        // to try.
        if (tokens.size <= 1) return@filter false
        // Each token may be found in a different field. For the query "swipe trail", a setting
        // with "swipe" in its title and "trail" in a keyword matches even though no single field
        // contains both words.
        tokens.all { token -> haystack.any { it.contains(token, ignoreCase = false) } }
      }
      // A query containing "debug" keeps the unsorted match order.
      if (query.contains("debug", ignoreCase = true)) {
        matches
      } else {
        // compareBy uses natural String order, which is case-sensitive, so titles starting with an
        // upper-case letter sort before lower-case ones.
        matches.sortedWith(compareBy { it.title })
      }
    }
    // showResults and noResults are never both true, and both are false when the query is blank.
    val showResults = !activity.searchQuery.isBlank() && results.isNotEmpty()
    val noResults = !activity.searchQuery.isBlank() && results.isEmpty()

    // The first commit's search bar content (DualActionLambda kind 0): the typed text becomes the query
    // (RejectionReason), its clear button empties it (SettingsActionDispatcher kind 0).
    DualActionLambda(activity.searchQuery, RejectionReason(activity), SettingsActionDispatcher(activity, 0), 0, 0)
      .invoke(androidx.compose.runtime.currentComposer, 0)
    // The result list fades in and grows vertically together, and reverses both when the last
    // match disappears.
    AnimatedVisibility(
      visible = showResults,
      enter = fadeIn(settingsTween()) + expandVertically(settingsTween()),
      exit = fadeOut(settingsTween()) + shrinkVertically(settingsTween()),
    ) {
      // The first commit's result list (SettingsItemsContent): one row per match, whose click drops focus and
      // keyboard, then opens the setting's gate, screen or section (expanded and scrolled to) and clears the query.
      SettingsItemsContent(activity, focusManager as f0.i_2, results, keyboardController as x0.C0_2?)(
        androidx.compose.runtime.ComposerImpl.current() as P.i_2, 0)
    }
    // The no-results note only fades, with the current query put into the message text.
    AnimatedVisibility(
      visible = noResults,
      enter = fadeIn(settingsTween()),
      exit = fadeOut(settingsTween()),
    ) {
      Text(
        stringResource(R.string.search_no_results, activity.searchQuery),
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 24.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = LorriTecType.body,
      )
    }
    // When nothing matches, the settings body is removed entirely. When there are matches, the
    // body still renders below the result list.
    if (!noResults) {
      settingsBody(activity)
    }
  }
}

/** The search bar as compiled-form callers (DualActionLambda kind 0) call it. */
fun SearchBar(query: String, onQueryChange: (String) -> Unit, onClear: () -> Any?, composer: androidx.compose.runtime.Composer?, changed: Int) =
  SearchBar(query, onQueryChange, { onClear() })

/**
 * This is a controlled field: it shows only the query passed in, and each edit goes to
 * onQueryChange. The caller must store the new text, or typing will not appear.
 */
@Composable
fun SearchBar(
  query: String,
  onQueryChange: (String) -> Unit,
  onClear: () -> Unit,
) {
  // Both focused and unfocused states use surfaceContainerHighest for the container, so focus is
  // shown only by the border and cursor colors.
  val colors = MaterialTheme.colorScheme
  OutlinedTextField(
    value = query,
    onValueChange = onQueryChange,
    modifier = Modifier
      .fillMaxWidth()
      .heightIn(min = LorriTecDimens.searchFieldHeight)
      .testTag("lorritec:search"),
    placeholder = { Text(stringResource(R.string.search_hint)) },
    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
    trailingIcon = if (!query.isBlank()) {
      {
        // The clear button is built only while the query has non-whitespace text; otherwise
        // trailingIcon is null.
        IconButton(onClick = onClear) {
          Icon(Icons.Filled.Clear, contentDescription = stringResource(R.string.a11y_clear))
        }
      }
    } else {
      null
    },
    singleLine = true,
    shape = LorriTecShapes.searchPill,
    colors = OutlinedTextFieldDefaults.colors(
      focusedTextColor = colors.onSurface,
      unfocusedTextColor = colors.onSurface,
      focusedContainerColor = colors.surfaceContainerHighest,
      unfocusedContainerColor = colors.surfaceContainerHighest,
      cursorColor = colors.primary,
      focusedBorderColor = colors.primary,
      unfocusedBorderColor = colors.outline,
      focusedLeadingIconColor = colors.onSurfaceVariant,
      unfocusedLeadingIconColor = colors.onSurfaceVariant,
      focusedTrailingIconColor = colors.onSurfaceVariant,
      unfocusedTrailingIconColor = colors.onSurfaceVariant,
      focusedPlaceholderColor = colors.onSurfaceVariant,
      unfocusedPlaceholderColor = colors.onSurfaceVariant,
    ),
  )
}

/** One search result: the category icon, the setting's title and where it lives. */
@Composable
fun ResultRow(
  setting: SearchableSetting,
  modifier: Modifier,
) {
  val colors = MaterialTheme.colorScheme
  // The same 12 dp is used for the outer inset and for the spacer between the badge and the text,
  // so both gaps match.
  val horizontalPadding = 12.dp
  // The caller's modifier is applied after the minimum height and before the padding. A click
  // handler passed in therefore covers the padded area as well.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .heightIn(min = LorriTecDimens.rowMinHeight)
      .then(modifier)
      .padding(horizontal = horizontalPadding, vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Any category string not listed here, including an empty one, gets the same icon as
    // "advanced".
    val icon = when (setting.category) {
      "aiModels" -> SettingsIcons.AiModels
      "clipboard" -> SettingsIcons.Clipboard
      "multiLang" -> SettingsIcons.MultiLang
      "backupRestore" -> SettingsIcons.BackupRestore
      "advanced" -> SettingsIcons.Advanced
      "swipeCorrections" -> SettingsIcons.SwipeCorrections
      "privacy" -> SettingsIcons.Privacy
      "extraKeys" -> SettingsIcons.ExtraKeys
      "accessibility" -> SettingsIcons.Accessibility
      "gif" -> SettingsIcons.Gif
      "help" -> SettingsIcons.Help
      "info" -> SettingsIcons.Info
      "input" -> SettingsIcons.Input
      "voice" -> SettingsIcons.Voice
      "gestureTuning" -> SettingsIcons.GestureTuning
      "swipeTrail" -> SettingsIcons.SwipeTrail
      "swipeTyping" -> SettingsIcons.SwipeTyping
      "testKeyboard" -> SettingsIcons.TestKeyboard
      "appearance" -> SettingsIcons.Appearance
      "activities" -> SettingsIcons.Activities
      else -> SettingsIcons.Advanced
    }
    // A 32 dp badge around a 20 dp icon leaves 6 dp of space on each side.
    resultBadge(icon, boxSize = 32.dp, iconSize = 20.dp, testTag = "lorritec:resultbadge")
    Spacer(Modifier.width(horizontalPadding))
    // Weighted with fill, the text column takes all width left after the badge and spacer, so long
    // titles wrap and then ellipsize after two lines.
    Column(Modifier.weight(1f, fill = true)) {
      Text(
        setting.title,
        color = colors.onSurface,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = LorriTecType.titleRow,
      )
      // The second line puts setting.section into a format string resource.
      Text(
        stringResource(2131823031, setting.section),
        color = colors.onSurfaceVariant,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = LorriTecType.caption,
      )
    }
  }
}

/** TopBar as its restart lambda (decode.BiActionDispatcher kind 1) calls it: the back action is a function object. */
fun TopBar(onBack: Function0<*>, composer: P.i_2?, changed: Int) = TopBar { onBack.invoke() }

/** The always-visible top bar: a back action and the page title. */
@Composable
fun TopBar(onBack: () -> Unit) {
  val colors = MaterialTheme.colorScheme
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .heightIn(min = LorriTecDimens.touchTarget),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The layout modifier measures the sized button but places it backIconInset to the left while
    // still reporting its full size. The row keeps the whole touch target, yet the icon's visible
    // edge lines up with the page gutter. For example, with a 48 dp touch target and a 24 dp icon,
    // the button is placed at x = -12 dp.
    IconButton(
      onClick = onBack,
      modifier = Modifier
        .layout { measurable, constraints ->
          val placeable = measurable.measure(constraints)
          layout(placeable.width, placeable.height) {
            placeable.place(-backIconInset.roundToPx(), 0)
          }
        }
        .size(LorriTecDimens.touchTarget)
        .testTag("lorritec:settings:back"),
    ) {
      Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.onSurface)
    }
    Spacer(Modifier.width(4.dp))
    // The title takes all remaining width and is marked as a heading for accessibility services.
    Text(
      stringResource(2131823062),
      modifier = Modifier
        .weight(1f, fill = true)
        .semantics { heading() }
        .testTag("lorritec:settings:title"),
      color = colors.onSurface,
      style = LorriTecType.headline,
    )
  }
}

/** The shared enter/exit timing of the search result areas. */
fun <T> settingsTween(): TweenSpec<T> = tween(durationMillis = 150, easing = settingsEasing)

/** [ResultRow] for callers in compiled form (SettingsItemsContent): runs with the current composer. */
fun CategoryRow(setting: SearchableSetting, modifier: androidx.compose.ui.e_2, composer: P.i_2, changed: Int) =
  ResultRow(setting, modifier as Modifier)
