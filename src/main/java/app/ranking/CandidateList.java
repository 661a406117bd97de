package app.ranking;

/** Ranked candidates: SwitchComparator kind 3 breaks ties of their order by {@link Candidate#value}. */
public final class CandidateList {
    private CandidateList() {
    }

    public static final class Candidate {
        public final int value;

        public Candidate(int value) {
            this.value = value;
        }
    }
}
