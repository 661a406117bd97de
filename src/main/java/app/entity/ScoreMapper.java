/*
 * Maps values according to `kind`, using the long passed at construction as the reference value.
 * Kind 0 turns a tendency entry into a (scope, score) Pair, with the score computed as
 * decay(timestamp, cutoff) times a log weight capped at 2. Any other kind returns whether a
 * SentenceKey's fieldEpoch equals that same long.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;
import app.vietnamese.SentenceCache;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import java.util.Map;
import java.util.Set;

public final class ScoreMapper implements Function1 {
    public final int kind;
    public final long cutoff;

    public ScoreMapper(int kind, long cutoff) {
        this.kind = kind;
        this.cutoff = cutoff;
    }

    @Override
    public final Object invoke(Object obj) {
        long cutoff = this.cutoff;
        switch (kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) obj;
                PersonalizationModel.TendencyKey tendencyKey = (PersonalizationModel.TendencyKey) entry.getKey();
                PersonalizationModel.TendencyValue tendencyValue = (PersonalizationModel.TendencyValue) entry.getValue();
                String scope = tendencyKey.scope;
                // The weight is capped at 2.0. Count 6 gives ln 7 ≈ 1.946, while count 7 gives ln
                // 8 ≈ 2.079, which is clamped to 2. Any count of 7 or more therefore weighs the
                // same.
                float weight = Math.min(2.0F, (float) Math.log(tendencyValue.count + 1.0));
                Set<Integer> codes = PersonalizationModel.codes;
                Float score = PersonalizationModel.ScoreOptions.decay(tendencyValue.timestamp, cutoff) * weight;
                return new Pair<>(scope, score);
            }
            default:
                // Here the constructor's long acts as an epoch and is compared for exact equality.
                return ((SentenceCache.SentenceKey) obj).fieldEpoch == cutoff;
        }
    }
}
