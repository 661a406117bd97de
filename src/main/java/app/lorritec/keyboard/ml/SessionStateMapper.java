/*
 * Adapts CaptureSessionGuard.invalidateSessionState to UnaryOperator by casting each argument to
 * SessionState; any other type throws ClassCastException.
 */
package app.lorritec.keyboard.ml;

import java.util.function.UnaryOperator;

public final class SessionStateMapper implements UnaryOperator {
  @Override
  public final java.lang.Object apply(java.lang.Object obj) {
    return CaptureSessionGuard.invalidateSessionState((CaptureSessionGuard.SessionState) obj);
  }
}
