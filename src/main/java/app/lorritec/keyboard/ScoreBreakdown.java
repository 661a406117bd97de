/*
 * Immutable record of how one suggestion score was built. It holds the prefix score, the
 * adaptation and static context multipliers, and the dynamic context boost with its winner. It
 * also holds the personalization boost and multiplier, the frequency factor, the context boost
 * setting and the final score. Nothing here computes the final score from the parts; it is stored
 * as given and returned by getScore. equals, hashCode and toString cover all ten fields, so two
 * breakdowns with the same final score but different parts are unequal.
 */
package app.lorritec.keyboard;

import util.StringFormatter;

public final class ScoreBreakdown {

    public final int prefixScore;

    public final float adaptationMultiplier;

    public final float staticContextMultiplier;

    public final float dynamicContextBoost;

    public final ContextWinner contextWinner;

    public final float personalizationBoost;

    public final float personalizationMultiplier;

    public final float frequencyFactor;

    public final float contextBoostSetting;

    public final int finalScore;

    /**
     * Returns the stored finalScore as is; the component fields are never recombined or checked
     * against it.
     */
    public int getScore() {
        return finalScore;
    }

    public ScoreBreakdown(int prefixScore, float adaptationMultiplier, float staticContextMultiplier, float dynamicContextBoost, ContextWinner contextWinner, float personalizationBoost, float personalizationMultiplier, float frequencyFactor, float contextBoostSetting, int finalScore) {

        this.prefixScore = prefixScore;
        this.adaptationMultiplier = adaptationMultiplier;
        this.staticContextMultiplier = staticContextMultiplier;
        this.dynamicContextBoost = dynamicContextBoost;
        this.contextWinner = contextWinner;
        this.personalizationBoost = personalizationBoost;
        this.personalizationMultiplier = personalizationMultiplier;
        this.frequencyFactor = frequencyFactor;
        this.contextBoostSetting = contextBoostSetting;
        this.finalScore = finalScore;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order through StringFormatter.combine, adding
        // finalScore's hash last. contextWinner must be non-null here, since its hashCode is
        // called directly.
        return Integer.hashCode(this.finalScore) + StringFormatter.combine(StringFormatter.combine(StringFormatter.combine(StringFormatter.combine((this.contextWinner.hashCode() + StringFormatter.combine(StringFormatter.combine(StringFormatter.combine(Integer.hashCode(this.prefixScore) * 31, this.adaptationMultiplier, 31), this.staticContextMultiplier, 31), this.dynamicContextBoost, 31)) * 31, this.personalizationBoost, 31), this.personalizationMultiplier, 31), this.frequencyFactor, 31), this.contextBoostSetting, 31);
    }

    @Override
    public final String toString() {
        // The text names every field in declaration order and ends with finalScore.
        StringBuilder sb = new StringBuilder("ScoreBreakdown(prefixScore=");
        sb.append(this.prefixScore);
        sb.append(", adaptationMultiplier=");
        sb.append(this.adaptationMultiplier);
        sb.append(", staticContextMultiplier=");
        sb.append(this.staticContextMultiplier);
        sb.append(", dynamicContextBoost=");
        sb.append(this.dynamicContextBoost);
        sb.append(", contextWinner=");
        sb.append(this.contextWinner);
        sb.append(", personalizationBoost=");
        sb.append(this.personalizationBoost);
        sb.append(", personalizationMultiplier=");
        sb.append(this.personalizationMultiplier);
        sb.append(", frequencyFactor=");
        sb.append(this.frequencyFactor);
        sb.append(", contextBoostSetting=");
        sb.append(this.contextBoostSetting);
        sb.append(", finalScore=");
        return StringFormatter.finish(sb, this.finalScore, ")");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScoreBreakdown)) {
            return false;
        }
        ScoreBreakdown scoreBreakdown = (ScoreBreakdown) other;
        // The ints and contextWinner are compared with !=, so contextWinner must be the same
        // instance. The floats use Float.compare, under which NaN equals NaN and 0.0f differs from
        // -0.0f, unlike ==.
        if (this.prefixScore != scoreBreakdown.prefixScore || Float.compare(this.adaptationMultiplier, scoreBreakdown.adaptationMultiplier) != 0 || Float.compare(this.staticContextMultiplier, scoreBreakdown.staticContextMultiplier) != 0 || Float.compare(this.dynamicContextBoost, scoreBreakdown.dynamicContextBoost) != 0 || this.contextWinner != scoreBreakdown.contextWinner || Float.compare(this.personalizationBoost, scoreBreakdown.personalizationBoost) != 0 || Float.compare(this.personalizationMultiplier, scoreBreakdown.personalizationMultiplier) != 0 || Float.compare(this.frequencyFactor, scoreBreakdown.frequencyFactor) != 0 || Float.compare(this.contextBoostSetting, scoreBreakdown.contextBoostSetting) != 0 || this.finalScore != scoreBreakdown.finalScore) {
            return false;
        }
        return true;
    }
}
