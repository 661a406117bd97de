package app.lorritec.keyboard.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start: Robolectric is its host. Runs {@link Session}, which boots the app, binds the keyboard
 * service to an edit field, opens the launcher and then takes a user's actions from standard input.
 */
public final class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("host stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
