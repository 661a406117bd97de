package callbacks

/**
 * The full backup export's failure callback under the name PermissionResultCallback gives it: DiagnosticsMapper's
 * kinds (kind 5 logs the failure and gives the error dialog's action, as the backup section's own export passes it).
 */
class ExactAddCallback(kind: Int) : (Any?) -> Any? by app.entity.DiagnosticsMapper(kind)
