package app.lorritec.keyboard

/** The launcher top bar's settings action (LauncherTopBar's onOpenSettings, as ThemeLayoutLambda holds it). */
interface PracticeAction : () -> Unit
