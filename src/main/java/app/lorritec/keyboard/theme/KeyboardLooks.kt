/*
 * Defines the built-in keyboard looks as fixed KeyboardLook values and answers lookups and
 * per-look rendering questions about them. Five familiar looks and lorriTecLook are spelled out
 * field by field. The seven scene looks are copies of lorriTecLook that use one palette, built by
 * scenePalette with a backdrop, for both modes. SCENES, FAMILIAR and ALL gather the looks, and the
 * private byId map indexes ALL for lookup by id. Object properties initialise in source order, so
 * each val must stay below every val it reads. The functions at the end pick a key corner radius
 * and a palette for a look at render time, and only GBOARD gets the expressive radius.
 */
package app.lorritec.keyboard.theme

/** Identity of every built-in look — id + bundled palette + backdrop + geometry. */
internal object KeyboardLooks {
    /**
     * Each id constant starts with ID_PREFIX and is the id of exactly one look in ALL, so byId
     * finds each of them.
     */
    const val LORRITEC = "look_lorritec"
    const val IOS = "look_ios"
    const val IOS18 = "look_ios18"
    const val GBOARD = "look_gboard"
    const val SWIFTKEY = "look_swiftkey"
    const val SAMSUNG = "look_samsung"

    /**
     * Ids of the scene looks; each is passed to sceneLook and listed in SCENES.
     */
    const val AURORA = "look_aurora"
    const val MEADOW = "look_meadow"
    const val STREAM = "look_stream"
    const val RIVER_ROCKS = "look_river_rocks"
    const val FOREST = "look_forest"
    const val SNOW = "look_snow"
    const val BEACH = "look_beach"

    /**
     * Shared by every id constant here; byId still needs the full id, so the prefix alone returns
     * null.
     */
    const val ID_PREFIX = "look_"

    /**
     * Default keyFillOpacity that sceneLook writes into the copied geometry; streamLook and
     * beachLook keep it, and the other scenes pass their own.
     */
    const val SCENE_KEY_OPACITY = 0.55f
    /**
     * Corner radius of gboardLook's geometry. It equals gboardExpressiveKeyRadius on the nominal
     * key: 0.3 × 46 = 13.8 beats 0.3 × 33 = 9.9 and stays under half of 33, which is 16.5.
     */
    const val GBOARD_EXPRESSIVE_CORNER_RADIUS_DP = 13.8f
    /** Nominal key size and radius ratio of the Gboard look's expressive key radius. */
    const val GBOARD_EXPRESSIVE_NOMINAL_KEY_W_DP = 33f
    const val GBOARD_EXPRESSIVE_NOMINAL_KEY_H_DP = 46f
    /**
     * Default ratio of gboardExpressiveKeyRadius; values above 0.5 are capped there.
     */
    const val GBOARD_EXPRESSIVE_RADIUS_RATIO = 0.3f
    /**
     * Multiplied by densityScale in cornerRadiusForLook to form maxRadiusPx, so for keys near the
     * nominal 33 × 46 dp the half-size limit decides first.
     */
    const val GBOARD_EXPRESSIVE_MAX_RADIUS_DP = 500f
    // Silk press bubble size and gap.
    const val GBOARD_SILK_BUBBLE_DIAMETER_DP = 54f
    const val GBOARD_SILK_BUBBLE_GAP_DP = 6f
    // Shadow offset of the Gboard look's dark palette.
    const val GBOARD_DARK_SHADOW_DY_DP = 1.5f
    // Silk press bubble shadow offset.
    const val GBOARD_SILK_SHADOW_DY_DP = 2f
    /**
     * AURORA_WAVES and AURORA_CONVERGENCE go to all five ribbons of LORRITEC_AURORA; AURORA_PHASE
     * goes only to the first.
     */
    private const val AURORA_WAVES = 1.25f
    private const val AURORA_CONVERGENCE = 0.35f
    private const val AURORA_PHASE = 0.12f

    /** Fully transparent separator. */
    private const val NO_SEPARATOR = 0x00FFFFFF

    // Opaque ARGB from an 0xRRGGBB value.
    private fun argb(argb: Long): Int = argb.toInt() or (0xFF shl 24)

    /** Key border used by true-OLED palettes. */
    const val TRUE_OLED_KEY_BORDER: Int = 0xFF2E2E2E.toInt()

    /**
     * One preview instance shared by iosLook and ios18Look, so a change here changes both.
     */
    private val IOS_BALLOON = LookPreview(
        shape = LookPreviewShape.BALLOON,
        widthScale = 1.75f,
        heightScale = 1.16f,
        cornerScale = 1.6f,
    )

    /** iOS prominent actions — Go/Search/Send/Done. */
    private val IOS_PROMINENT =
        setOf(ActionKind.GO, ActionKind.SEARCH, ActionKind.SEND, ActionKind.DONE)

