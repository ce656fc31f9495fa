/*
 * A runnable entry point rather than a test. main runs this class through JUnit, prints any
 * failure traces and exits with 0 or 1. Its one test starts the main screen, waits until the app
 * container is visible, then prints all the visible text.
 */
package com.norvitix.toplami;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvitix.toplami.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, the phone's stand-in, and prints what its main screen shows,
 * once the promoted app has come from the server: mvn -q test-compile exec:java, with the stub
 * server running. Surefire's name patterns leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRun.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Robolectric leaves threads running that would keep exec:java waiting.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showMainScreen() {
        MainActivity activity = TestSupport.startMain();
        TestSupport.waitFor(() -> activity.findViewById(R.id.app_container).getVisibility() == View.VISIBLE);
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first in child order. An invisible or gone view hides its whole
     * subtree. A TextView with text prints that text and is not descended into, and any other
     * group is walked child by child.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
