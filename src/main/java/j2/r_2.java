package j2;

/**
 * LegacyWordExclusions under its compiled-form name j2.r_2 (the word exclusions a dictionary import applies, handed
 * to BackupRestoreLauncher); LegacyWordExclusions implements it.
 */
public interface r_2 {
}