    /**
     * Colours pass through argb, which ORs 0xFF into the top byte, so argb(0xE2E4E8) becomes
     * 0xFFE2E4E8. Bare Int literals such as 0x4D3C3C43 and 0 keep their own alpha, and 0 is fully
     * transparent. The light palette passes one positional colour fewer than the dark one, so that
     * LookPalette parameter keeps its default in light mode.
     */
    val iosLook: KeyboardLook = KeyboardLook(
        id = IOS,
        light = LookPalette(
            argb(0xE2E4E8), argb(0xFFFFFF), argb(0xC4C5C8), argb(0xFFFFFF), argb(0x000000),
            argb(0xFFFFFF), argb(0xFFFFFF), argb(0x000000), argb(0x007AFF), argb(0x000000),
            argb(0x000000), argb(0xFFFFFF), argb(0x6E6E73), 0, argb(0xFFFFFF),
            argb(0xE2E4E8), argb(0x000000), argb(0x000000), 0x4D3C3C43, argb(0x007AFF),
        ),
        dark = LookPalette(
            argb(0x171717), argb(0x3D3D3D), argb(0x7D7D7D), argb(0x3D3D3D), argb(0xFFFFFF),
            argb(0x3D3D3D), argb(0x3D3D3D), argb(0xFFFFFF), argb(0x007AFF), argb(0xFFFFFF),
            argb(0xFFFFFF), argb(0xFFFFFF), argb(0x98989F), 0, argb(0x3D3D3D),
            argb(0x171717), argb(0xFFFFFF), argb(0xFFFFFF), 0x4DEBEBF5, argb(0x0A84FF),
            argb(0x505050),
        ),
        geometry = LookGeometry(0.15f, 0.2f, 8f, 0f, 0f, 1.25f, 400),
        legends = LookLegends.NONE,
        preview = IOS_BALLOON,
        hintStyle = LookHintStyle(0.38f, 400),
        bar = LookBar(slots = 3),
        action = LookActionStyle(
            mapOf(
                ActionKind.GO to ActionGlyph.ARROW,
                ActionKind.SEARCH to ActionGlyph.SEARCH,
                ActionKind.SEND to ActionGlyph.ARROW_UP,
                ActionKind.DONE to ActionGlyph.DONE,
                ActionKind.NEXT to ActionGlyph.RETURN,
                ActionKind.PREVIOUS to ActionGlyph.RETURN,
                ActionKind.ENTER to ActionGlyph.RETURN,
            ),
            IOS_PROMINENT,
        ),
    )

    /**
     * Reuses IOS_BALLOON and IOS_PROMINENT. Its action style names only accent, so the glyph map
     * is LookActionStyle's default, unlike iosLook. Both palettes pass twenty colours, and
     * 0xB3000000 needs toInt() because the literal is too large for Int.
     */
    val ios18Look: KeyboardLook = KeyboardLook(
        id = IOS18,
        light = LookPalette(
            argb(0xD5D6DD), argb(0xFFFFFF), argb(0xC3C7CE), argb(0xFFFFFF), argb(0x000000),
            argb(0xABB1BA), argb(0xABB1BA), argb(0x000000), argb(0x007AFF), argb(0x000000),
            argb(0x000000), argb(0xFFFFFF), argb(0x6E6E73), 0x4D000000, argb(0xFFFFFF),
            argb(0xD5D6DD), argb(0x000000), argb(0x000000), 0x4D3C3C43, argb(0x007AFF),
        ),
        dark = LookPalette(
            argb(0x2C2C2C), argb(0x6B6B6B), argb(0x555555), argb(0xFFFFFF), argb(0x000000),
            argb(0x474747), argb(0x474747), argb(0xFFFFFF), argb(0x007AFF), argb(0xFFFFFF),
            argb(0xFFFFFF), argb(0xFFFFFF), argb(0xE5E5EA), 0xB3000000.toInt(), argb(0x6B6B6B),
            argb(0x2C2C2C), argb(0xFFFFFF), argb(0xFFFFFF), 0x4DEBEBF5, argb(0x0A84FF),
        ),
        geometry = LookGeometry(0.15f, 0.22f, 5f, 0f, 1f, 1.25f, 300),
        legends = LookLegends.NONE,
        preview = IOS_BALLOON,
        hintStyle = LookHintStyle(0.38f, 300),
        bar = LookBar(slots = 3),
        action = LookActionStyle(
            accent = IOS_PROMINENT,
        ),
    )

