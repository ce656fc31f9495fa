/*
 * Static helpers shared by the UI tests. Other threads only post their results to the paused main
 * looper, and nothing runs until a test idles that looper. idle() handles work that is already
 * posted, while waitFor keeps idling in real time until a background job has posted.
 */
package com.norvitix.toplami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.toplami.activity.MainActivity;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: starting the app, and waiting for work on other threads (AsyncTask,
 * OkHttp) whose results reach the main looper.
 */
final class TestSupport {
    private TestSupport() {
    }

    static MainActivity startMain() {
        // setup() takes the activity through create, start and resume. idle() then runs what those
        // steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already due on the paused main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for 10 s at the most.
     */
    static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the background threads run on real time, not
        // on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before each check lets results already posted to the looper take effect
            // first.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 10 s");
            }
            try {
                // The short sleep gives background threads time to post before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String today() {
        // yyyyMMdd is the same form as the stored "last_update_date" values, such as "20000101" in
        // ServerJobsTest.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int itemCount(Activity activity, int id) {
        // Returns the adapter's count, which can exceed the rows actually laid out.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }
}
