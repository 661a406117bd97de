/*
 * Builds the body of a tutorial tip as a composable lambda. It shows a step indicator, a row with
 * a step icon and message, an optional arrow caption, and, only when no tip is given, a button
 * row. The nullable tip switches between two modes. With a tip, the message depends on its
 * completion state, the bottom padding is 12dp and no buttons appear. Without one, defaultText is
 * shown, the bottom padding is 0dp, and Show (optional) and Skip buttons sit right-aligned.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType
import panels.TutorialStepAction
import screens.TutorialController

/**
 * stepCount and currentStep drive both the indicator and the icon. onShowClick is used only when
 * showTouchTarget is true, and onSkipAction only in the tipless button row.
 */
internal fun TutorialTipContent(
    tip: TutorialTip?,
    stepCount: Int,
    currentStep: Int,
    pointerDirection: TipPointerDirection?,
    colors: ColorScheme,
    defaultText: AnnotatedString,
    showTouchTarget: Boolean,
    onShowClick: () -> Unit,
    onSkipAction: TutorialController,
): @Composable () -> Unit = {
    Column(
        modifier =
            Modifier.padding(
                start = 16.dp,
                top = 12.dp,
                end = 4.dp,
                bottom = if (tip != null) 12.dp else 0.dp,
            ),
        content = {
            StepIndicator(
                totalSteps = stepCount,
                currentStep = currentStep,
                tag = "lorritec:tip:steps",
                modifier = Modifier.padding(start = 6.dp),
            )

            Spacer(
                modifier = Modifier.height(10.dp),
            )

            Row(
                modifier =
                    Modifier.padding(
                        end = 12.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    StepIcon(
                        step = currentStep + 1,
                        isAnimating = tip != null,
                        hasContent = true,
                    )

                    Spacer(
                        modifier = Modifier.width(12.dp),
                    )

                    val text =
                        if (tip != null) {
                            // A completed tip and a pending tip each use their own string
                            // resource.
                            if (tip.isCompleted) {
                                AnnotatedString(stringResource(2131822531))
                            } else {
                                AnnotatedString(stringResource(2131822525))
                            }
                        } else {
                            // With no tip, the caller's preformatted annotated text is shown as
                            // given.
                            defaultText
                        }

                    Text(
                        text = text,
                        modifier = Modifier.weight(
                            weight = 1f,
                            fill = true,
                        ),
                        color = colors.onSurface,
                        style = LorriTecType.body,
                    )
                },
            )

            pointerDirection?.let { direction ->
                val pointerText =
                    when (direction) {
                        // The when is used as an expression and must be exhaustive, so these two
                        // branches cover every direction value.
                        TipPointerDirection.UP -> {
                            stringResource(
                                id = R.string.tutorial_tip_arrow_up,
                            )
                        }

                        TipPointerDirection.DOWN -> {
                            stringResource(
                                id = R.string.tutorial_tip_arrow_down,
                            )
                        }
                    }

                // The 32dp start inset lines the caption up under the message rather than under
                // the icon. The test tag lets UI tests find it.
                Text(
                    text = pointerText,
                    modifier =
                        Modifier.padding(
                            start = 32.dp,
                            top = 4.dp,
                            end = 12.dp,
                        )
                            .testTag(
                                tag = "lorritec:tip:pointer",
                            ),
                    color = colors.onSurfaceVariant,
                    style = LorriTecType.caption,
                )
            }

            if (tip == null) {
                // The Arrangement.End arrangement pushes the buttons to the right edge, with Show
                // placed before Skip.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End,
                    content = {
                        if (showTouchTarget) {
                            // The minimum height keeps the button at least as tall as the theme's
                            // touch-target dimension.
                            TextButton(
                                onClick = onShowClick,
                                modifier =
                                    Modifier.heightIn(
                                        min = LorriTecDimens.touchTarget,
                                    )
                                        .testTag(
                                            tag = "lorritec:tip:show",
                                        ),
                                content = {
                                    Text(
                                        text =
                                            stringResource(
                                                id = R.string.tutorial_button_show,
                                            ),
                                    )
                                },
                            )
                        }

                        TextButton(
                            onClick =
                                remember(
                                    onSkipAction,
                                    currentStep,
                                ) {
                                    // Carries the step that was current when the action was
                                    // remembered.
                                    TutorialStepAction(currentStep, 1, onSkipAction)
                                },
                            modifier =
                                Modifier.heightIn(
                                    min = LorriTecDimens.touchTarget,
                                )
                                    .testTag(
                                        tag = "lorritec:tip:skip",
                                    ),
                            colors = ButtonDefaults.textButtonColors(contentColor = colors.onSurfaceVariant),
                            content = {
                                Text(
                                    text =
                                        stringResource(
                                            id = R.string.tutorial_button_skip,
                                        ),
                                )
                            },
                        )
                    },
                )
            }
        },
    )
}