    /**
     * Two separators and one dark colour are computed through LookDynamicColors at initialisation
     * instead of written as literals, and the dark palette also names keyShadowDyDp. This is the
     * only id supportsExpressiveRadius accepts, so cornerRadiusForLook may replace the geometry
     * radius with a size-based one. The accent set is empty, where iosLook passes IOS_PROMINENT.
     */
    val gboardLook: KeyboardLook = KeyboardLook(
        id = GBOARD,
        light = LookPalette(
            argb(0xEEEDF4), argb(0xFFFFFF), argb(0xE2E2E9), argb(0x475D92), argb(0xFFFFFF),
            argb(0xDCE2F9), argb(0xDCE2F9), argb(0x404659), argb(0x475D92), argb(0x1A1B20),
            argb(0x404659), argb(0xFFFFFF), argb(0x5C5C5C), 0x1A000000, argb(0xFFFFFF),
            argb(0xEEEDF4), argb(0x1A1B20), argb(0x1A1B20),
            LookDynamicColors.crispSeparator(argb(0xC5C6D0), argb(0xEEEDF4)), argb(0x475D92),
        ),
        dark = LookPalette(
            argb(0x1E1F25), argb(0x38393F), argb(0x4B4C52), argb(0xB0C6FF), argb(0x152E60),
            argb(0x404659), argb(0x404659), argb(0xDCE2F9), argb(0xB0C6FF), argb(0xE2E2E9),
            argb(0xDCE2F9), argb(0x152E60), argb(0xC6C6CC), Int.MIN_VALUE, argb(0x38393F),
            argb(0x1E1F25), argb(0xE2E2E9), argb(0xE2E2E9),
            LookDynamicColors.crispSeparator(argb(0x44464F), argb(0x1E1F25)), argb(0xB0C6FF),
            LookDynamicColors.blend(argb(0xE2E2E9), argb(0x38393F), 0.08f),
            keyShadowDyDp = GBOARD_DARK_SHADOW_DY_DP,
        ),
        geometry = LookGeometry(0.13f, 0.17f, GBOARD_EXPRESSIVE_CORNER_RADIUS_DP, 0f, 0.6f, 1.2f, 400),
        functionChars = ",.",
        legends = LookLegends.DIGITS,
        pillKeys = setOf(LookPillKey.ENTER, LookPillKey.ACTION, LookPillKey.NUMBERS),
        letterKeys = setOf(LookLetterKey.EMOJI),
        preview = LookPreview(
            shape = LookPreviewShape.BUBBLE,
            widthScale = 1.3f,
            heightScale = 1.25f,
            cornerScale = 1.2f,
        ),
        hintStyle = LookHintStyle(0.4f, 400),
        bar = LookBar(slots = 3),
        action = LookActionStyle(
            mapOf(
                ActionKind.GO to ActionGlyph.ARROW,
                ActionKind.SEARCH to ActionGlyph.SEARCH,
                ActionKind.SEND to ActionGlyph.SEND,
                ActionKind.NEXT to ActionGlyph.NEXT,
                ActionKind.DONE to ActionGlyph.DONE,
                ActionKind.PREVIOUS to ActionGlyph.PREVIOUS,
                ActionKind.ENTER to ActionGlyph.RETURN,
            ),
            emptySet(),
        ),
    )

    /**
     * Both palettes pass NO_SEPARATOR as a raw Int, because argb would have forced its alpha to
     * 0xFF. bar sets emphasis CENTRE. This is the only look that passes keyLegends: a glyph on ','
     * and text on '.'.
     */
    val swiftkeyLook: KeyboardLook = KeyboardLook(
        id = SWIFTKEY,
        light = LookPalette(
            argb(0xF1F1F1), argb(0xFFFFFF), argb(0xE3E3E3), argb(0xFAFAFA), argb(0x292929),
            argb(0xFAFAFA), argb(0xFAFAFA), argb(0x292929), argb(0x3961ED), argb(0x292929),
            argb(0x292929), argb(0xFFFFFF), argb(0x888888), 0x29000000, argb(0xFFFFFF),
            argb(0xF1F1F1), argb(0x292929), argb(0x292929), NO_SEPARATOR, argb(0x3961ED),
            argb(0xE3E3E3),
        ),
        dark = LookPalette(
            argb(0x141414), argb(0x232323), argb(0x404040), argb(0x232323), argb(0xFFFFFF),
            argb(0x232323), argb(0x232323), argb(0xFFFFFF), argb(0x9DC3FF), argb(0xFFFFFF),
            argb(0xFFFFFF), argb(0x141414), argb(0x777777), 0x29000000, argb(0x232323),
            argb(0x141414), argb(0xFFFFFF), argb(0xFFFFFF), NO_SEPARATOR, argb(0x9DC3FF),
            argb(0x404040),
        ),
        geometry = LookGeometry(0.12f, 0.1f, 8f, 0f, 0.7f, 1.2f, 400),
        legends = LookLegends.NONE,
        preview = LookPreview(
            shape = LookPreviewShape.COLUMN,
            widthScale = 1f,
            heightScale = 2.1f,
            cornerScale = 1.15f,
        ),
        hintStyle = LookHintStyle(0.45f, 300),
        bar = LookBar(
            slots = 3,
            emphasis = BarEmphasis.CENTRE,
        ),
        action = LookActionStyle(
            mapOf(
                ActionKind.GO to ActionGlyph.DONE,
                ActionKind.SEARCH to ActionGlyph.SEARCH,
                ActionKind.SEND to ActionGlyph.SEND_OUTLINE,
                ActionKind.NEXT to ActionGlyph.ARROW,
                ActionKind.DONE to ActionGlyph.RETURN,
                ActionKind.PREVIOUS to ActionGlyph.RETURN,
                ActionKind.ENTER to ActionGlyph.RETURN,
            ),
            emptySet(),
        ),
        keyLegends = listOf(
            LookKeyLegend(',', glyph = LookLegendGlyph.MIC),
            LookKeyLegend('.', text = ",!?"),
        ),
    )

