/*
 * Immutable record of what is known about the focused editor, plus derived views that several
 * consumers read under their own names. The constructor stores fourteen raw facts and computes
 * every derived field from them, so a copy made with copyWith gets fresh derived values. equals,
 * hashCode and toString look only at the raw facts.
 */
package app.keyboard.fields;

import hashing.BoolHashMixer;

import strings.BooleanToString;

public final class FieldFacts {
    /**
     * hashCode calls its hashCode, so it must not be null; type and fieldType both alias it.
     */
    public final FieldType editorKind;
    /**
     * Any one of the three password flags makes computeFieldProfile treat the field as a password
     * field, and each one also feeds isSecret.
     */
    public final boolean isPassword;
    public final boolean isVisiblePassword;
    public final boolean isWebPassword;
    /**
     * Copied into isAutoCorrectOff, isSpellCheckOff and isPredictionOff; computeFieldProfile reads
     * it to turn off suggestions.
     */
    public final boolean isNoSuggestions;
    /**
     * Editor incognito alone drives isNoPersonalize, and either this or session incognito makes
     * the field private.
     */
    public final boolean isEditorIncognito;
    public final boolean isSessionIncognito;
    public final boolean isInlineTarget;
    /**
     * computeFieldProfile ignores this for single-line SEARCH fields.
     */
    public final boolean requestsCapSentences;
    public final boolean requestsCapWords;
    public final boolean isSingleLine;
    /**
     * Counts toward isSecret and blocked, and lets computeFieldProfile offer OTP extraction when
     * the clipboard chip is allowed.
     */
    public final boolean isOtpHint;
    public final boolean hasBoundNonVietlishLayout;
    /**
     * computeFieldProfile ignores this in password fields.
     */
    public final boolean isPracticeSandbox;
    /** Derived views that RewriteEligibility reads: kind, secret (any password), private (incognito), multi-line. */
    public final FieldType type;
    /**
     * isSecret adds isOtpHint to the password flags, so a one-time code field is secret without
     * being a credential.
     */
    public final boolean isSecret, isPrivate, isMultiline, isTerminal, isAutoComplete;
    /** The input type carries no rich-text or code flag, so these stay false. */
    public final boolean isRichText = false, isCode = false;
    /** Derived views that PackageCategoryClassifier reads; the facts hold no lock state, so isLocked stays false. */
    public final FieldType fieldType;
    /**
     * isNoPersonalize covers editor incognito only, and the three *Off flags all copy
     * isNoSuggestions.
     */
    public final boolean isNoPersonalize, isLocked = false, isAutoCorrectOff, isSpellCheckOff, isPredictionOff, isMultiLine;
    /** The derived view PredictionController reads: no swipe is captured in a secret or private field. */
    public final boolean blocked;

    /** Any password variant. */
    public boolean getPasswordField() { return isPassword || isVisiblePassword || isWebPassword; }
    /** The brain's names for the facts: incognito editor or session, no learning, secret, one-time code, credential, no autocorrect, raw text (terminal). */
    public boolean getIncognito() { return isPrivate; }
    /**
     * Unlike getIncognito, session incognito alone leaves this false, so a field with only
     * isSessionIncognito reports incognito true and noLearning false.
     */
    public boolean getNoLearning() { return isNoPersonalize; }
    public boolean getSensitive() { return isSecret; }
    public boolean getOneTimeCode() { return isOtpHint; }
    /**
     * Narrower than getSensitive, which also counts isOtpHint.
     */
    public boolean getCredential() { return getPasswordField(); }
    public boolean getNoAutoCorrect() { return isAutoCorrectOff; }
    public boolean getRawText() { return isTerminal; }

    /**
     * Derived fields are assigned after the raw facts. blocked reads isSecret and isPrivate, so
     * its assignment has to stay after theirs, or the final fields would be read unassigned and
     * the class would not compile.
     */
    public FieldFacts(FieldType editorKind, boolean isPassword, boolean isVisiblePassword, boolean isWebPassword, boolean isNoSuggestions, boolean isEditorIncognito,
                      boolean isSessionIncognito, boolean isInlineTarget, boolean requestsCapSentences, boolean requestsCapWords, boolean isSingleLine, boolean isOtpHint,
                      boolean hasBoundNonVietlishLayout, boolean isPracticeSandbox) {
        this.editorKind = editorKind;
        this.isPassword = isPassword;
        this.isVisiblePassword = isVisiblePassword;
        this.isWebPassword = isWebPassword;
        this.isNoSuggestions = isNoSuggestions;
        this.isEditorIncognito = isEditorIncognito;
        this.isSessionIncognito = isSessionIncognito;
        this.isInlineTarget = isInlineTarget;
        this.requestsCapSentences = requestsCapSentences;
        this.requestsCapWords = requestsCapWords;
        this.isSingleLine = isSingleLine;
        this.isOtpHint = isOtpHint;
        this.hasBoundNonVietlishLayout = hasBoundNonVietlishLayout;
        this.isPracticeSandbox = isPracticeSandbox;
        this.type = editorKind;
        this.isSecret = isPassword || isVisiblePassword || isWebPassword || isOtpHint;
        this.isPrivate = isEditorIncognito || isSessionIncognito;
        this.isMultiline = !isSingleLine;
        this.isTerminal = editorKind == FieldType.TERMINAL;
        this.isAutoComplete = isInlineTarget;
        this.fieldType = editorKind;
        this.isNoPersonalize = isEditorIncognito;
        this.isAutoCorrectOff = this.isSpellCheckOff = this.isPredictionOff = isNoSuggestions;
        this.isMultiLine = !isSingleLine;
        this.blocked = isSecret || isPrivate;
    }

