/*
 * Supplies values on demand for the registry's Lazy fields: invoke switches on the id fixed at
 * construction and runs its case anew on every call. Ids 0, 1, 2 and 6 build 24-unit icons by
 * appending stroke paths to a named l0.d_2.a_2 builder and returning builder.b(). The other ids
 * return unrelated start values such as B0.d_2.q results, a new ExtractedTextRequest, template
 * defaults or the SDK level.
 */
package icons;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;

import P.e1_2;

import android.os.Build;
import android.view.inputmethod.ExtractedTextRequest;

import app.lorritec.keyboard.customization.DynamicTemplate;
import app.lorritec.keyboard.customization.IntentEditorDialogKt;

import colorspace.Q_2;
import colorspace.s_2;

import java.util.Iterator;

import app.style.l_2;
import kotlin.jvm.functions.Function0;

public final class LazyIconProvider implements Function0 {
    /**
     * Selects the switch case; any id outside 0 to 11 falls to default.
     */
    public final int id;

    public LazyIconProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                {
                    float size = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.RestartAlt", size, size, 24.0F, 24.0F, 0L, 0, false, 96);
                    // Stroke only: fill is null and the Q_2(s_2.b) brush goes in the stroke slot
                    // with width 2, matching IconPathBuilder.addStrokePath with width 2.
                    l0.d_2.a_2.a(builder, l_2.a("M12 6A7 7 0 1 1 5.94 9.5"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    l0.d_2.a_2.a(builder, l_2.a("M14.3 3.6L12 6L14.3 8.4"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    // builder.b() is called only after every path for this icon has been appended.
                    return builder.b();
                }
            case 1:
                {
                    float size = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.SparkleAuto", size, size, 24.0F, 24.0F, 0L, 0, false, 96);
                    l0.d_2.a_2.a(builder, l_2.a("M10 2.8Q11.58 8.42 17.2 10Q11.58 11.58 10 17.2Q8.42 11.58 2.8 10Q8.42 8.42 10 2.8Z"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    l0.d_2.a_2.a(builder, l_2.a("M18 14.6Q18.75 17.25 21.4 18Q18.75 18.75 18 21.4Q17.25 18.75 14.6 18Q17.25 17.25 18 14.6Z"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    return builder.b();
                }
            case 2:
                {
                    float size = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.ContentPaste", size, size, 24.0F, 24.0F, 0L, 0, false, 96);
                    l0.d_2.a_2.a(builder, l_2.a("M8.6 4.5H6.5A2 2 0 0 0 4.5 6.5V19.5A2 2 0 0 0 6.5 21.5H17.5A2 2 0 0 0 19.5 19.5V6.5A2 2 0 0 0 17.5 4.5H15.4"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    l0.d_2.a_2.a(builder, l_2.a("M9.9 2.5H14.1A1.4 1.4 0 0 1 15.5 3.9V5.1A1.4 1.4 0 0 1 14.1 6.5H9.9A1.4 1.4 0 0 1 8.5 5.1V3.9A1.4 1.4 0 0 1 9.9 2.5Z"), null, new Q_2(s_2.b), 2.0f, 1, 1, 15454);
                    return builder.b();
                }
            case 3:
                // Cases 3 and 9 make the same call with Boolean.FALSE, and cases 7 and 8 with
                // null; each invoke makes its own call.
                return B0.d_2.q(Boolean.FALSE, e1_2.b);
            case 4:
                return B0.d_2.q(SetsKt.emptySet(), e1_2.b);
            case 5:
                return new ExtractedTextRequest();
            case 6:
                {
                    float size = 24;
                    // Unlike the other icons, the Lock builder gets 224 as its last argument and
                    // its three paths are stroked with s_2.c instead of s_2.b.
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.Lock", size, size, 24.0F, 24.0F, 0L, 0, false, 224);
                    Iterator it = CollectionsKt.listOf(new String[]{"M7 11h10a2 2 0 0 1 2 2v6a2 2 0 0 1-2 2H7a2 2 0 0 1-2-2v-6a2 2 0 0 1 2-2z", "M8 11V8a4 4 0 0 1 8 0v3", "M12 15.5v2"}).iterator();
                    while (it.hasNext()) {
                        l0.d_2.a_2.a(builder, l_2.a((String) it.next()), null, new Q_2(s_2.c), 2.0f, 1, 1, 15454);
                    }
                    return builder.b();
                }
            case 7:
                return B0.d_2.q(null, e1_2.b);
            case 8:
                return B0.d_2.q(null, e1_2.b);
            case 9:
                return B0.d_2.q(Boolean.FALSE, e1_2.b);
            case 10:
                return DynamicTemplate.createDefault();
            case 11:
                return IntentEditorDialogKt.initialValue();
            default:
                // Autoboxed to Integer because invoke returns Object; reached for id 12 and above
                // or any negative id.
                return Build.VERSION.SDK_INT;
        }
    }
}
