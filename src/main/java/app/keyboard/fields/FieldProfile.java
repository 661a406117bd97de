/*
 * Immutable set of keyboard feature switches for one editor, as produced by
 * FieldProfileResolver.computeFieldProfile. The first four fields shape the bottom row and
 * visuals, and the rest permit features. Two helpers derive password mode and a clipboard
 * restriction from the stored switches, and equals, hashCode and toString cover all sixteen
 * fields.
 */
package app.keyboard.fields;

import hashing.BoolHashMixer;

import strings.BooleanToString;

public final class FieldProfile {
    /**
     * PASSWORD exactly for password fields, EMAIL or URL by editor kind, and TEXT otherwise,
     * including inline targets.
     */
    public final LanguageSelection bottomRowKind;
    /**
     * The resolver sets this to the password flag itself.
     */
    public final boolean suppressEmojiOnSymbols;
    public final boolean hideSpaceLanguageLabel;
    public final boolean suppressSwipeTrail;
    /**
     * Needs a text field that requests word or sentence capitalization.
     */
    public final boolean allowAutoCap;
    /**
     * The resolver sets it from the suggestions flag: a PROSE or SEARCH field that is not marked
     * no-suggestions.
     */
    public final boolean allowAutoSpace;
    /**
     * True for explicit TELEX or VNI composition or for smart auto composition, so it holds
     * whenever allowExplicitManualComposition does.
     */
    public final boolean allowLiveComposition;
    public final boolean allowExplicitManualComposition;
    public final boolean allowPredictions;
    /**
     * The resolver sets read only when write is also set, and it additionally requires
     * learnedTierEnabled.
     */
    public final boolean allowPersonalizationRead;
    public final boolean allowPersonalizationWrite;
    public final boolean allowAmbientClipboardChip;
    /**
     * The resolver sets this only together with allowAmbientClipboardChip and an OTP hint.
     */
    public final boolean allowOtpExtraction;
    /**
     * Off in password, incognito and sandbox fields.
     */
    public final boolean allowEmojiRecentWrite;
    /**
     * Needs predictions and no incognito.
     */
    public final boolean allowWavePills;
    /**
     * True only in password fields whose preference allows it.
     */
    public final boolean allowPasswordSwipe;

    public FieldProfile(LanguageSelection bottomRowKind, boolean suppressEmojiOnSymbols, boolean hideSpaceLanguageLabel, boolean suppressSwipeTrail,
                        boolean allowAutoCap, boolean allowAutoSpace, boolean allowLiveComposition, boolean allowExplicitManualComposition, boolean allowPredictions, boolean allowPersonalizationRead,
                        boolean allowPersonalizationWrite, boolean allowAmbientClipboardChip, boolean allowOtpExtraction, boolean allowEmojiRecentWrite, boolean allowWavePills, boolean allowPasswordSwipe) {
        this.bottomRowKind = bottomRowKind;
        this.suppressEmojiOnSymbols = suppressEmojiOnSymbols;
        this.hideSpaceLanguageLabel = hideSpaceLanguageLabel;
        this.suppressSwipeTrail = suppressSwipeTrail;
        this.allowAutoCap = allowAutoCap;
        this.allowAutoSpace = allowAutoSpace;
        this.allowLiveComposition = allowLiveComposition;
        this.allowExplicitManualComposition = allowExplicitManualComposition;
        this.allowPredictions = allowPredictions;
        this.allowPersonalizationRead = allowPersonalizationRead;
        this.allowPersonalizationWrite = allowPersonalizationWrite;
        this.allowAmbientClipboardChip = allowAmbientClipboardChip;
        this.allowOtpExtraction = allowOtpExtraction;
        this.allowEmojiRecentWrite = allowEmojiRecentWrite;
        this.allowWavePills = allowWavePills;
        this.allowPasswordSwipe = allowPasswordSwipe;
    }

    /**
     * For resolver output this equals the password flag, because PASSWORD is chosen exactly when
     * the field is a password field.
     */
    public final boolean isPasswordMode() {
        return this.bottomRowKind == LanguageSelection.PASSWORD;
    }

    /** Whether the field may show clipboard chips of every kind. */
    public final boolean getSecureMode() {
        return this.allowAmbientClipboardChip;
    }

