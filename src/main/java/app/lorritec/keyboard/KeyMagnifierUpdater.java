/*
 * Applied to a KeyMagnifierView, it shows either a full key or only a key code, passing the same
 * extras map in both cases.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.customization.KeyMagnifierView;

import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class KeyMagnifierUpdater implements Function1 {
    public final float textSize;
    public final String keyCode;
    public final KeyboardData.Key key;
    public final Map extras;

    public KeyMagnifierUpdater(KeyboardData.Key key, Map extras, float textSize, String keyCode) {
        this.key = key;
        this.extras = extras;
        this.textSize = textSize;
        this.keyCode = keyCode;
    }

    @Override
    public final Object invoke(Object p0) {
        KeyMagnifierView view = (KeyMagnifierView) p0;
        KeyboardData.Key key = this.key;
        Map map = this.extras;
        // A non-null key wins and carries textSize; otherwise keyCode is used and textSize is
        // ignored.
        if (key != null) view.setKey(key, map, this.textSize);
         else view.setKeyCode(this.keyCode, map);
        return kotlin.Unit.INSTANCE;
    }
}