    // A set bit in mask keeps the source's value instead of the passed one.
    public static FieldFacts copyWith(FieldFacts source, boolean isPassword, boolean isInlineTarget, boolean hasBoundNonVietlishLayout, boolean isPracticeSandbox, int mask) {
        // Mask bit 2 keeps isPassword, 4096 keeps hasBoundNonVietlishLayout and 8192 keeps
        // isPracticeSandbox. isInlineTarget is always the passed value, and every other fact comes
        // from source. With mask 8194, the source's password and sandbox flags survive, while the
        // passed layout flag and inline target replace the source's.
        FieldType fieldType = source.editorKind;
        boolean password = (mask & 2) != 0 ? source.isPassword : isPassword;
        boolean visiblePassword = source.isVisiblePassword;
        boolean webPassword = source.isWebPassword;
        boolean noSuggestions = source.isNoSuggestions;
        boolean editorIncognito = source.isEditorIncognito;
        boolean sessionIncognito = source.isSessionIncognito;
        boolean capSentences = source.requestsCapSentences;
        boolean capWords = source.requestsCapWords;
        boolean singleLine = source.isSingleLine;
        boolean otpHint = source.isOtpHint;
        boolean boundNonVietlishLayout = (mask & 4096) != 0 ? source.hasBoundNonVietlishLayout : hasBoundNonVietlishLayout;
        boolean practiceSandbox = (mask & 8192) != 0 ? source.isPracticeSandbox : isPracticeSandbox;
        // Going through the constructor recomputes every derived view from the new facts.
        return new FieldFacts(fieldType, password, visiblePassword, webPassword, noSuggestions, editorIncognito, sessionIncognito, isInlineTarget, capSentences, capWords, singleLine, otpHint, boundNonVietlishLayout, practiceSandbox);
    }

    /**
     * Compares only the fourteen raw facts; the derived fields are functions of them, so equal
     * facts imply equal views.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldFacts)) {
            return false;
        }
        FieldFacts fieldFacts = (FieldFacts) obj;
        return this.editorKind == fieldFacts.editorKind && this.isPassword == fieldFacts.isPassword && this.isVisiblePassword == fieldFacts.isVisiblePassword && this.isWebPassword == fieldFacts.isWebPassword && this.isNoSuggestions == fieldFacts.isNoSuggestions && this.isEditorIncognito == fieldFacts.isEditorIncognito && this.isSessionIncognito == fieldFacts.isSessionIncognito && this.isInlineTarget == fieldFacts.isInlineTarget && this.requestsCapSentences == fieldFacts.requestsCapSentences && this.requestsCapWords == fieldFacts.requestsCapWords && this.isSingleLine == fieldFacts.isSingleLine && this.isOtpHint == fieldFacts.isOtpHint && this.hasBoundNonVietlishLayout == fieldFacts.hasBoundNonVietlishLayout && this.isPracticeSandbox == fieldFacts.isPracticeSandbox;
    }

    @Override
    public final int hashCode() {
        // Folds editorKind's hash and each raw fact through BoolHashMixer.mix with multiplier 31
        // in declaration order, and adds isPracticeSandbox last, matching the fields that equals
        // compares.
        return Boolean.hashCode(this.isPracticeSandbox) + BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(BoolHashMixer.mix(this.editorKind.hashCode() * 31, 31, this.isPassword), 31, this.isVisiblePassword), 31, this.isWebPassword), 31, this.isNoSuggestions), 31, this.isEditorIncognito), 31, this.isSessionIncognito), 31, this.isInlineTarget), 31, this.requestsCapSentences), 31, this.requestsCapWords), 31, this.isSingleLine), 31, this.isOtpHint), 31, this.hasBoundNonVietlishLayout);
    }

    @Override
    public final String toString() {
        // Lists only the raw facts and leaves out the derived views.
        StringBuilder sb = new StringBuilder("FieldFacts(editorKind=");
        sb.append(this.editorKind);
        sb.append(", isPassword=");
        sb.append(this.isPassword);
        sb.append(", isVisiblePassword=");
        sb.append(this.isVisiblePassword);
        sb.append(", isWebPassword=");
        sb.append(this.isWebPassword);
        sb.append(", isNoSuggestions=");
        sb.append(this.isNoSuggestions);
        sb.append(", isEditorIncognito=");
        sb.append(this.isEditorIncognito);
        sb.append(", isSessionIncognito=");
        sb.append(this.isSessionIncognito);
        sb.append(", isInlineTarget=");
        sb.append(this.isInlineTarget);
        sb.append(", requestsCapSentences=");
        sb.append(this.requestsCapSentences);
        sb.append(", requestsCapWords=");
        sb.append(this.requestsCapWords);
        sb.append(", isSingleLine=");
        sb.append(this.isSingleLine);
        sb.append(", isOtpHint=");
        sb.append(this.isOtpHint);
        sb.append(", hasBoundNonVietlishLayout=");
        sb.append(this.hasBoundNonVietlishLayout);
        sb.append(", isPracticeSandbox=");
        return BooleanToString.appendLast(sb, this.isPracticeSandbox, ")");
    }
}
