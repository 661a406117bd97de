package cylebex

import java.io.File

/**
 * Installs, removes and recovers language packs under [dir]:
 *
 * - a pack is complete when every entry of [requiredFiles] exists inside its directory;
 * - an install moves the old pack to `.backup-<code>` first so it can be restored if the new
 *   one doesn't land;
 * - [recoverLeftovers] heals what an interrupted install or removal left behind.
 *
 * Every file step goes through [FileOps].
 */
class PackInstaller(
    private val dir: File,
    private val fileOps: FileOps,
    private val requiredFiles: List<String>,
) {
    sealed interface InstallOutcome {
        /**
         * [backupLeft]: the install landed but `.backup-<code>` is still present because deleting
         * it failed.
         */
        data class Installed(val backupLeft: Boolean) : InstallOutcome
        /** Nothing was changed; the prior primary pack (if any) is still in place. */
        data object Refused : InstallOutcome
        /**
         * The old pack was moved to `.backup-<code>`, the new one didn't land and moving the
         * backup back failed; [recoverLeftovers] deals with the backup.
         */
        data object RollbackPending : InstallOutcome
    }

    /**
     * Throws IllegalArgumentException for a code outside codePattern. On success staged is moved,
     * not copied, into the pack's directory.
     */
    fun install(code: String, staged: File): InstallOutcome {
        require(codePattern.matches(code)) { "invalid pack code: $code" }
        val target = File(dir, code)
        val backup = File(dir, ".backup-$code")
        // A leftover backup is deleted when the target is complete; otherwise it replaces the
        // incomplete target. If either step fails, the install is refused.
        if (fileOps.fileExists(backup)) {
            val disposable = if (isComplete(target)) {
                fileOps.deleteRecursively(backup)
            } else {
                (!fileOps.fileExists(target) || fileOps.deleteRecursively(target)) &&
                    fileOps.moveFile(backup, target)
            }
            if (!disposable) return InstallOutcome.Refused
        }
        var backedUp = false
        // When the leftover step above succeeds, the backup path is free, so this move does not
        // land on an older backup.
        if (fileOps.fileExists(target)) {
            // MOVE, not copy. Restore below puts it back if the install fails.
            if (!fileOps.moveFile(target, backup)) return InstallOutcome.Refused
            backedUp = true
        }
        // If staged can't be moved, the old pack is moved back. Only a failed move back leaves the
        // backup for recoverLeftovers.
        if (!fileOps.moveFile(staged, target)) {
            if (!backedUp) return InstallOutcome.Refused
            return if (fileOps.moveFile(backup, target)) InstallOutcome.Refused
            else InstallOutcome.RollbackPending
        }
        // A failed delete here is only reported; the next install or recoverLeftovers handles the
        // leftover backup.
        return if (backedUp) {
            InstallOutcome.Installed(backupLeft = !fileOps.deleteRecursively(backup))
        } else {
            InstallOutcome.Installed(backupLeft = false)
        }
    }

    /**
     * With an empty requiredFiles every path, even a missing one, counts as complete.
     */
    fun isComplete(file: File): Boolean = requiredFiles.all { fileOps.fileExists(File(file, it)) }

    /**
     * Heals interrupted installs and removals:
     * - `.backup-<code>` beside a complete primary is discarded;
     * - a complete `.backup-<code>` beside an incomplete primary is moved back in its place;
     * - an incomplete backup beside an incomplete primary is left in place;
     * - `.staging-<code>-<version>` beside an absent primary with no backup is an interrupted
     *   fresh install: the complete staging of the highest version is installed. Every other
     *   staging for the code is discarded;
     * - a leftover `.trash-` entry is discarded.
     * Returns human-readable notes for the caller's log.
     */
    fun recoverLeftovers(): ArrayList<String> {
        val notes = ArrayList<String>()
        for (file in fileOps.listFiles(dir)) {
            // Backup names whose code fails codePattern are skipped and left alone.
            if (!file.name.startsWith(".backup-")) continue
            val code = file.name.removePrefix(".backup-")
            if (!codePattern.matches(code)) continue
            val primary = File(dir, code)
            if (isComplete(primary)) {
                val guardBlocked = !fileOps.deleteRecursively(file)
                notes += "$code: discarded stale backup${if (guardBlocked) " (incomplete delete)" else ""}"
                continue
            }
            when {
                isComplete(file) -> {
                    // The old primary is deleted only if present, and the backup moves in only
                    // after that delete succeeds.
                    val restored = !fileOps.fileExists(primary) || fileOps.deleteRecursively(primary)
                    val r = restored && fileOps.moveFile(file, primary)
                    notes += "$code: ${if (r) "restored backup" else "FAILED to restore backup"}"
                }
                else -> notes += "$code: left incomplete backup in place (no complete copy)"
            }
        }
        // Interrupted fresh installs, grouped by pack code.
        val staged = fileOps.listFiles(dir).mapNotNull { f ->
            stagingPattern.matchEntire(f.name)?.let {
                // The greedy code group takes everything up to the last dash, so
                // `.staging-zh-hant-7` gives code `zh-hant` and version 7. Digits that overflow a
                // Long count as version 0.
                Triple(f, it.groupValues[1], it.groupValues[2].toLongOrNull() ?: 0L)
            }
        }.groupBy { it.second }
        for ((code, versions) in staged) {
            val ordered = versions.sortedByDescending { it.third }.map { it.first }
            val primary = File(dir, code)
            val backup = File(dir, ".backup-$code")
            var installed: File? = null
            // This runs after the backup pass, so a restored backup makes the primary exist and
            // every staging for that code is discarded. Stagings with invalid codes are always
            // discarded.
            if (codePattern.matches(code) && !fileOps.fileExists(primary) && !fileOps.fileExists(backup)) {
                // The newest complete staging that can be moved in place wins.
                installed = ordered.firstOrNull { isComplete(it) && fileOps.moveFile(it, primary) }
                installed?.let { notes += "$code: installed interrupted staged pack ${it.name}" }
            }
            for (stagingDir in ordered) {
                if (stagingDir != installed) {
                    fileOps.deleteRecursively(stagingDir)
                    notes += "$code: discarded staging ${stagingDir.name}"
                }
            }
        }
        for (file in fileOps.listFiles(dir)) {
            if (trashPattern.matches(file.name)) {
                fileOps.deleteRecursively(file)
                notes += "discarded ${file.name}"
            }
        }
        return notes
    }

    /**
     * Removes the pack [code]: it is moved to `.trash-<code>-<now>` and deleted there, or deleted
     * in place if the move fails. False if there was nothing to remove or the in-place delete
     * failed.
     */
    fun moveToTrash(code: String, now: Long): Boolean {
        val source = File(dir, code)
        if (!fileOps.fileExists(source)) return false
        val trash = File(dir, ".trash-$code-$now")
        if (!fileOps.moveFile(source, trash)) {
            return fileOps.deleteRecursively(source)
        }
        // A failed delete still returns true, and recoverLeftovers discards the leftover `.trash-`
        // entry.
        fileOps.deleteRecursively(trash)
        return true
    }

    /** Scratch path for staging an install of [code]. */
    fun stagingDir(code: String, now: Long): File {
        // With a non-negative now the name matches stagingPattern, so recoverLeftovers can find an
        // interrupted install.
        return File(dir, ".staging-$code-$now")
    }

    companion object {
        /**
         * Valid pack codes: 2-3 lowercase letters, then up to four segments of `_` or `-` plus
         * 1-16 lowercase letters or digits. Covers `en`, `pt_br` and subtags like `zh-hant-tw`.
         */
        val codePattern = Regex("^[a-z]{2,3}(?:[_-][a-z0-9]{1,16}){0,4}$")

        private val stagingPattern = Regex("""^\.staging-(.+)-(\d+)$""")

        private val trashPattern = Regex("""^\.trash-(.+)-(\d+)$""")
    }
}
