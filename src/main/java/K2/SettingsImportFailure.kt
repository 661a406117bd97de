package K2

import decode.FilterCallback

/**
 * The settings import's failure (UriPickHandler selector 0, kind 2): a decrypt failure asks for the passphrase for
 * the picked Uri, other failures are logged and shown; the same callbacks as [FilterCallback] of this kind.
 */
class SettingsImportFailure(target: Any?, kind: Int, argument: Any?) : (Any?) -> Any? by FilterCallback(target, kind, argument)
