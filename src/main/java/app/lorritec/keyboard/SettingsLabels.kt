package app.lorritec.keyboard

/** The theme screen's true-black toggle row: the preference it writes (LookSceneSetter writes the same key). */
object SettingsLabels {
    const val prefKey = "look_scene_true_black"
}
