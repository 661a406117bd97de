package app.vietnamese;

import app.keyboard.fields.FieldFacts;
import app.keyboard.fields.FieldType;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;

/**
 * Decides whether a rewrite may run: the field must be plain prose without
 * any blocking flag, writing tools must be enabled, the planner must allow
 * the rewrite tier, the text must fit the limit and a model must be installed.
 */
public final class RewriteEligibility {

    /**
     * Matches a single letter, digit or connector punctuation character such as "_", so "a-b"
     * holds two matches and "__" holds two.
     */
    public static final Regex WORD_PATTERN = new Regex("[\\p{L}\\p{N}\\p{Pc}]");

    public static Verdict resolve(RewriteRequest request, boolean modelInstalled) {
        /* Only plain prose fields with none of the blocking flags are eligible. */
        FieldFacts field = request.field;
        // Any one of these flags refuses the field even when its type is PROSE.
        boolean blockedField = field.isSecret || field.isAutoComplete
                || field.isPrivate || field.type == FieldType.PASSWORD
                || field.type == FieldType.PIN;
        boolean arbitraryText = field.type == FieldType.PROSE
                && !field.isRichText && !field.isMultiline
                && !field.isCode && !field.isTerminal;
        // Field checks run first, so a blocked field reports FIELD_BLOCKED even when writing tools
        // are off or no model is installed.
        if (blockedField || !arbitraryText) {
            return new Verdict.Refused(RejectReason.FIELD_BLOCKED, null);
        }
        if (!request.writingToolsEnabled) {
            return new Verdict.Refused(RejectReason.WRITING_TOOLS_OPTED_OUT, null);
        }
        /* Require the rewrite tier; refuse when the planner allows less. */
        ModelTier floor = ModelTier.TIER3_REWRITE;
        BrainAllowance allowance = ModelTierPlanner.decide(request.deviceState, floor);
        // A tier ordered below the rewrite floor refuses, and the planner's limit is returned with
        // the refusal.
        if (allowance.tier.compareTo(floor) < 0) {
            return new Verdict.Refused(RejectReason.DEVICE_CONSTRAINED, allowance.limit);
        }
        if (!isWithinLimit(request.text)) {
            return new Verdict.Refused(RejectReason.EMPTY_OR_TOO_LONG, null);
        }
        return modelInstalled
                ? new Verdict.Allowed(allowance)
                : new Verdict.Refused(RejectReason.NO_MODEL_INSTALLED, null);
    }

    /** At most 1200 characters and at least two word characters. */
    public static boolean isWithinLimit(String text) {
        // Length counts UTF-16 units, so an emoji outside the basic plane uses two of the 1200.
        if (text.length() > 1200) {
            return false;
        }
        return SequencesKt.count(SequencesKt.take(WORD_PATTERN.findAll(text, 0), 2)) == 2;
    }
}
