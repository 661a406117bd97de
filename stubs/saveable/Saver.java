// Stand-in for Compose runtime-saveable's Saver interface under the compiled form's name saveable.Saver.
package saveable;

public interface Saver<Original, Saveable> extends androidx.compose.runtime.saveable.Saver<Original, Saveable> {
}
