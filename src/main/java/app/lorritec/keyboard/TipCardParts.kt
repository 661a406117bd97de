package app.lorritec.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

// The names that the launcher's tip card (TipCardContent, TutorialTipContent) calls, over the launcher's own parts.

/** The tip's text for [beat]: the launcher's practice tip with the typed [typedText], done once [completed]. */
@Composable
fun buildTipText(beat: FeatureFlag, typedText: String, completed: Boolean): AnnotatedString =
    practiceTipText(beat, typedText, completed)

/** The marker before the tip's text: the check once the beat is done ([isAnimating]: it plays), else the step number. */
@Composable
fun StepIcon(step: Int, isAnimating: Boolean, hasContent: Boolean) =
    PracticeTipMarker(step, isAnimating, hasContent)

/**
 * The tip card's step dots, as TutorialTipContent names them: steps before [currentStep] read as done, the
 * dot at [currentStep] as the current one. The launcher's practice has its three beats, whatever [totalSteps].
 */
@Composable
fun StepIndicator(totalSteps: Int, currentStep: Int, tag: String, modifier: Modifier = Modifier) =
    PracticeStepDots((1 shl currentStep) - 1, currentStep, tag, modifier)