    /**
     * Both palettes pass twenty-six colours, the most of any look. Geometry passes an eighth
     * positional value that the other looks leave at its default. iconScale is set only here, and
     * the accent set keeps its default.
     */
    val samsungLook: KeyboardLook = KeyboardLook(
        id = SAMSUNG,
        light = LookPalette(
            argb(0xE4E4E7), argb(0xFCFCFF), argb(0xA6A6A9), argb(0xC9C9CC), argb(0x2E65D4),
            argb(0xC9C9CC), argb(0xC9C9CC), argb(0x252528), argb(0xC9C9CC), argb(0x252528),
            argb(0x252528), argb(0x2E65D4), argb(0x7E7E82), 0x24000000, argb(0xFCFCFF),
            argb(0xE4E4E7), argb(0x252528), argb(0x387AFF), NO_SEPARATOR, argb(0x2793FC),
            argb(0xFCFCFF), argb(0x252528), argb(0x376FDE), argb(0xFFFFFF), argb(0xC9C9CC),
            argb(0x2E65D4),
        ),
        dark = LookPalette(
            argb(0x010101), argb(0x3A3A3C), argb(0x47474A), argb(0x171719), argb(0x578FFF),
            argb(0x171719), argb(0x171719), argb(0xFBFAFF), argb(0x171719), argb(0xFBFAFF),
            argb(0xFBFAFF), argb(0x678EED), argb(0x9A999E), 0, argb(0x3A3A3C),
            argb(0x010101), argb(0xFBFAFF), argb(0x387AFF), NO_SEPARATOR, argb(0x2793FC),
            argb(0x2D2D30), argb(0xFAFAFF), argb(0x376FDE), argb(0xFFFFFF), argb(0x171719),
            argb(0x578FFF),
        ),
        geometry = LookGeometry(0.15f, 0.23f, 6f, 0f, 1f, 1.1f, 400, 1.25f),
        legends = LookLegends.NONE,
        preview = LookPreview(
            shape = LookPreviewShape.PLATE,
            widthScale = 1.15f,
            heightScale = 1.2f,
            cornerScale = 1.3f,
        ),
        hintStyle = LookHintStyle(0.42f, 400),
        bar = LookBar(slots = 3),
        action = LookActionStyle(
            mapOf(
                ActionKind.GO to ActionGlyph.ARROW,
                ActionKind.SEARCH to ActionGlyph.SEARCH,
                ActionKind.SEND to ActionGlyph.SEND_OUTLINE,
                ActionKind.NEXT to ActionGlyph.NEXT,
                ActionKind.DONE to ActionGlyph.DONE,
                ActionKind.PREVIOUS to ActionGlyph.PREVIOUS,
                ActionKind.ENTER to ActionGlyph.RETURN,
            ),
            iconScale = 1.3f,
        ),
    )

