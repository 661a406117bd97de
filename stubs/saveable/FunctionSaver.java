// Stand-in for the Saver that Compose runtime-saveable's Saver(save, restore) builds, under the compiled form's name
// saveable.FunctionSaver: save is called with the scope and the value, restore with the saved value.
package saveable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;

public class FunctionSaver<Original, Saveable> implements Saver<Original, Saveable> {
  private final Function2<SaverScope, Original, Saveable> save;
  private final Function1<Saveable, Original> restore;

  public FunctionSaver(Function2<SaverScope, Original, Saveable> save, Function1<Saveable, Original> restore) {
    this.save = save;
    this.restore = restore;
  }

  @Override
  public Saveable save(androidx.compose.runtime.saveable.SaverScope scope, Original value) {
    return save.invoke(scope, value);
  }

  @Override
  public Original restore(Saveable value) {
    return restore.invoke(value);
  }
}
