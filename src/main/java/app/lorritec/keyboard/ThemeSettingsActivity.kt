/*
 * Hosts the keyboard's theme settings screen and holds the catalogue of what it offers. The
 * catalogue has built-in colour themes with fixed ARGB values, and looks known only by id and
 * string resources. The activity sets up its window from the app's dark-mode flag, then renders
 * ThemeSettingsContent2 inside the app theme. Choosing a theme goes through
 * ThemePersistence.saveThemeSelection, which derives a swipe-trail colour, writes it and the id to
 * two preference stores and broadcasts a change to this package. Every list built through
 * getAvailableBuiltinThemes leaves out the Monet themes below Android 12.
 */
package app.lorritec.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.toArgb
import androidx.compose.runtime.currentComposer
import app.lorritec.keyboard.theme.AppAppearance
import app.lorritec.keyboard.theme.LorriTecAppThemeKt.LorriTecAppTheme
import O2.ScreenScaffold
import app.lorritec.keyboard.theme.KeyboardLooks
import app.lorritec.keyboard.theme.ThemeProvider
import java.util.ArrayList

class ThemeSettingsActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Window setup runs before setContent, using the dark flag AppAppearance reports for this
    // activity.
    ScreenScaffold.configureWindow(this, AppAppearance.INSTANCE.isDark(this))
    setContent {
      LorriTecAppTheme {
        ThemeSettingsContent2(this@ThemeSettingsActivity).invoke(currentComposer, 0)
      }
    }
  }

  /**
   * Colours are Long ARGB literals with full alpha. The id is what saveThemeSelection matches and
   * what ends up in the theme preference.
   */
  data class BuiltinTheme(
    val id: String,
    val nameRes: Int,
    val descriptionRes: Int,
    val backgroundColor: Long,
    val keyColor: Long,
    val labelColor: Long
  )

  /**
   * descriptionRes is null for looks that have no description, as with every entry in iosLooks.
   */
  data class LookTheme(
    val id: String,
    val nameRes: Int,
    val descriptionRes: Int?
  ) {
    /** The id under the name the theme chooser reads. */
    val lookId: String get() = id
  }

  /** One entry of the theme list: a built-in theme or a look, by id, name and description. */
  data class ThemeOption(override val id: String, override val title: Int, override val subtitle: Int?) : app.lorritec.keyboard.ThemeOption

  /**
   * Companion properties initialise from top to bottom, so builtinThemes must stay above
   * lightThemes, darkThemes and themeOptions, which all read it.
   */
  companion object {
    /**
     * This order is the order of the built-in part of themeOptions and of CustomLooks.all. Some
     * entries share identical colours, such as black and altblack, white and epaper, light and
     * monetlight, and dark, monet and monetdark, so those differ only by id and strings.
     */
    val builtinThemes: List<BuiltinTheme> = listOf(
      BuiltinTheme(
        "glidetapdark",
        R.string.theme_glidetapdark_name,
        R.string.theme_glidetapdark_description,
        0xFF1E1030,
        0xFF2A1845,
        0xFFC0C0C0
      ),
      BuiltinTheme(
        "glidetaplight",
        R.string.theme_glidetaplight_name,
        R.string.theme_glidetaplight_description,
        0xFFC0C0C0,
        0xFFD8D8D8,
        0xFF2C3E50
      ),
      BuiltinTheme(
        "dark",
        R.string.theme_dark_name,
        R.string.theme_dark_description,
        0xFF1B1B1B,
        0xFF333333,
        0xFFFFFFFF
      ),
      BuiltinTheme(
        "light",
        R.string.theme_light_name,
        R.string.theme_light_description,
        0xFFE3E3E3,
        0xFFCCCCCC,
        0xFF000000
      ),
      BuiltinTheme(
        "black",
        R.string.theme_black_name,
        R.string.theme_black_description,
        0xFF000000,
        0xFF000000,
        0xFFEEEEEE
      ),
      BuiltinTheme(
        "altblack",
        R.string.theme_altblack_name,
        R.string.theme_altblack_description,
        0xFF000000,
        0xFF000000,
        0xFFEEEEEE
      ),
      BuiltinTheme(
        "white",
        R.string.theme_white_name,
        R.string.theme_white_description,
        0xFFFFFFFF,
        0xFFFFFFFF,
        0xFF000000
      ),
      BuiltinTheme(
        "rosepine",
        R.string.theme_rosepine_name,
        R.string.theme_rosepine_description,
        0xFF191724,
        0xFF26233A,
        0xFFE0DEF4
      ),
      BuiltinTheme(
        "cobalt",
        R.string.theme_cobalt_name,
        R.string.theme_cobalt_description,
        0xFF000000,
        0xFF000000,
        0xFF95C9FF
      ),
      BuiltinTheme(
        "pine",
        R.string.theme_pine_name,
        R.string.theme_pine_description,
        0xFF000000,
        0xFF000000,
        0xFF91D7A6
      ),
      BuiltinTheme(
        "desert",
        R.string.theme_desert_name,
        R.string.theme_desert_description,
        0xFFFFE0B2,
        0xFFFFF3E0,
        0xFF000000
      ),
      BuiltinTheme(
        "jungle",
        R.string.theme_jungle_name,
        R.string.theme_jungle_description,
        0xFF4DB6AC,
        0xFFE0F2F1,
        0xFF000000
      ),
      BuiltinTheme(
        "epaper",
        R.string.theme_epaper_name,
        R.string.theme_epaper_description,
        0xFFFFFFFF,
        0xFFFFFFFF,
        0xFF000000
      ),
      BuiltinTheme(
        "epaperblack",
        R.string.theme_epaperblack_name,
        R.string.theme_epaperblack_description,
        0xFF000000,
        0xFF000000,
        0xFFFFFFFF
      ),
      BuiltinTheme(
        "everforestlight",
        R.string.theme_everforestlight_name,
        R.string.theme_everforestlight_description,
        0xFFF8F5E4,
        0xFFE5E2D1,
        0xFF5C6A72
      ),
      BuiltinTheme(
        "monet",
        R.string.theme_monet_name,
        R.string.theme_monet_description,
        0xFF1B1B1B,
        0xFF333333,
        0xFFFFFFFF
      ),
      BuiltinTheme(
        "monetlight",
        R.string.theme_monetlight_name,
        R.string.theme_monetlight_description,
        0xFFE3E3E3,
        0xFFCCCCCC,
        0xFF000000
      ),
      BuiltinTheme(
        "monetdark",
        R.string.theme_monetdark_name,
        R.string.theme_monetdark_description,
        0xFF1B1B1B,
        0xFF333333,
        0xFFFFFFFF
      )
    )

    /**
     * Kept as its own value so it serves both as defaultLook and as the first look in
     * themeOptions.
     */
    val lorritecLook = LookTheme(
      "look_lorritec",
      R.string.theme_lorritec_look_name,
      R.string.theme_lorritec_look_description
    )
    /**
     * JvmField exposes these lists as plain static fields for Java callers.
     */
    @JvmField
    val iosLooks: List<LookTheme> = listOf(
      LookTheme(
        "look_ios",
        R.string.theme_ios_look_name,
        null
      ),
      LookTheme(
        "look_gboard",
        R.string.theme_gboard_look_name,
        null
      ),
      LookTheme(
        "look_swiftkey",
        R.string.theme_swiftkey_look_name,
        null
      ),
      LookTheme(
        "look_samsung",
        R.string.theme_samsung_look_name,
        null
      ),
      LookTheme(
        "look_ios18",
        R.string.theme_ios18_look_name,
        null
      )
    )
    @JvmField
    val themedLooks: List<LookTheme> = listOf(
      LookTheme(
        "look_aurora",
        R.string.theme_aurora_look_name,
        R.string.theme_aurora_look_description
      ),
      LookTheme(
        "look_meadow",
        R.string.theme_meadow_look_name,
        R.string.theme_meadow_look_description
      ),
      LookTheme(
        "look_stream",
        R.string.theme_stream_look_name,
        R.string.theme_stream_look_description
      ),
      LookTheme(
        "look_river_rocks",
        R.string.theme_river_rocks_look_name,
        R.string.theme_river_rocks_look_description
      ),
      LookTheme(
        "look_forest",
        R.string.theme_forest_look_name,
        R.string.theme_forest_look_description
      ),
      LookTheme(
        "look_snow",
        R.string.theme_snow_look_name,
        R.string.theme_snow_look_description
      ),
      LookTheme(
        "look_beach",
        R.string.theme_beach_look_name,
        R.string.theme_beach_look_description
      )
    )

    /** The look that the theme list shows first in its custom section: the LorriTec look. */
    @JvmField
    val defaultLook: LookTheme = lorritecLook

    /** The theme that follows the system: light or dark after the system's night mode. */
    val systemTheme = LookTheme("system", R.string.theme_system, null)

    /** The plain light and dark themes, as the layout manager's theme picker groups them. */
    val lightThemes: List<LookTheme> = listOf("light", "white", "epaper", "everforestlight").map(::plainTheme)
    /**
     * Each id is looked up in builtinThemes with first, so an id missing there throws
     * NoSuchElementException when the companion initialises.
     */
    val darkThemes: List<LookTheme> = listOf("dark", "black", "altblack", "epaperblack").map(::plainTheme)

    private fun plainTheme(id: String): LookTheme = builtinThemes.first { it.id == id }.let { LookTheme(it.id, it.nameRes, it.descriptionRes) }

    /** The themes and looks that the theme list shows, built-in themes first. */
    @JvmField val themeOptions: List<ThemeOption> =
      ThemePersistence.getAvailableBuiltinThemes().map { ThemeOption(it.id, it.nameRes, it.descriptionRes) } +
        (listOf(lorritecLook) + iosLooks + themedLooks).map { ThemeOption(it.id, it.nameRes, it.descriptionRes) }
  }

  /** The built-in colour themes that the theme list's custom section shows as theme cards. */
  object CustomLooks {
    /**
     * filterTo fills a fresh list on each call, so callers can change the result without affecting
     * builtinThemes.
     */
    @JvmStatic
    fun all(): ArrayList<BuiltinTheme> = ThemePersistence.getAvailableBuiltinThemes()
  }

  object ThemePersistence {
    /**
     * commit writes synchronously, which the lint suppression acknowledges, so both stores are
     * written before the broadcast below goes out.
     */
    @SuppressLint("ApplySharedPref")
    @JvmStatic
    fun saveThemeSelection(
      context: Context,
      themeId: String
    ) {
      val themeProvider = ThemeProvider.getInstance(context)
      // Runtime themes registered with ThemeProvider count as built-in here, so they also take
      // their trail colour from their colour scheme.
      val isBuiltinTheme = builtinThemes.any { it.id == themeId } || themeProvider.isRuntimeTheme(themeId)
      // The trail colour falls back to 0xFF9B59B6 when the id is not built-in or its scheme has no
      // swipe trail.
      val trailColor = if (isBuiltinTheme) {
        themeProvider.getColorScheme(themeId)
          ?.swipeTrail
          ?.toArgb()
          ?: 0xFF9B59B6.toInt()
      } else {
        0xFF9B59B6.toInt()
      }
      // A look whose yieldsToUserSettings is true replaces the trail colour with 0xFFC0C0C0
      // whatever its scheme says. A null from byId keeps the computed colour.
      val effectiveTrailColor = if (KeyboardLooks.byId(themeId)?.yieldsToUserSettings == true) {
        0xFFC0C0C0.toInt()
      } else {
        trailColor
      }
      // The same two keys are written to the direct-boot-aware store and to the default preference
      // file, so readers of either one see the same selection.
      DirectBootAwarePreferences.get_shared_preferences(context)
        .edit()
        .putString("theme", themeId)
        .putInt("swipe_trail_color", effectiveTrailColor)
        .commit()
      context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        .edit()
        .putString("theme", themeId)
        .putInt("swipe_trail_color", effectiveTrailColor)
        .commit()
      // setPackage limits delivery to receivers in this app.
      context.sendBroadcast(
        Intent("app.lorritec.keyboard.ACTION_THEME_CHANGED").setPackage(context.packageName)
      )
    }

    /**
     * Monet ids are dropped below API 31. On API 30, for example, this returns 15 of the 18
     * entries.
     */
    fun getAvailableBuiltinThemes(): ArrayList<BuiltinTheme> {
      return builtinThemes
        .filterTo(arrayListOf<BuiltinTheme>()) { theme ->
          !(theme.id.startsWith("monet") && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        }
    }
  }
}
