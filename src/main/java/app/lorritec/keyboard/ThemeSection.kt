package app.lorritec.keyboard

/**
 * A section of the theme settings screen, as a state holds the one shown (StateSetter's last kind stores it). The
 * callers only store it.
 */
interface ThemeSection
