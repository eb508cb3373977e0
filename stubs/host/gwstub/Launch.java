/*
 * The host's part: Robolectric stands in for the phone here. Starts the stand-in server, launches
 * the app from LaunchActivity, follows the Intent it starts to the main screen, lets the first
 * requests answer, prints what the screen shows, then stops the server.
 */
package gwstub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevia.gw.activity.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class Launch {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = StubServer.start(0);
        System.setProperty("gw.server", "http://127.0.0.1:" + server.port());
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Lets the main thread run for a while so that the answers of the server arrive. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void start() throws Exception {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            Intent next = shadowOf(launch).getNextStartedActivity();
            System.out.println("LaunchActivity opened " + next.getComponent().getShortClassName()
                    + (launch.isFinishing() ? " and closed" : ""));
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(screen, next).setup().get();
            settle(40);
            print(main.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
