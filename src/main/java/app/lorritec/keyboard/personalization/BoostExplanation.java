/*
 * Value object pairing a label and explanation text with the numeric settings (weight, scale,
 * offset, score bounds, priority), flags and learning mode behind a boost. Equality and hashing
 * cover all eleven fields, while toString shows only the label and text. label and text must be
 * non-null, because equals and hashCode call methods on them directly.
 */
package app.lorritec.keyboard.personalization;

import app.hashing.BoolHashMixer;

import app.textfield.HashUtils;
import app.textfield.StringFormatter;

public final class BoostExplanation {

    public final float baseWeight;
    public final boolean isEnabled;
    public final boolean isLocked;
    public final String label;
    public final float maxScore;
    public final PersonalizationEngine.LearningAggression mode;
    public final float minScore;
    public final float offset;
    public final int priority;
    public final float scale;
    public final String text;

    public BoostExplanation(String str, boolean z, boolean z2, int i, float f, float f2, float f3, PersonalizationEngine.LearningAggression aggression, float f4, float f5, String str2) {
        this.label = str;
        this.isEnabled = z;
        this.isLocked = z2;
        this.priority = i;
        this.baseWeight = f;
        this.scale = f2;
        this.offset = f3;
        this.mode = aggression;
        this.minScore = f4;
        this.maxScore = f5;
        this.text = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoostExplanation)) {
            return false;
        }
        BoostExplanation boostExplanation = (BoostExplanation) obj;
        // Floats go through Float.compare, so two NaN values count as equal but 0.0f and -0.0f do
        // not. mode is an enum-typed field compared by reference, which for enum constants matches
        // equality.
        if (!this.label.equals(boostExplanation.label) || this.isEnabled != boostExplanation.isEnabled || this.isLocked != boostExplanation.isLocked || this.priority != boostExplanation.priority || Float.compare(this.baseWeight, boostExplanation.baseWeight) != 0 || Float.compare(this.scale, boostExplanation.scale) != 0 || Float.compare(this.offset, boostExplanation.offset) != 0 || this.mode != boostExplanation.mode || Float.compare(this.minScore, boostExplanation.minScore) != 0 || Float.compare(this.maxScore, boostExplanation.maxScore) != 0 || !this.text.equals(boostExplanation.text)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash folds fields in a fixed order with multiplier 31: label, the two flags,
        // priority, then baseWeight, scale and offset.
        int iMixInt = BoolHashMixer.mixBoolean(BoolHashMixer.mixBoolean(this.label.hashCode() * 31, 31, this.isEnabled), 31, this.isLocked);
        int iMixFloat = StringFormatter.mixFloat(StringFormatter.mixFloat(StringFormatter.mixFloat(HashUtils.mixInt(this.priority, iMixInt, 31), this.baseWeight, 31), this.scale, 31), this.offset, 31);
        PersonalizationEngine.LearningAggression aggression = this.mode;
        // A null mode adds 0 before the last two floats are mixed, and text's hash is added last
        // rather than multiplied in.
        return this.text.hashCode() + StringFormatter.mixFloat(StringFormatter.mixFloat((iMixFloat + (aggression == null ? 0 : aggression.hashCode())) * 31, this.minScore, 31), this.maxScore, 31);
    }

    public final String toString() {
        // The numeric fields and flags are left out, so two unequal explanations can print
        // identically.
        return "BoostExplanation for '" + this.label + "':\n" + this.text;
    }
}
