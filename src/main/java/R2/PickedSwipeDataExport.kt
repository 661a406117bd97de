package R2

import android.net.Uri
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.SwipeJsonExportTask
import kotlin.coroutines.Continuation

/**
 * The collected swipe data's export to a picked Uri (UriPickHandler's other selectors), launched on the settings
 * screen's scope: the same task as SettingsActivity's swipe data export ([SwipeJsonExportTask]).
 */
class PickedSwipeDataExport(activity: SettingsActivity, uri: Uri, context: SettingsActivity, completion: Continuation<*>?) :
    Function2<Any?, Any?, Any?> by SwipeJsonExportTask(activity, uri, context, completion as Continuation<in SwipeJsonExportTask>?)
