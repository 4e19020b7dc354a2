/*
 * Follows the app's start-up hand-offs. Each activity is built and the main looper idled, and
 * while it is finishing, the intent it started is built in turn. The first content child of the
 * last screen is printed as text.
 */
package me.bakumon.moneykeeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the app's launcher activity under
 * Robolectric, drives the main looper until the next screen is started, starts that screen and
 * prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        System.out.println("Started " + activity.getLocalClassName());
        // getNextStartedActivity takes the recorded intent off the shadow's list, so each pass
        // follows one hand-off from the activity that just finished.
        while (activity.isFinishing()) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = launch(next);
            System.out.println("Went on to " + activity.getLocalClassName());
        }
        // android.R.id.content holds the layout given to setContentView; its first child has to be
        // a TextView, or the cast throws ClassCastException.
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("It shows: " + shown.getText());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent has to name an explicit component, because the activity class is loaded by
        // that name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the messages posted during setup, any of which may call finish, so isFinishing is
        // up to date when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
