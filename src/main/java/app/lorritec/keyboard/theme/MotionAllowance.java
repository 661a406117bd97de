package app.lorritec.keyboard.theme;

/**
 * The allowance for decorative keyboard motion: off in power-save mode, when the surface does
 * not allow it, when the device runs hot, or on low battery while not charging. Pure, so the
 * gate is testable without an Android surface.
 */
public final class MotionAllowance {
  private MotionAllowance() {}

  public static final MotionAllowance INSTANCE = new MotionAllowance();

  /** How often, in milliseconds, the allowance is re-checked. */
  public static final long RECHECK_MS = 5_000L;

  /** Thermal status at or above which motion pauses. */
  public static final int THERMAL_LIMIT = 3;
  /** Battery level, in percent, at or below which motion stops unless charging. */
  public static final int LOW_BATTERY_PERCENT = 15;

  /** [batteryPercent] is 0..100, or negative when unknown (then it never gates). */
  public final boolean allows(
      boolean powerSave,
      boolean surfaceWorks,
      int thermalStatus,
      int batteryPercent,
      boolean charging) {
    // 16 is one above LOW_BATTERY_PERCENT, so 15% stops motion unless charging and 16% allows it;
    // the two must change together. A thermal status of 3 or more stops motion.
    return (!powerSave) && surfaceWorks && thermalStatus < THERMAL_LIMIT &&
        ((batteryPercent < 0) || (batteryPercent >= 16) || charging);
  }
}