    /**
     * Backdrop for auroraLook: one rotated glow and five ribbons. The ribbons mix positional and
     * named arguments, so the positional values must keep AuroraRibbon's parameter order. Colours
     * here are raw ARGB Ints with their own alpha and do not go through argb.
     */
    val LORRITEC_AURORA: LookBackdrop = LookBackdrop(
        glows = listOf(
            AuroraGlow(
                cx = 0.35f,
                cy = 0.62f,
                rx = 0.75f,
                ry = 0.42f,
                rotationDeg = -10f,
                color = 0x1C4A2EA6,
            ),
        ),
        ribbons = listOf(
            AuroraRibbon(
                0.79f, 0.08f, AURORA_WAVES, AURORA_PHASE, 0.06f, 0.6f,
                0x583CF58C, 0x2E5A3CB4, 52f, 0.62f, 11L,
                edgeColorEnd = 0x66C88CFF,
                topColorEnd = 0x307A3CC8,
                convergence = AURORA_CONVERGENCE,
            ),
            AuroraRibbon(
                0.6f, 0.07f, AURORA_WAVES, 0.16f, 0.07f, 0.36f,
                0x5A6E6CFF, 0x2A2E1A9A, 44f, 0.64f, 53L, 0f, 0.74f,
                0x4434D8C4, 0x261E4A8C, AURORA_CONVERGENCE,
            ),
            AuroraRibbon(
                0.43f, 0.07f, AURORA_WAVES, 0.19999999f, 0.08f, 0.38f,
                0x46E07AD8, 0x205A2EA6, 40f, 0.66f, 23L, 0.3f, 1f,
                convergence = AURORA_CONVERGENCE,
            ),
            AuroraRibbon(
                0.29f, 0.06f, AURORA_WAVES, 0.24f, 0.08f, 0.24f,
                0x46B48CFF, 0x1C603CB4, 46f, 0.66f, 37L, 0f, 0.52f,
                convergence = AURORA_CONVERGENCE,
            ),
            AuroraRibbon(
                0.31f, 0.06f, AURORA_WAVES, 0.26f, 0.08f, 0.24f,
                0x56F07AC0, 0x20702AA0, 46f, 0.66f, 71L, 0.46f, 1f,
                convergence = AURORA_CONVERGENCE,
            ),
        ),
        stars = LookStarfield(14f, 1545502283L, 0xFFEDE3FF.toInt(), 70, 235, 0.45f, 1.15f, 3),
    )

    /**
     * Base for every scene look, since sceneLook copies it. Edits to its legends, preview, hint
     * style, action map or geometry therefore reach all seven scenes, except for what sceneLook
     * overrides. It passes no bar, so LookBar's default applies. Geometry gives one positional
     * value, then names cornerRadiusDp and labelWeight.
     */
    val lorriTecLook: KeyboardLook = KeyboardLook(
        id = LORRITEC,
        light = LookPalette(
            argb(0xEEF2F7), argb(0xFFFFFF), argb(0xD5DEED), argb(0x2F5CE6), argb(0xFFFFFF),
            argb(0xDCE4F2), argb(0xDCE4F2), argb(0x1E2A45), argb(0x2F5CE6), argb(0x151B28),
            argb(0x1E2A45), argb(0xFFFFFF), argb(0x5B667A), 0x33101A33, argb(0xD6DEEB),
            argb(0xEEF2F7), argb(0x151B28), argb(0x2F5CE6), argb(0xD3DBE8), argb(0x2F5CE6),
        ),
        dark = LookPalette(
            argb(0x12151C), argb(0x242A36), argb(0x394154), argb(0x8FA8FF), argb(0x0F1A3D),
            argb(0x31394A), argb(0x31394A), argb(0xE3EAF8), argb(0x8FA8FF), argb(0xEFF3FA),
            argb(0xE3EAF8), argb(0x0F1A3D), argb(0x9AA6BC), 0, argb(0x2E3543),
            argb(0x12151C), argb(0xEFF3FA), argb(0x8FA8FF), argb(0x2A303C), argb(0x8FA8FF),
            argb(0x343C4D),
        ),
        geometry = LookGeometry(
            0.11f, cornerRadiusDp = 9f,
            labelWeight = 400,
        ),
        legends = LookLegends.DIGITS,
        preview = LookPreview(
            shape = LookPreviewShape.BUBBLE,
            widthScale = 1.3f,
            heightScale = 1.25f,
            cornerScale = 1.2f,
        ),
        hintStyle = LookHintStyle(0.44f, 400),
        action = LookActionStyle(
            mapOf(
                ActionKind.GO to ActionGlyph.ARROW,
                ActionKind.SEARCH to ActionGlyph.SEARCH,
                ActionKind.SEND to ActionGlyph.SEND,
                ActionKind.NEXT to ActionGlyph.NEXT,
                ActionKind.DONE to ActionGlyph.DONE,
                ActionKind.PREVIOUS to ActionGlyph.PREVIOUS,
                ActionKind.ENTER to ActionGlyph.RETURN,
            ),
            IOS_PROMINENT,
        ),
    )

