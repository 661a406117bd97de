/*
 * Orders values of several unrelated types, with the mode fixed at construction choosing which
 * type and key are compared. An element of a different type than the mode expects throws
 * ClassCastException.
 */
package app.lorritec.swipe;

import app.bigram.NgramEntry;
import app.lorritec.typing.TypingPath;
import app.vietnamese.CpetGapInsertion;

import events.Closeables;

import java.io.File;
import java.util.Comparator;

public final class CandidateComparator implements Comparator {
    /**
     * Mode 0 compares scored candidates, 1 files by name, 2 n-gram entries, 3 treats every pair as
     * equal, and 4 gap insertions; any other value compares typing steps.
     */
    public final int mode;

    public CandidateComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                return Closeables.compare(((GeometricPredictor.Scored) second).score, ((GeometricPredictor.Scored) first).score);
            case 1:
                return Closeables.compare(((File) first).getName(), ((File) second).getName());
            case 2:
                return Closeables.compare(((NgramEntry) second).weight, ((NgramEntry) first).weight);
            case 3:
                // both sides carry the same constant key
                return Closeables.compare(Integer.valueOf(0), 0);
            case 4:
                return Closeables.compare(((CpetGapInsertion) first).position, ((CpetGapInsertion) second).position);
            default:
                return Closeables.compare(((TypingPath.Step) second).cost, ((TypingPath.Step) first).cost);
        }
    }
}