    /** Whether the field shows one-time codes only, and no other clipboard chip. */
    public final boolean getRestricted() {
        return this.allowOtpExtraction && !this.allowAmbientClipboardChip;
    }

    /**
     * Compares all sixteen switches, with bottomRowKind compared by identity.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldProfile)) {
            return false;
        }
        FieldProfile fieldProfile = (FieldProfile) obj;
        return this.bottomRowKind == fieldProfile.bottomRowKind
                && this.suppressEmojiOnSymbols == fieldProfile.suppressEmojiOnSymbols
                && this.hideSpaceLanguageLabel == fieldProfile.hideSpaceLanguageLabel
                && this.suppressSwipeTrail == fieldProfile.suppressSwipeTrail
                && this.allowAutoCap == fieldProfile.allowAutoCap
                && this.allowAutoSpace == fieldProfile.allowAutoSpace
                && this.allowLiveComposition == fieldProfile.allowLiveComposition
                && this.allowExplicitManualComposition == fieldProfile.allowExplicitManualComposition
                && this.allowPredictions == fieldProfile.allowPredictions
                && this.allowPersonalizationRead == fieldProfile.allowPersonalizationRead
                && this.allowPersonalizationWrite == fieldProfile.allowPersonalizationWrite
                && this.allowAmbientClipboardChip == fieldProfile.allowAmbientClipboardChip
                && this.allowOtpExtraction == fieldProfile.allowOtpExtraction
                && this.allowEmojiRecentWrite == fieldProfile.allowEmojiRecentWrite
                && this.allowWavePills == fieldProfile.allowWavePills
                && this.allowPasswordSwipe == fieldProfile.allowPasswordSwipe;
    }

    @Override
    public final int hashCode() {
        // Starts from bottomRowKind's hash, folds each switch through BoolHashMixer.mix with
        // multiplier 31 in field order, and adds allowPasswordSwipe last; a null bottomRowKind
        // throws here.
        return Boolean.hashCode(this.allowPasswordSwipe) + BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(this.bottomRowKind.hashCode() * 31, 31, this.suppressEmojiOnSymbols), 31, this.hideSpaceLanguageLabel), 31, this.suppressSwipeTrail), 31, this.allowAutoCap), 31, this.allowAutoSpace), 31, this.allowLiveComposition), 31, this.allowExplicitManualComposition), 31, this.allowPredictions), 31, this.allowPersonalizationRead), 31, this.allowPersonalizationWrite), 31, this.allowAmbientClipboardChip), 31, this.allowOtpExtraction), 31, this.allowEmojiRecentWrite), 31, this.allowWavePills);
    }

    @Override
    public final String toString() {
        // Appends every field in declaration order and finishes through
        // BooleanToString.appendLast.
        StringBuilder sb = new StringBuilder("FieldProfile(bottomRowKind=");
        sb.append(this.bottomRowKind);
        sb.append(", suppressEmojiOnSymbols=");
        sb.append(this.suppressEmojiOnSymbols);
        sb.append(", hideSpaceLanguageLabel=");
        sb.append(this.hideSpaceLanguageLabel);
        sb.append(", suppressSwipeTrail=");
        sb.append(this.suppressSwipeTrail);
        sb.append(", allowAutoCap=");
        sb.append(this.allowAutoCap);
        sb.append(", allowAutoSpace=");
        sb.append(this.allowAutoSpace);
        sb.append(", allowLiveComposition=");
        sb.append(this.allowLiveComposition);
        sb.append(", allowExplicitManualComposition=");
        sb.append(this.allowExplicitManualComposition);
        sb.append(", allowPredictions=");
        sb.append(this.allowPredictions);
        sb.append(", allowPersonalizationRead=");
        sb.append(this.allowPersonalizationRead);
        sb.append(", allowPersonalizationWrite=");
        sb.append(this.allowPersonalizationWrite);
        sb.append(", allowAmbientClipboardChip=");
        sb.append(this.allowAmbientClipboardChip);
        sb.append(", allowOtpExtraction=");
        sb.append(this.allowOtpExtraction);
        sb.append(", allowEmojiRecentWrite=");
        sb.append(this.allowEmojiRecentWrite);
        sb.append(", allowWavePills=");
        sb.append(this.allowWavePills);
        sb.append(", allowPasswordSwipe=");
        return BooleanToString.appendLast(sb, this.allowPasswordSwipe, ")");
    }
}
