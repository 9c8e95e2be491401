package com.quadatro.user.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command (mvn -Pstart verify): starts the lease-server stand-in, points the app at it,
 * launches the manifest's launcher activity under Robolectric and prints what the screen shows.
 * With -Dscreenshot=/abs/file.png it also saves the screen as a PNG.
 */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartScreen.class, "show"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
