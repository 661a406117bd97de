/*
 * Turns raw editor facts and the user's effective preferences into a FieldProfile of keyboard
 * feature switches, and also holds a structural test on LayoutNode fields. The profile logic first
 * derives a few master flags: password, incognito, sandbox, inline and plain text field. It then
 * builds every switch from them, so one password decision shuts off suggestions, composition,
 * personalization and clipboard chips together.
 */
package app.compose.layout;

import androidx.compose.ui.node.LayoutNode;
import app.lorritec.typing.InputMethod;
import app.keyboard.fields.EffectivePrefs;
import app.keyboard.fields.FieldFacts;
import app.keyboard.fields.FieldProfile;
import app.keyboard.fields.FieldType;
import app.keyboard.fields.LanguageSelection;

public final class FieldProfileResolver {
    public static FieldProfile computeFieldProfile(FieldFacts fieldFacts, EffectivePrefs effectivePrefs) {
        InputMethod easing;
        FieldType fieldType = fieldFacts.editorKind;
        boolean isPassword = fieldFacts.isPassword;
        boolean isVisiblePassword = fieldFacts.isVisiblePassword;
        boolean isWebPassword = fieldFacts.isWebPassword;
        boolean isNoSuggestions = fieldFacts.isNoSuggestions;
        boolean isEditorIncognito = fieldFacts.isEditorIncognito;
        boolean isSessionIncognito = fieldFacts.isSessionIncognito;
        boolean isInlineTarget = fieldFacts.isInlineTarget;
        boolean requestsCapSentences = fieldFacts.requestsCapSentences;
        boolean requestsCapWords = fieldFacts.requestsCapWords;
        boolean isSingleLine = fieldFacts.isSingleLine;
        boolean isOtpHint = fieldFacts.isOtpHint;
        boolean hasBoundNonVietlishLayout = fieldFacts.hasBoundNonVietlishLayout;
        boolean isPracticeSandbox = fieldFacts.isPracticeSandbox;
        // Any of the three password flags, or a PASSWORD or PIN kind, makes this a password field,
        // and that flag then vetoes most of the switches below.
        boolean passwordField = isPassword || isVisiblePassword || isWebPassword || fieldType == FieldType.PASSWORD || fieldType == FieldType.PIN;
        boolean incognito = isEditorIncognito || isSessionIncognito;
        // Sandbox mode counts only outside password fields, so the password rules take precedence.
        boolean sandbox = isPracticeSandbox && !passwordField;
        boolean inline = isInlineTarget || fieldType == FieldType.INLINE_SEARCH;
        // Only PROSE and SEARCH kinds that are neither password nor inline count as text fields;
        // EMAIL, URL, TERMINAL and every other kind get no suggestions, auto-cap or composition.
        boolean textField = !passwordField && !inline && (fieldType == FieldType.PROSE || fieldType == FieldType.SEARCH);
        boolean suggestions = textField && !isNoSuggestions;
        boolean predictions = suggestions && effectivePrefs.predictionsEnabled;
        // The write side needs suggestions and neither incognito nor sandbox; the read side passed
        // below also needs learnedTierEnabled.
        boolean personalization = suggestions && !incognito && !sandbox;
        // The chip needs both clipboard preferences, and it is barred in password, incognito,
        // inline, sandbox, TERMINAL and UNKNOWN fields.
        boolean clipboardChip = !passwordField && !incognito && !inline && !sandbox && fieldType != FieldType.TERMINAL && fieldType != FieldType.UNKNOWN && effectivePrefs.clipboardHistoryEnabled && effectivePrefs.stripClipboardChipEnabled;
        boolean vietlish = textField && effectivePrefs.vietlishActive && !hasBoundNonVietlishLayout;
        // Explicit composition applies only to the TELEX and VNI methods.
        boolean manualComposition = vietlish && ((easing = effectivePrefs.inputMethod) == InputMethod.TELEX || easing == InputMethod.VNI);
        // For example, a PROSE field with predictions on, TELEX_SMART_AUTO selected and no bound
        // layout gets live composition but not explicit manual composition.
        boolean smartAuto = vietlish && predictions && fieldType == FieldType.PROSE && effectivePrefs.inputMethod == InputMethod.TELEX_SMART_AUTO;
        // Password wins over inline, and inline wins over the EMAIL and URL kinds, so an inline
        // EMAIL target still gets TEXT.
        LanguageSelection languageSelection = passwordField ? LanguageSelection.PASSWORD : inline ? LanguageSelection.TEXT : fieldType == FieldType.EMAIL ? LanguageSelection.EMAIL : fieldType == FieldType.URL ? LanguageSelection.URL : LanguageSelection.TEXT;
        // A single-line SEARCH field drops sentence capitalization, while a multi-line one keeps
        // it.
        boolean capSentences = requestsCapSentences && (fieldType != FieldType.SEARCH || !isSingleLine);
        // Arguments follow FieldProfile's field order. OTP extraction needs the clipboard chip,
        // and password swipe can be true only in password fields whose preference allows it.
        return new FieldProfile(languageSelection, passwordField, passwordField || !effectivePrefs.showSpaceLanguageLabel, passwordField || !effectivePrefs.showSwipeTrail, textField && (requestsCapWords || capSentences), suggestions, manualComposition || smartAuto, manualComposition, predictions, personalization && effectivePrefs.learnedTierEnabled, personalization, clipboardChip, clipboardChip && isOtpHint, !passwordField && !incognito && !sandbox, predictions && !incognito, passwordField && effectivePrefs.allowPasswordSwipe);
    }

    /**
     * True only when the node's g is set and either x() gives no parent, the parent's g is unset,
     * or D.b holds.
     */
    public static final boolean isLookaheadRoot(LayoutNode layoutNode) {
        if (layoutNode.g != null) {
            LayoutNode parent = layoutNode.x();
            if ((parent != null ? parent.g : null) == null || layoutNode.D.b) {
                return true;
            }
        }
        return false;
    }
}
