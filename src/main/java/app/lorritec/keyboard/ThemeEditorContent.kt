/*
 * Builds the Compose screen for creating or editing a custom keyboard theme. Three remembered
 * states hold the name text, the color scheme and the theme spec, each starting from the passed
 * theme or from defaults. The preview, the color rows and the save action all read from these
 * states. A color row only records its slot in a fourth state, and the card editor receives that
 * state together with the scheme state. Nothing reaches the caller until the check action builds a
 * theme from the current state and passes it to onThemeChange.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.ThemeColorRole
import app.lorritec.keyboard.theme.ThemeKeyboardPreview
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecEdits
import app.lorritec.keyboard.theme.ThemeSpecs

/**
 * Theme editor screen: a top bar, the theme name field, a live keyboard preview
 * and the color rows for every editable color of the scheme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemeEditorContent(
  theme: CustomTheme?,
  title: String,
  onBack: () -> Unit,
  onThemeChange: (CustomTheme) -> Unit
) {
  // The name field starts empty even when an existing theme is edited. Saving without typing a
  // name therefore keeps the old name, or uses title for a new theme.
  var searchText = remember { mutableStateOf("") }
  // remember has no key here, so these states are created once from the first theme passed in. A
  // different theme given to a later recomposition does not reset them.
  var colorScheme = remember { mutableStateOf(theme?.colorScheme ?: ThemeColorRole.getDefaultDefaultScheme()) }
  // A new theme starts from a CUSTOM base theme with a default PatternConfig; an edited theme
  // keeps its own spec.
  var themeSpec = remember {
    mutableStateOf(
      theme?.spec ?: ThemeSpec(
        baseTheme = app.lorritec.keyboard.theme.BaseTheme.CUSTOM,
        patternConfig = app.lorritec.keyboard.util.PatternConfig()
      )
    )
  }
  // No color slot is selected at first. Each row below only sets this value, and the actual color
  // editing happens in the card further down.
  var selectedKey = remember { mutableStateOf<ColorSlot?>(null) }

  Column(
    modifier = Modifier.fillMaxSize()
  ) {
    // On check, an edited theme keeps its other fields through copy, and name, colorScheme and spec
    // are replaced. The name comes from the name field, or from title (new) or the old name if blank.
    TopAppBar(
      title = {
        Text(stringResource(if (theme == null) R.string.theme_editor_new_title else R.string.theme_editor_edit_title))
      },
      navigationIcon = {
        IconButton(onClick = onBack) {
          Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
      },
      actions = {
        IconButton(onClick = {
          val updated = theme?.let { t -> t.copy(name = searchText.value.ifBlank { t.name }, colors = colorScheme.value, extension = themeSpec.value) }
            ?: CustomTheme(name = searchText.value.ifBlank { title }, colorScheme = colorScheme.value, spec = themeSpec.value)
          onThemeChange(updated)
        }) {
          Icon(Icons.Default.Check, contentDescription = null)
        }
      },
      colors = TopAppBarDefaults.topAppBarColors(
        containerColor = LocalColors.current.topBar,
        navigationIconContentColor = LocalColors.current.icon,
        titleContentColor = LocalColors.current.text,
        actionIconContentColor = LocalColors.current.accent
      )
    )
    // weight(1f) gives this column the height left under the top bar. That bounded height lets
    // verticalScroll scroll the long list of rows instead of pushing the bar off screen.
    Column(
      modifier = Modifier
        .weight(1f)
        .verticalScroll(rememberScrollState())
        .padding(16.dp)
    ) {
      // Every keystroke replaces searchText.value. The check action reads this value only when it
      // is pressed.
      TextField(
        value = searchText.value,
        onValueChange = { searchText.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.theme_editor_name_label)) },
        singleLine = true,
      )
      
      Spacer(modifier = Modifier.height(16.dp))
      // The heading() semantics mark each section title as a heading, so accessibility services
      // can jump between sections. The same pattern is repeated for every section title below.
      Text(stringResource(R.string.theme_editor_preview_section), modifier = Modifier.padding(bottom = 8.dp).semantics { heading() }, color = LocalColors.current.text, style = LorriTecType.titleSection)
      // The preview reads colorScheme.value and themeSpec.value on every recomposition. Color
      // edits made in the card and spec edits made in the sections at the end therefore show up
      // here right away.
      ThemeKeyboardPreview(
        colorScheme.value,
        Modifier.clip(RoundedCornerShape(8.dp)),
        ThemeSpecEdits.stored(themeSpec.value)
      )
      
      Spacer(modifier = Modifier.height(16.dp))
      Text(stringResource(R.string.theme_editor_keys_section), modifier = Modifier.padding(bottom = 8.dp).semantics { heading() }, color = LocalColors.current.text, style = LorriTecType.titleSection)
      // Each row takes a label, the slot's current color from the scheme, its ColorSlot and a
      // click callback. Because the color is read from colorScheme.value, the row redraws whenever
      // the scheme state is replaced.
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_default), colorScheme.value.keyDefault, ColorSlot.KEY_DEFAULT, { selectedKey.value = ColorSlot.KEY_DEFAULT })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_activated), colorScheme.value.keyActivated, ColorSlot.KEY_ACTIVATED, { selectedKey.value = ColorSlot.KEY_ACTIVATED })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_locked), colorScheme.value.keyLocked, ColorSlot.KEY_LOCKED, { selectedKey.value = ColorSlot.KEY_LOCKED })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_modifier), colorScheme.value.keyModifier, ColorSlot.KEY_MODIFIER, { selectedKey.value = ColorSlot.KEY_MODIFIER })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_special), colorScheme.value.keySpecial, ColorSlot.KEY_SPECIAL, { selectedKey.value = ColorSlot.KEY_SPECIAL })
      
      Spacer(modifier = Modifier.height(12.dp))
      Text(stringResource(R.string.theme_editor_text_section), modifier = Modifier.padding(bottom = 8.dp).semantics { heading() }, color = LocalColors.current.text, style = LorriTecType.titleSection)
      // Label colors are grouped under their own heading, but they work like the key rows:
      // clicking a row only selects its slot.
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_label), colorScheme.value.keyLabel, ColorSlot.KEY_LABEL, { selectedKey.value = ColorSlot.KEY_LABEL })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_sub_label), colorScheme.value.keySubLabel, ColorSlot.KEY_SUB_LABEL, { selectedKey.value = ColorSlot.KEY_SUB_LABEL })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_secondary_label), colorScheme.value.keySecondaryLabel, ColorSlot.KEY_SECONDARY_LABEL, { selectedKey.value = ColorSlot.KEY_SECONDARY_LABEL })
      
      Spacer(modifier = Modifier.height(12.dp))
      Text(stringResource(R.string.theme_editor_borders_section), modifier = Modifier.padding(bottom = 8.dp).semantics { heading() }, color = LocalColors.current.text, style = LorriTecType.titleSection)
      // The two border rows come directly before the editor card.
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_border), colorScheme.value.keyBorder, ColorSlot.KEY_BORDER, { selectedKey.value = ColorSlot.KEY_BORDER })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_key_border_activated), colorScheme.value.keyBorderActivated, ColorSlot.KEY_BORDER_ACTIVATED, { selectedKey.value = ColorSlot.KEY_BORDER_ACTIVATED })
      Spacer(modifier = Modifier.height(12.dp))
      // The card sits between the border and suggestion sections, yet it edits whichever slot was
      // last chosen, whether from a row above it or below it.
      Card(
        modifier = Modifier.fillMaxWidth(),
        shape = LorriTecShapes.card,
        colors = CardDefaults.cardColors(containerColor = LocalColors.current.surface, contentColor = LocalColors.current.text),
        elevation = CardDefaults.cardElevation(),
        border = BorderStroke(1.dp, LocalColors.current.border)
      ) {
        // Editor for the color picked in one of the rows above
        SelectedColorEditor(selectedKey, colorScheme)
      }
      Spacer(modifier = Modifier.height(12.dp))
      Text(stringResource(R.string.theme_editor_suggestions_section), modifier = Modifier.padding(bottom = 8.dp).semantics { heading() }, color = LocalColors.current.text, style = LorriTecType.titleSection)
      // The suggestion rows lie below the editor card, so picking one of them changes the slot
      // that the card above is editing.
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_suggestion_text), colorScheme.value.suggestionText, ColorSlot.SUGGESTION_TEXT, { selectedKey.value = ColorSlot.SUGGESTION_TEXT })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_suggestion_background), colorScheme.value.suggestionBackground, ColorSlot.SUGGESTION_BACKGROUND, { selectedKey.value = ColorSlot.SUGGESTION_BACKGROUND })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_suggestion_highlight), colorScheme.value.suggestionHighConfidence, ColorSlot.SUGGESTION_HIGH_CONFIDENCE, { selectedKey.value = ColorSlot.SUGGESTION_HIGH_CONFIDENCE })
      Spacer(modifier = Modifier.height(12.dp))
      Text(stringResource(R.string.theme_editor_background_section), modifier = Modifier.padding(bottom = 8.dp).semantics { heading() }, color = LocalColors.current.text, style = LorriTecType.titleSection)
      // The background rows are the last color rows; after them only the spec sections follow.
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_keyboard_bg), colorScheme.value.keyboardBackground, ColorSlot.KEYBOARD_BACKGROUND, { selectedKey.value = ColorSlot.KEYBOARD_BACKGROUND })
      ThemeSettingsUi.colorPickerRow(stringResource(R.string.theme_editor_keyboard_surface), colorScheme.value.keyboardSurface, ColorSlot.KEYBOARD_SURFACE, { selectedKey.value = ColorSlot.KEYBOARD_SURFACE })
      Spacer(modifier = Modifier.height(12.dp))
      // The sections get the current spec and colors derived from the current scheme. Their
      // callback replaces themeSpec.value, so spec changes reach both the preview and the theme
      // built by the check action.
      ThemeEditorSections(themeSpec.value, ThemeSpecs.schemeColors(colorScheme.value), { themeSpec.value = it })
    }
  }
}
