/*
 * Value type for one FAQ entry, pairing question and answer resource ids with a setting id;
 * equals, hashCode and toString each cover all three fields.
 */
package app.lorritec.settings;

import app.textfield.HashUtils;
import text.StringBuilderUtils;

/** One FAQ entry. */
public final class FaqItem {
    /** String resource for the question. */
    public final int question;
    /** String resource for the answer. */
    public final int answer;
    /** Id of the setting the entry refers to. */
    public final String settingId;

    public FaqItem(int question, int answer, String settingId) {
        this.question = question;
        this.answer = answer;
        this.settingId = settingId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FaqItem)) {
            return false;
        }
        FaqItem faqItem = (FaqItem) other;
        // The two ints are compared before settingId, and settingId is dereferenced with
        // String.equals here and with hashCode below, so it is expected to be non-null.
        if (this.question != faqItem.question) {
            return false;
        }
        if (this.answer != faqItem.answer) {
            return false;
        }
        return this.settingId.equals(faqItem.settingId);
    }

    @Override
    public final int hashCode() {
        // The hash starts from question times 31, for example 93 for question 3; HashUtils.combine
        // then folds in answer with that value and 31, and settingId's hash is added last.
        int hash = Integer.hashCode(this.question) * 31;
        int combined = HashUtils.combine(this.answer, hash, 31);
        return this.settingId.hashCode() + combined;
    }

    @Override
    public final String toString() {
        // The printed prefix is spelled FAQItem, not FaqItem, which matters when searching logs
        // for these values.
        StringBuilder stringBuilder = new StringBuilder("FAQItem(question=").append(this.question).append(", answer=").append(this.answer)
                .append(", settingId=");
        return StringBuilderUtils.appendAndClose(stringBuilder, this.settingId, ")");
    }
}
