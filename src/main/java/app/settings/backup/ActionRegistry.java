package app.settings.backup;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shared trackers for the settings background operations.
 */
public final class ActionRegistry {
    /**
     * Process-wide statics shared by every activity instance. The first four have Unit as their
     * first type argument, and the fifth has OperationStatus.
     */
    public static final ImportTracker<Unit, Function1<SettingsActivity, Unit>> firstAction = new ImportTracker<>(0);
    public static final ImportTracker<Unit, Function1<SettingsActivity, Unit>> secondAction = new ImportTracker<>(0);
    public static final ImportTracker<Unit, Function1<SettingsActivity, Unit>> thirdAction = new ImportTracker<>(0);
    public static final ImportTracker<Unit, Function1<SettingsActivity, Unit>> fourthAction = new ImportTracker<>(0);
    public static final ImportTracker<OperationStatus, Function1<SettingsActivity, Unit>> fifthAction = new ImportTracker<>(0);
    /** The language pack operations (import and removal), one at a time: the third tracker, raw, as SettingsTask
     *  hands it DeleteLanguagePackJob (whose outcome's state is typed Any?). */
    @SuppressWarnings("rawtypes")
    public static final ImportTracker runner = thirdAction;
    /** The AI model operations: the fifth tracker, under the function type its callers name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final ImportTracker<OperationStatus, Function1<SettingsActivity, Unit>> aiModelOperations = (ImportTracker) fifthAction;
}
