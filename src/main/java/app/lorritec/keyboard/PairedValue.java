package app.lorritec.keyboard;

/** The first value of a {@link ValuePair} (the settings of a {@link SettingsBundle}); nothing reads a member of it. */
public final class PairedValue {
}
