package app.lorritec.keyboard

import androidx.compose.material3.Text

/** A practice step's label as a pill (DispatchingAction's second kind): the label's text. */
fun StepLabelPill(label: String, composer: P.Composer?, changed: Int) {
    Text(label)
}

/** The field's "keyboard requested" callback of the practice screen (PracticeScreen's eighth argument). */
interface PracticeMode : () -> Unit

/** The practice screen's "show the tip" callback (PracticeScreen's onShow). */
interface PracticeActions : () -> Unit

/** The practice screen's ready/continue action (PracticeScreen's onReadyAction, also its CTA). */
interface PracticeKeyboard : () -> Unit

/** The practice screen's "open the gesture lab" callback (PracticeScreen's onOpenGestureLab). */
interface PracticeStyle : () -> Unit

/**
 * The try-it practice section in compiled form (ThemedKeyboardContent restarts it): TryItSection's arguments in its
 * order, one action serving both the ready row and the CTA, and a plain skip callback beside the coach.
 */
fun PracticeScreen(
    typing: Boolean,
    narrow: Boolean,
    celebrateReady: Boolean,
    value: K0.C_2,
    onValueChange: Function1<Any?, *>,
    focusRequester: f0.r_2,
    requestFocus: Boolean,
    onKeyboardRequested: PracticeMode,
    imeOptions: String,
    telexBannerVisible: Boolean,
    telexMode: vietlish.TelexMode,
    onChangeMode: Function0<*>,
    onDismissBanner: Q2.DismissTelexBanner,
    beats: List<*>,
    completedMask: Int,
    currentBeat: Int?,
    @Suppress("UNUSED_PARAMETER") feedback: LauncherTipFlash?,
    showTips: Boolean,
    finished: Boolean,
    canShow: Boolean,
    onTipClick: Function1<Any?, *>,
    coach: PracticeCoach,
    onSkipTip: Function0<*>,
    onShow: PracticeActions,
    onAgain: Function0<*>,
    onReadyAction: PracticeKeyboard,
    gestureCount: Int,
    onOpenGestureLab: PracticeStyle,
    @Suppress("UNUSED_PARAMETER") composer: P.Composer?,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) {
    androidx.compose.foundation.layout.Column {
        if (!typing) ReadyRow(narrow, celebrateReady, onReadyAction)
        TelexModeBanner(telexBannerVisible && !typing, telexMode, { onChangeMode.invoke() }, onDismissBanner)
        if (!typing) {
            PracticeHeader(completedMask, currentBeat)
            PracticeBubble(false)
        }
        TryItField(value, { onValueChange.invoke(it) }, focusRequester, requestFocus, !telexBannerVisible, onKeyboardRequested, imeOptions)
        if (!typing) {
            @Suppress("UNCHECKED_CAST")
            if (showTips) PracticeTipList(beats as List<PracticeBeat>, completedMask, value.text, { onTipClick.invoke(it) })
            PracticeActions(finished, canShow, onShow, { coach.skip(currentBeat); onSkipTip.invoke() }, { onAgain.invoke() })
            GestureLabCard(gestureCount, onOpenGestureLab)
            CtaButton(onReadyAction)
        }
    }
}
