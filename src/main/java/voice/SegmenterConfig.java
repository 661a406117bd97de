/*
 * Immutable settings for splitting audio into speech segments, with value-style equals, hashCode
 * and toString over every field. Only the sample rate and the maximum segment length come from the
 * caller. Everything else is fixed in the constructor, and the soft window is derived from the
 * maximum segment. The constructor rejects out-of-range values with IllegalArgumentException, so
 * an invalid config is never returned.
 */
package voice;

public final class SegmenterConfig {
    public final int sampleRate;
    public final int maxSegmentSeconds;
    public final double marginDb;
    public final double minSpeechDb;
    public final double initialNoiseDb;
    public final double noiseWindowSeconds;
    public final int onsetVoicedHops;
    public final int onsetWindowHops;
    public final double hangoverSeconds;
    public final double preRollSeconds;
    public final double softWindowSeconds;
    /**
     * Defaults: 12 dB over an estimated noise floor with a −50 dB minimum
     * speech level, a 0.6 s hangover tail, and a soft window of half the
     * maximum segment, at most 2 s.
     *
     * Bit 1 of defaults selects the default sample rate (16000), bit 2 the
     * default maximum segment length (30 s).
     */
    public SegmenterConfig(int sampleRate, int maxSegmentSeconds, int defaults) {
        // Example: the no-argument constructor passes 2047, which has both bits set, so it gives
        // 16000 Hz and 30 s; all other bits are ignored.
        if ((defaults & 1) != 0) {
            sampleRate = 16000;
        }
        if ((defaults & 2) != 0) {
            maxSegmentSeconds = 30;
        }
        this.sampleRate = sampleRate;
        this.maxSegmentSeconds = maxSegmentSeconds;
        double marginDb = 12.0;
        double minSpeechDb = -50.0;
        double initialNoiseDb = -60.0;
        double noiseWindowSeconds = 3.0;
        int onsetVoicedHops = 4;
        int onsetWindowHops = 8;
        double hangoverSeconds = 0.6;
        // 0.512 s is 8192 samples at 16000 Hz.
        double preRollSeconds = 0.512;
        // Derived from the maximum: 30 s gives 2.0, 3 s gives 1.5, and 1 s gives 0.5.
        double softWindowSeconds = Math.min(2.0, maxSegmentSeconds / 2.0);
        this.marginDb = marginDb;
        this.minSpeechDb = minSpeechDb;
        this.initialNoiseDb = initialNoiseDb;
        this.noiseWindowSeconds = noiseWindowSeconds;
        this.onsetVoicedHops = onsetVoicedHops;
        this.onsetWindowHops = onsetWindowHops;
        this.hangoverSeconds = hangoverSeconds;
        this.preRollSeconds = preRollSeconds;
        this.softWindowSeconds = softWindowSeconds;
        // Checks run after every field is set, but a failure throws; the accepted rate range is
        // 8000 to 48000 Hz inclusive.
        if (8000 > sampleRate || sampleRate >= 48001) throw new IllegalArgumentException("sample rate " + sampleRate);
        if (maxSegmentSeconds < 1) throw new IllegalArgumentException("max segment " + maxSegmentSeconds + " s");
        // Written with negations so that a NaN soft window also fails; once maxSegmentSeconds is
        // at least 1, the derived value always passes.
        if (!(softWindowSeconds >= 0.0) || !(softWindowSeconds < maxSegmentSeconds)) throw new IllegalArgumentException("soft window " + softWindowSeconds);
    }
    public SegmenterConfig() {
        this(0, 0, 2047);
    }
    @Override
    public String toString() {
        return "SegmenterConfig(sampleRate=" + this.sampleRate + ", maxSegmentSeconds=" + this.maxSegmentSeconds + ", marginDb=" + this.marginDb + ", minSpeechDb=" + this.minSpeechDb + ", initialNoiseDb=" + this.initialNoiseDb + ", noiseWindowSeconds=" + this.noiseWindowSeconds + ", onsetVoicedHops=" + this.onsetVoicedHops + ", onsetWindowHops=" + this.onsetWindowHops + ", hangoverSeconds=" + this.hangoverSeconds + ", preRollSeconds=" + this.preRollSeconds + ", softWindowSeconds=" + this.softWindowSeconds + ")";
    }
    @Override
    public int hashCode() {
        // Combines every field in declaration order with the usual 31 multiplier.
        int result = Integer.hashCode(this.sampleRate);
        result = result * 31 + Integer.hashCode(this.maxSegmentSeconds);
        result = result * 31 + Double.hashCode(this.marginDb);
        result = result * 31 + Double.hashCode(this.minSpeechDb);
        result = result * 31 + Double.hashCode(this.initialNoiseDb);
        result = result * 31 + Double.hashCode(this.noiseWindowSeconds);
        result = result * 31 + Integer.hashCode(this.onsetVoicedHops);
        result = result * 31 + Integer.hashCode(this.onsetWindowHops);
        result = result * 31 + Double.hashCode(this.hangoverSeconds);
        result = result * 31 + Double.hashCode(this.preRollSeconds);
        result = result * 31 + Double.hashCode(this.softWindowSeconds);
        return result;
    }
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SegmenterConfig)) return false;
        SegmenterConfig o = (SegmenterConfig) other;
        if (!(this.sampleRate == o.sampleRate)) return false;
        if (!(this.maxSegmentSeconds == o.maxSegmentSeconds)) return false;
        // Doubles compare with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches Double.hashCode.
        if (Double.compare(this.marginDb, o.marginDb) != 0) return false;
        if (Double.compare(this.minSpeechDb, o.minSpeechDb) != 0) return false;
        if (Double.compare(this.initialNoiseDb, o.initialNoiseDb) != 0) return false;
        if (Double.compare(this.noiseWindowSeconds, o.noiseWindowSeconds) != 0) return false;
        if (!(this.onsetVoicedHops == o.onsetVoicedHops)) return false;
        if (!(this.onsetWindowHops == o.onsetWindowHops)) return false;
        if (Double.compare(this.hangoverSeconds, o.hangoverSeconds) != 0) return false;
        if (Double.compare(this.preRollSeconds, o.preRollSeconds) != 0) return false;
        if (!(Double.compare(this.softWindowSeconds, o.softWindowSeconds) == 0)) return false;
        return true;
    }
}
