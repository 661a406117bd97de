/*
 * Chooses between two jobs by index. Index 0 returns a ContractionManager's paired-variant
 * frequency for two strings. Any other index maps a ModelKind, plus a ModelLimit for one kind, to
 * a string resource id and returns that string from the captured Resources. The choice works on
 * ordinals, so reordering either enum changes which string is returned. Unhandled ordinals throw
 * NoWhenBranchMatchedException.
 */
package decode;

import android.content.res.Resources;

import app.lorritec.keyboard.ContractionManager;

import kotlin.jvm.functions.Function2;

import app.listeners.Resettable;

import vietnamese.ModelKind;
import app.vietnamese.ModelLimit;

public final class StringResolverFunction implements Function2 {
    public final int $arity;
    public final Object target;

    public StringResolverFunction(int i, Object obj) {
        this.$arity = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch ($arity) {
            case 0:
                return ((ContractionManager) this.target).getPairedVariantFrequency((String) p0, (String) p1);
            default:
                ModelKind modelKind = (ModelKind) p0;
                ModelLimit modelLimit = (ModelLimit) p1;
                Object resettable = Resettable.INSTANCE;
                // The starting id is kept for kind ordinal 0 and for limit case 5.
                int i = 2131821895;
                switch (modelKind.ordinal()) {
                    case 0:
                        break;
                    case 1:
                        i = 2131821892;
                        break;
                    case 2:
                        // For kind ordinal 2, the limit's ordinal goes through a switch table. A
                        // null limit gives -1, which shares a string with table value 6.
                        int i2 = modelLimit == null ? -1 : Resettable.Labels.a_3.$SwitchMap$z2$a_2$e_2[modelLimit.ordinal()];
                        switch (i2) {
                            case -1:
                            case 6:
                                i = 2131821893;
                                break;
                            case 1:
                                i = 2131821896;
                                break;
                            case 2:
                                i = 2131821903;
                                break;
                            case 3:
                                i = 2131821900;
                                break;
                            case 4:
                                i = 2131821899;
                                break;
                            case 5:
                                break;
                            default:
                                throw new kotlin.NoWhenBranchMatchedException();
                        }
                        break;
                    case 3:
                        i = 2131821898;
                        break;
                    case 4:
                        i = 2131821902;
                        break;
                    case 5:
                        i = 2131821894;
                        break;
                    case 6:
                        i = 2131821897;
                        break;
                    case 7:
                        i = 2131821901;
                        break;
                    case 8:
                        i = 2131821905;
                        break;
                    case 9:
                        i = 2131821904;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                Resources resources = (Resources) this.target;
                // Only one id is formatted, with the argument 1200. Every other id is fetched
                // without format arguments.
                return i == 2131821898 ? resources.getString(i, 1200) : resources.getString(i);
        }
    }
}