    /**
     * Each of the ten colours is masked to its low 24 bits and made opaque by argb, so any input
     * alpha is dropped: 0x0A080E becomes 0xFF0A080E. The ten fill twenty-one positional slots.
     * backdrop and iconTertiary are used four times each, key, balloon, separator and
     * iconSecondary twice each, and the fourteenth slot is the literal 0. The Int parameter
     * backdrop is used only positionally; the trailing backdrop = scene sets LookPalette's own
     * parameter.
     */
    private fun scenePalette(
        key: Int, cap: Int, balloon: Int, separator: Int, backdrop: Int, iconPrimary: Int,
        iconSecondary: Int, iconTertiary: Int, microAccent: Int, actionText: Int,
        scene: LookBackdrop,
    ): LookPalette = LookPalette(
        argb(key.toLong() and 0xFFFFFFL), argb(cap.toLong() and 0xFFFFFFL),
        argb(balloon.toLong() and 0xFFFFFFL), argb(balloon.toLong() and 0xFFFFFFL),
        argb(iconTertiary.toLong() and 0xFFFFFFL), argb(separator.toLong() and 0xFFFFFFL),
        argb(separator.toLong() and 0xFFFFFFL), argb(backdrop.toLong() and 0xFFFFFFL),
        argb(iconTertiary.toLong() and 0xFFFFFFL), argb(backdrop.toLong() and 0xFFFFFFL),
        argb(backdrop.toLong() and 0xFFFFFFL), argb(microAccent.toLong() and 0xFFFFFFL),
        argb(iconPrimary.toLong() and 0xFFFFFFL), 0,
        argb(iconSecondary.toLong() and 0xFFFFFFL), argb(key.toLong() and 0xFFFFFFL),
        argb(backdrop.toLong() and 0xFFFFFFL), argb(iconTertiary.toLong() and 0xFFFFFFL),
        argb(iconSecondary.toLong() and 0xFFFFFFL), argb(iconTertiary.toLong() and 0xFFFFFFL),
        argb(actionText.toLong() and 0xFFFFFFL),
        backdrop = scene,
    )

    /** Scene looks reuse the LorriTec look with one palette for both modes. */
    private fun sceneLook(id: String, palette: LookPalette, balloonOpacity: Float = SCENE_KEY_OPACITY): KeyboardLook =
        lorriTecLook.copy(
            id = id, light = palette, dark = palette,
            geometry = lorriTecLook.geometry.copy(keyFillOpacity = balloonOpacity),
        )

    /**
     * Properties of an object are initialised in source order. The scene looks must therefore stay
     * below lorriTecLook and LORRITEC_AURORA; placed above them, sceneLook would read lorriTecLook
     * before it is set and fail. This scene passes a key opacity of 0, unlike the others.
     */
    val auroraLook: KeyboardLook = sceneLook(
        AURORA,
        scenePalette(
            0x0A080E, 0x1D1924, 0x342C3E, 0x2A2234,
            0xEDE7F2, 0xA69DAE, 0x7A6893, 0xD9B8F3, 0x2E0F45, 0x2E2838, LORRITEC_AURORA,
        ),
        balloonOpacity = 0f,
    )

    /**
     * Keys draw at 0.7 opacity over a MEADOW scene with no glows and a MOTE particle field.
     */
    val meadowLook: KeyboardLook = sceneLook(
        MEADOW,
        scenePalette(
            0x111B1F, 0x0E1A0F, 0x2E4A2C, 0x162616,
            0xF1F5EC, 0xC6D3BE, 0x5E7A55, 0xC9E89A, 0x15240F, 0x22361F,
            LookBackdrop(
                glows = emptyList(),
                scene = SceneKind.MEADOW,
                stars = LookStarfield(
                    2f, 256720L, 0xFFF3D27A.toInt(), 50, 150, 0.6f, 1.3f, 0, ParticleShape.MOTE,
                ),
            ),
        ),
        balloonOpacity = 0.7f,
    )

    /**
     * Passes no balloonOpacity, so keys use SCENE_KEY_OPACITY, 0.55.
     */
    val streamLook: KeyboardLook = sceneLook(
        STREAM,
        scenePalette(
            0x061820, 0x05141B, 0x1E4250, 0x0A2029,
            0xEAF6F8, 0xB9D4DA, 0x3F6E7C, 0x8FD2E0, 0x05202A, 0x10303C,
            LookBackdrop(
                glows = emptyList(),
                scene = SceneKind.STREAM,
                stars = LookStarfield(
                    5f, 22446L, 0xFFDFF6FF.toInt(), 60, 210, 0.5f, 1.0f, 0, ParticleShape.GLINT,
                ),
            ),
        ),
    )

    /**
     * Key opacity 0.66 over a RIVER_ROCKS scene with a RAIN particle field.
     */
    val riverRocksLook: KeyboardLook = sceneLook(
        RIVER_ROCKS,
        scenePalette(
            0x101416, 0x0E1012, 0x3A3F44, 0x1A1D20,
            0xF0F0EE, 0xC4C6C8, 0x5E646A, 0xC9D3DA, 0x14181C, 0x24282C,
            LookBackdrop(
                glows = emptyList(),
                scene = SceneKind.RIVER_ROCKS,
                stars = LookStarfield(
                    8f, 8389L, 0xFFE4F2FA.toInt(), 0, 230, 3f, 9f, 0, ParticleShape.RAIN,
                ),
            ),
        ),
        balloonOpacity = 0.66f,
    )

