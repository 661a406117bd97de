/*
 * Immutable snapshot of the preference switches that FieldProfileResolver combines with
 * FieldFacts. equals and hashCode read the same ten fields, so two snapshots built from the same
 * settings compare equal and hash alike.
 */
package app.keyboard.fields;

import hashing.BoolHashMixer;

import strings.BooleanToString;

public final class EffectivePrefs {
    /**
     * computeFieldProfile honours this only in PROSE or SEARCH text fields without a bound
     * non-vietlish layout.
     */
    public final boolean vietlishActive;
    /**
     * equals compares it by identity, and computeFieldProfile checks it against TELEX, VNI and
     * TELEX_SMART_AUTO; hashCode calls its hashCode, so it must not be null.
     */
    public final app.lorritec.typing.InputMethod inputMethod;
    public final boolean enhancedTelexEnabled;
    /**
     * Feeds allowPredictions, and through it wave pills and smart auto composition.
     */
    public final boolean predictionsEnabled;
    /**
     * Gates only the personalization read switch; writing does not depend on it.
     */
    public final boolean learnedTierEnabled;
    /**
     * Both this and stripClipboardChipEnabled must hold before the ambient clipboard chip appears.
     */
    public final boolean clipboardHistoryEnabled;
    public final boolean stripClipboardChipEnabled;
    /**
     * Consulted only for password fields; in every other field the profile's switch is false.
     */
    public final boolean allowPasswordSwipe;
    /**
     * Inverted into hideSpaceLanguageLabel, which password fields force on regardless of this
     * setting.
     */
    public final boolean showSpaceLanguageLabel;
    /**
     * Inverted into suppressSwipeTrail, which password fields also force on.
     */
    public final boolean showSwipeTrail;

    public EffectivePrefs(boolean vietlishActive, app.lorritec.typing.InputMethod inputMethod, boolean enhancedTelexEnabled, boolean predictionsEnabled, boolean learnedTierEnabled, boolean clipboardHistoryEnabled,
                          boolean stripClipboardChipEnabled, boolean allowPasswordSwipe, boolean showSpaceLanguageLabel, boolean showSwipeTrail) {
        this.vietlishActive = vietlishActive;
        this.inputMethod = inputMethod;
        this.enhancedTelexEnabled = enhancedTelexEnabled;
        this.predictionsEnabled = predictionsEnabled;
        this.learnedTierEnabled = learnedTierEnabled;
        this.clipboardHistoryEnabled = clipboardHistoryEnabled;
        this.stripClipboardChipEnabled = stripClipboardChipEnabled;
        this.allowPasswordSwipe = allowPasswordSwipe;
        this.showSpaceLanguageLabel = showSpaceLanguageLabel;
        this.showSwipeTrail = showSwipeTrail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EffectivePrefs)) {
            return false;
        }
        EffectivePrefs effectivePrefs = (EffectivePrefs) obj;
        return this.vietlishActive == effectivePrefs.vietlishActive
                && this.inputMethod == effectivePrefs.inputMethod
                && this.enhancedTelexEnabled == effectivePrefs.enhancedTelexEnabled
                && this.predictionsEnabled == effectivePrefs.predictionsEnabled
                && this.learnedTierEnabled == effectivePrefs.learnedTierEnabled
                && this.clipboardHistoryEnabled == effectivePrefs.clipboardHistoryEnabled
                && this.stripClipboardChipEnabled == effectivePrefs.stripClipboardChipEnabled
                && this.allowPasswordSwipe == effectivePrefs.allowPasswordSwipe
                && this.showSpaceLanguageLabel == effectivePrefs.showSpaceLanguageLabel
                && this.showSwipeTrail == effectivePrefs.showSwipeTrail;
    }

    @Override
    public final int hashCode() {
        // vietlishActive seeds the value and inputMethod's hash is added. Each later flag is
        // folded in with BoolHashMixer.mix and multiplier 31, and showSwipeTrail is added last
        // without a mix step. The set of fields must stay in step with equals.
        int result = Boolean.hashCode(this.vietlishActive) * 31;
        return Boolean.hashCode(this.showSwipeTrail) + BoolHashMixer.mix(
                BoolHashMixer.mix(BoolHashMixer.mix(
                        BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix((this.inputMethod.hashCode() + result) * 31, 31, this.enhancedTelexEnabled), 31, this.predictionsEnabled), 31, this.learnedTierEnabled), 31, this.clipboardHistoryEnabled), 31, this.stripClipboardChipEnabled), 31, this.allowPasswordSwipe), 31, this.showSpaceLanguageLabel);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EffectivePrefs(vietlishActive=");
        sb.append(this.vietlishActive);
        sb.append(", inputMethod=");
        sb.append(this.inputMethod);
        sb.append(", enhancedTelexEnabled=");
        sb.append(this.enhancedTelexEnabled);
        sb.append(", predictionsEnabled=");
        sb.append(this.predictionsEnabled);
        sb.append(", learnedTierEnabled=");
        sb.append(this.learnedTierEnabled);
        sb.append(", clipboardHistoryEnabled=");
        sb.append(this.clipboardHistoryEnabled);
        sb.append(", stripClipboardChipEnabled=");
        sb.append(this.stripClipboardChipEnabled);
        sb.append(", allowPasswordSwipe=");
        sb.append(this.allowPasswordSwipe);
        sb.append(", showSpaceLanguageLabel=");
        sb.append(this.showSpaceLanguageLabel);
        sb.append(", showSwipeTrail=");
        // BooleanToString.appendLast adds the final flag and the closing parenthesis.
        return BooleanToString.appendLast(sb, this.showSwipeTrail, ")");
    }
}
