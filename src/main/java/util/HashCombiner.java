package util;

/** The int-setting writer under the name some change handlers import: prefs.HashCombiner. */
public class HashCombiner extends prefs.HashCombiner {
}
