package app.lorritec.keyboard.theme;

/**
 * A look's value yields to any non-default user decision; today that means the custom
 * swipe-trail colour.
 */
public final class LookUserYield {
  private LookUserYield() {}

  public static final LookUserYield INSTANCE = new LookUserYield();

  /** Custom user swipe-trail colour wins; otherwise the active look's trail colour applies. */
  public final int trailColor(int active, int userCustom, int userDefault) {
    // Any custom value unlike the default wins, even one equal to the look's colour. Picking
    // exactly the default colour gives the look's colour.
    return (userCustom != userDefault) ? userCustom : active;
  }
}