    /**
     * stars = null gives this backdrop no particle field; only forestLook and beachLook do this.
     */
    val forestLook: KeyboardLook = sceneLook(
        FOREST,
        scenePalette(
            0x0C120E, 0x0A110B, 0x2C3E2A, 0x131D14,
            0xEEF3E8, 0xC2CDB8, 0x52664A, 0xE6B26A, 0x2A1606, 0x1E2A1C,
            LookBackdrop(glows = emptyList(), scene = SceneKind.FOREST, stars = null),
        ),
        balloonOpacity = 0.68f,
    )

    /**
     * Key opacity 0.58 with FLAKE particles; the particle colour literal is a Long, hence toInt().
     */
    val snowLook: KeyboardLook = sceneLook(
        SNOW,
        scenePalette(
            0x141C2C, 0x111827, 0x34405A, 0x1A2335,
            0xF4F7FC, 0xC8D2E4, 0x6C7C9C, 0xBFD6F5, 0x101C30, 0x26304A,
            LookBackdrop(
                glows = emptyList(),
                scene = SceneKind.SNOW,
                stars = LookStarfield(
                    10f, 23055L, 0xFFFFFFFF.toInt(), 110, 230, 0.6f, 1.6f, 0, ParticleShape.FLAKE,
                ),
            ),
        ),
        balloonOpacity = 0.58f,
    )

    /**
     * Keeps the default SCENE_KEY_OPACITY and, like forestLook, passes no starfield.
     */
    val beachLook: KeyboardLook = sceneLook(
        BEACH,
        scenePalette(
            0x071D30, 0x16130F, 0x4A4034, 0x231E18,
            0xFBF6EE, 0xD9CFC0, 0x8A7A62, 0xF4D9A6, 0x2A1E0C, 0x2E281F,
            LookBackdrop(glows = emptyList(), scene = SceneKind.BEACH, stars = null),
        ),
    )

    /**
     * This order becomes the scene order in ALL and IDS. The list reads the looks above it, so it
     * must stay below them.
     */
    val SCENES: List<KeyboardLook> =
        listOf(auroraLook, meadowLook, streamLook, riverRocksLook, forestLook, snowLook, beachLook)
    val SCENE_IDS: List<String> = SCENES.map { it.id }
    /**
     * ios18Look comes last here although IOS18 is declared second among the ids; ALL and IDS
     * follow this list order, not the constant order.
     */
    val FAMILIAR: List<KeyboardLook> = listOf(iosLook, gboardLook, swiftkeyLook, samsungLook, ios18Look)
    val FAMILIAR_IDS: List<String> = FAMILIAR.map { it.id }
    /**
     * The order is fixed: the LorriTec look first, then FAMILIAR in its own order, then SCENES.
     * IDS follows the same order.
     */
    val ALL: List<KeyboardLook> = listOf(lorriTecLook) + FAMILIAR + SCENES
    /**
     * Thirteen entries. IDS is computed once at initialisation from ALL, so both lists always
     * share the same order.
     */
    val IDS: List<String> = ALL.map { it.id }

    /**
     * associateBy keeps the last look for a repeated id, so a duplicate id would hide the earlier
     * look from byId; the thirteen constants are distinct.
     */
    private val byId: Map<String, KeyboardLook> = ALL.associateBy { it.id }

    /**
     * Built from gboardLook.dark at initialisation, so it must stay below gboardLook; keyBorder is
     * overwritten after trueOledPalette returns.
     */
    val TRUE_OLED_PALETTE: LookPalette =
        LookDynamicColors.trueOledPalette(gboardLook.dark)
            .copy(keyBorder = TRUE_OLED_KEY_BORDER)

    /**
     * Returns null for any id not in IDS, so callers must handle a missing look.
     */
    fun byId(id: String): KeyboardLook? = byId[id]

    /**
     * Exact match on GBOARD, so a null id or any other look gives false. supportsSilkPress uses
     * the same test, so both features switch together for a given id.
     */
    fun supportsExpressiveRadius(id: String?): Boolean = id == GBOARD

    fun supportsSilkPress(id: String?): Boolean = id == GBOARD

