package dict

/** A plan that a restore review (ActionSheetKt.RestoreScaffold) shows before it is applied: a settings import's plan (j2.ImportPlan). */
interface DictRestorePlan {
    /** The app version that wrote the file. */
    val sourceVersion: String
}
