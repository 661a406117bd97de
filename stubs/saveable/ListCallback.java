// Stand-in for Compose runtime-saveable's SaverScope under the compiled form's name saveable.ListCallback.
package saveable;

public interface ListCallback extends androidx.compose.runtime.saveable.SaverScope {
}
