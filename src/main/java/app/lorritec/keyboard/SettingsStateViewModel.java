/*
 * Holds screen state as separate observable holders, each created in the constructor. Each holder
 * can be read and written on its own and lives as long as the ViewModel. All but the two style
 * fields come from B0.d_2.q with one shared policy; style1 and style2 come from B.s0_2.S(0) and
 * have type P.h0_2. Flags start false, except flag2, which starts true.
 */
package app.lorritec.keyboard;

import kotlin.collections.CollectionsKt;

/**
 * 以可观察状态保存界面各项标志、文本与列表的 ViewModel；每个字段是独立的状态对象。
 */
public final class SettingsStateViewModel extends androidx.lifecycle.ViewModel {

    public final P.j0_2 dialogVisible;

    public final P.j0_2 flag2;

    public final P.j0_2 promptVisible;

    public final P.j0_2 flag4;

    public final P.j0_2 flag5;

    public final P.j0_2 flag6;

    public final P.j0_2 flag7;

    public final P.j0_2 flag8;

    public final P.j0_2 flag9;

    public final P.j0_2 flag10;

    public final P.j0_2 flag11;

    public final P.j0_2 flag12;

    public final P.j0_2 flag13;

    public final P.j0_2 flag14;

    public final P.j0_2 flag15;

    public final P.j0_2 flag16;

    public final P.j0_2 flag17;

    public final P.j0_2 flag18;

    public final P.j0_2 title;

    public final P.j0_2 text2;

    public final P.j0_2 selection;

    public final P.j0_2 text3;

    public final P.h0_2 style1;

    public final P.h0_2 style2;

    public final P.j0_2 flag19;

    public final P.j0_2 restorePreview;

    public final P.j0_2 flag20;

    public final P.j0_2 flag21;

    public final P.j0_2 pendingGifReplace;

    public final P.j0_2 items;

    public final P.j0_2 flag22;

    public final P.j0_2 errorState;

    public final P.j0_2 gifImportStatus;

    public final P.j0_2 text4;

    public final P.j0_2 flag23;

    public final P.j0_2 languagePackStatus;

    /** Whether a clearing of data runs now (the status label shows its progress row meanwhile). */
    public final P.j0_2 clearInProgress;

    public SettingsStateViewModel() {
        Boolean falseValue = Boolean.FALSE;
        // One policy object is reused for every holder created through B0.d_2.q.
        P.e1_2 policy = P.e1_2.b;
        dialogVisible = B0.d_2.q(falseValue, policy);
        // The only flag whose initial value is true.
        flag2 = B0.d_2.q(Boolean.TRUE, policy);
        promptVisible = B0.d_2.q(falseValue, policy);
        flag4 = B0.d_2.q(falseValue, policy);
        flag5 = B0.d_2.q(falseValue, policy);
        flag6 = B0.d_2.q(falseValue, policy);
        flag7 = B0.d_2.q(falseValue, policy);
        flag8 = B0.d_2.q(falseValue, policy);
        flag9 = B0.d_2.q(falseValue, policy);
        flag10 = B0.d_2.q(falseValue, policy);
        flag11 = B0.d_2.q(falseValue, policy);
        flag12 = B0.d_2.q(falseValue, policy);
        flag13 = B0.d_2.q(falseValue, policy);
        flag14 = B0.d_2.q(falseValue, policy);
        flag15 = B0.d_2.q(falseValue, policy);
        flag16 = B0.d_2.q(falseValue, policy);
        flag17 = B0.d_2.q(falseValue, policy);
        flag18 = B0.d_2.q(falseValue, policy);
        // Text states start as empty strings, nullable states as null, and items as CollectionsKt.emptyList().
        title = B0.d_2.q("", policy);
        text2 = B0.d_2.q("", policy);
        selection = B0.d_2.q(null, policy);
        // Creation order does not follow field order; no holder's initial value depends on another
        // holder.
        flag19 = B0.d_2.q(falseValue, policy);
        flag20 = B0.d_2.q(falseValue, policy);
        flag21 = B0.d_2.q(falseValue, policy);
        restorePreview = B0.d_2.q(null, policy);
        flag22 = B0.d_2.q(falseValue, policy);
        pendingGifReplace = B0.d_2.q(null, policy);
        items = B0.d_2.q(CollectionsKt.emptyList(), policy);
        errorState = B0.d_2.q(null, policy);
        text3 = B0.d_2.q("", policy);
        // Unlike the others, the two style holders are created by another helper with 0 and
        // without the shared policy.
        style1 = B.s0_2.S(0);
        style2 = B.s0_2.S(0);
        text4 = B0.d_2.q("", policy);
        flag23 = B0.d_2.q(falseValue, policy);
        gifImportStatus = B0.d_2.q(null, policy);
        languagePackStatus = B0.d_2.q(null, policy);
        clearInProgress = B0.d_2.q(falseValue, policy);
    }
}
