package app.keyboard.fields;

/**
 * The field session a clip capture was made in (UriCaptureCoroutine): the capture passes it on to ClipboardHistoryService.commitCapturedClips, which reads nothing of it.
 */
public final class FieldSession {
}
