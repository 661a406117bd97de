/*
 * Holds the display strings for the quick settings panel, one String per constructor property, and
 * overrides hashCode and toString so that two fixed one-handed side glyphs, ◧ and ◨, sit among
 * them right after oneHandedFullValue. equals is still the generated one over the constructor
 * properties only. Because the glyphs never vary, equal instances still produce equal hash codes.
 */
package app.lorritec.keyboard

/**
 * Every property is a non-null String, so both overrides need no null handling. A new property
 * must be added to hashCode and toString by hand, or it will be left out of both.
 */
data class QuickSettingsLabels(
    val title: String,
    val closeContentDescription: String,
    val telexTitle: String,
    val telexValue: String,
    val telexOffValue: String,
    val vietlishTitle: String,
    val vietlishOnValue: String,
    val vietlishOffValue: String,
    val autocorrectTitle: String,
    val swipeTitle: String,
    val toneStyleTitle: String,
    val toneModelValue: String,
    val toneModernValue: String,
    val toneTraditionalValue: String,
    val incognitoTitle: String,
    val oneHandedTitle: String,
    val oneHandedFullValue: String,
    val allSettingsTitle: String,
    val allSettingsValue: String,
    val onLabel: String,
    val offLabel: String,
    val heightTitle: String,
    val resetLabel: String,
    val swipeShortSwipesOnlyDesc: String,
    val telexSmartAutoValue: String,
    val telexVniValue: String,
    val editPanelTitle: String,
    val languageAutoValue: String,
    val languageVietnameseValue: String,
    val languageEnglishValue: String,
    val languageBalancedValue: String,
) {
    // The one-handed side glyphs are fixed but still take part in hashCode and toString.
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash in
        // declaration order, with Int overflow wrapping. For two fields with hashes 1 and 2, the
        // result after this line and the next would be 31 * 1 + 2 = 33.
        var result = title.hashCode()
        result = 31 * result + closeContentDescription.hashCode()
        result = 31 * result + telexTitle.hashCode()
        result = 31 * result + telexValue.hashCode()
        result = 31 * result + telexOffValue.hashCode()
        result = 31 * result + vietlishTitle.hashCode()
        result = 31 * result + vietlishOnValue.hashCode()
        result = 31 * result + vietlishOffValue.hashCode()
        result = 31 * result + autocorrectTitle.hashCode()
        result = 31 * result + swipeTitle.hashCode()
        result = 31 * result + toneStyleTitle.hashCode()
        result = 31 * result + toneModelValue.hashCode()
        result = 31 * result + toneModernValue.hashCode()
        result = 31 * result + toneTraditionalValue.hashCode()
        result = 31 * result + incognitoTitle.hashCode()
        result = 31 * result + oneHandedTitle.hashCode()
        result = 31 * result + oneHandedFullValue.hashCode()
        // These two lines add the same constant amount for every instance, so the hash differs
        // from what the generated hashCode would give but stays consistent with equals.
        result = 31 * result + "◧".hashCode()
        result = 31 * result + "◨".hashCode()
        result = 31 * result + allSettingsTitle.hashCode()
        result = 31 * result + allSettingsValue.hashCode()
        result = 31 * result + onLabel.hashCode()
        result = 31 * result + offLabel.hashCode()
        result = 31 * result + heightTitle.hashCode()
        result = 31 * result + resetLabel.hashCode()
        result = 31 * result + swipeShortSwipesOnlyDesc.hashCode()
        result = 31 * result + telexSmartAutoValue.hashCode()
        result = 31 * result + telexVniValue.hashCode()
        result = 31 * result + editPanelTitle.hashCode()
        result = 31 * result + languageAutoValue.hashCode()
        result = 31 * result + languageVietnameseValue.hashCode()
        result = 31 * result + languageEnglishValue.hashCode()
        result = 31 * result + languageBalancedValue.hashCode()
        return result
    }

    /**
     * The text names oneHandedLeftValue and oneHandedRightValue although no such properties exist;
     * their values are the fixed glyphs, and all other entries follow declaration order.
     */
    override fun toString(): String =
        "QuickSettingsLabels(title=$title, closeContentDescription=$closeContentDescription, " +
            "telexTitle=$telexTitle, telexValue=$telexValue, telexOffValue=$telexOffValue, " +
            "vietlishTitle=$vietlishTitle, vietlishOnValue=$vietlishOnValue, vietlishOffValue=$vietlishOffValue, " +
            "autocorrectTitle=$autocorrectTitle, swipeTitle=$swipeTitle, toneStyleTitle=$toneStyleTitle, " +
            "toneModelValue=$toneModelValue, toneModernValue=$toneModernValue, " +
            "toneTraditionalValue=$toneTraditionalValue, incognitoTitle=$incognitoTitle, " +
            "oneHandedTitle=$oneHandedTitle, oneHandedFullValue=$oneHandedFullValue, " +
            "oneHandedLeftValue=◧, oneHandedRightValue=◨, allSettingsTitle=$allSettingsTitle, " +
            "allSettingsValue=$allSettingsValue, onLabel=$onLabel, offLabel=$offLabel, " +
            "heightTitle=$heightTitle, resetLabel=$resetLabel, swipeShortSwipesOnlyDesc=$swipeShortSwipesOnlyDesc, " +
            "telexSmartAutoValue=$telexSmartAutoValue, telexVniValue=$telexVniValue, " +
            "editPanelTitle=$editPanelTitle, languageAutoValue=$languageAutoValue, " +
            "languageVietnameseValue=$languageVietnameseValue, languageEnglishValue=$languageEnglishValue, " +
            "languageBalancedValue=$languageBalancedValue)"
}
