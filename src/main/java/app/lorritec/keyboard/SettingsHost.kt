package app.lorritec.keyboard

import android.content.Context

/**
 * What lets a keyboard session store a setting it changes by itself (StripWhispersDisableAction
 * switching the strip whispers off): the context whose preferences hold the settings.
 */
class SettingsHost(@JvmField val context: Context)