    /** Expressive key radius; [width] is split into [splitParts] pieces separated by [gapPx]. */
    fun gboardExpressiveKeyRadius(
        height: Float,
        width: Float,
        ratio: Float = GBOARD_EXPRESSIVE_RADIUS_RATIO,
        splitParts: Int = 1,
        gapPx: Float = 0f,
        maxRadiusPx: Float = Float.POSITIVE_INFINITY,
    ): Float {
        // Non-finite or non-positive sizes or ratio, or a non-positive splitParts, return 0, which
        // cornerRadiusForLook turns into its fallback. maxRadiusPx is not checked here; the last
        // line handles infinity, NaN and negative values.
        if (
            !height.isFinite() || !width.isFinite() || !ratio.isFinite() ||
            !gapPx.isFinite() || height <= 0f ||
            width <= 0f || ratio <= 0f || splitParts <= 0
        ) return 0f
        // A negative gap is treated as no gap.
        val safeGap = gapPx.coerceAtLeast(0f)
        // Each part is (width + gap) / parts − gap, so the parts and the gaps between them add
        // back to width. For width 100, 2 parts and gap 10: 110 / 2 − 10 = 45, and 45 + 10 + 45 =
        // 100.
        val partWidth = if (splitParts <= 1) width else ((width + safeGap) / splitParts - safeGap).coerceAtLeast(0f)
        // A gap too wide for the width leaves no part. Width 10, 2 parts and gap 20 give 15 − 20,
        // clamped to 0, so the radius is 0.
        if (partWidth <= 0f) return 0f
        // At a ratio of 0.5, the raw radius reaches half the larger side, so the visible limit
        // below decides and the key becomes a pill.
        val clampedRatio = ratio.coerceAtMost(0.5f)
        // The larger side times the ratio: height 46 and part 33 give max(13.8, 9.9) = 13.8.
        val raw = maxOf(clampedRatio * height, clampedRatio * partWidth)
        // Half the shorter side, the largest radius that fits: min(46, 33) × 0.5 = 16.5.
        val visibleLimit = minOf(height, partWidth) * 0.5f
        // A NaN cap falls back to the visible limit, and a negative cap becomes 0, which yields 0.
        // For the nominal key the result is min(13.8, 16.5) = 13.8.
        return minOf(raw, minOf(visibleLimit, if (maxRadiusPx.isNaN()) visibleLimit else maxRadiusPx.coerceAtLeast(0f)))
    }

    /**
     * Reduce-motion takes priority over the look id. After that, ids other than GBOARD keep
     * fallbackPx, and GBOARD computes the expressive radius from the key size, density and split.
     */
    fun cornerRadiusForLook(
        id: String?,
        reduceMotion: Boolean,
        fallbackPx: Float,
        letterKeyHeight: Float,
        letterKeyWidth: Float,
        densityScale: Float = 1f,
        splitParts: Int = 1,
        gapPx: Float = 0f,
    ): Float {
        // With reduceMotion the id is ignored, and LookShapes gets true plus the fallback and key
        // size unchanged.
        if (reduceMotion) return LookShapes.INSTANCE.cornerRadius(true, fallbackPx, letterKeyHeight, letterKeyWidth)
        // Every id other than GBOARD, including null, gets fallbackPx unchanged.
        if (!supportsExpressiveRadius(id)) return fallbackPx
        // No cap unless the density scale is a usable positive number.
        val maxRadius = if (densityScale.isFinite() && densityScale > 0f) {
            // At densityScale 2.75 the cap is 500 × 2.75 = 1375 px.
            GBOARD_EXPRESSIVE_MAX_RADIUS_DP * densityScale
        } else {
            // A NaN, infinite, zero or negative density leaves the radius limited only by half the
            // key's shorter side.
            Float.POSITIVE_INFINITY
        }
        // Uses the default ratio 0.3. At density 2, height 92 and width 66 give 0.3 × 92 = 27.6,
        // under the 33 px limit. A zero result, from bad sizes or a split too narrow, falls back
        // to fallbackPx.
        return gboardExpressiveKeyRadius(
            letterKeyHeight,
            letterKeyWidth,
            splitParts = splitParts,
            gapPx = gapPx,
            maxRadiusPx = maxRadius,
        ).takeIf { it > 0f } ?: fallbackPx
    }

    /**
     * The palette to render for [look]. With [trueDark] and not [system], the true-OLED variant is returned;
     * non-scene looks then also get [TRUE_OLED_KEY_BORDER].
     */
    fun paletteFor(look: KeyboardLook, system: Boolean, trueDark: Boolean = false): LookPalette {
        // When system is true, trueDark is ignored and the palette from look.palette(system) is
        // returned as it is.
        val palette = look.palette(system)
        return if (!system && trueDark) {
            // A non-null backdrop selects the scene path. Every palette from scenePalette carries
            // one, so all seven scene looks take this branch.
            if (palette.backdrop != null) {
                val scenePalette = LookDynamicColors.trueOledScenePalette(palette)
                if (scenePalette.keyBorder == TRUE_OLED_KEY_BORDER) {
                    scenePalette.copy(keyBorder = TRUE_OLED_KEY_BORDER)
                } else {
                    scenePalette
                }
            } else {
                // The same recipe as TRUE_OLED_PALETTE: the OLED variant first, then keyBorder
                // overwritten on the copy.
                LookDynamicColors.trueOledPalette(palette).copy(keyBorder = TRUE_OLED_KEY_BORDER)
            }
        } else palette
    }
}
