package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.obmerel.proxy.bridge.GameBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import standin.StandInServer;

/**
 * Plays the host: starts the stand-in server, the game's Application and Activity under
 * Robolectric, answers the SDK's prompts as a user would, then feeds it the game's calls, one
 * "action {json}" a line, from the file named on the command line or from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class ExampleLauncher {
    private Activity activity;
    private final AtomicLong printed = new AtomicLong();

    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader, so the file name goes through a property.
        if (args.length > 0) {
            System.setProperty("example.calls", args[0]);
        }
        for (Failure failure : JUnitCore.runClasses(ExampleLauncher.class).getFailures()) {
            System.err.println(failure.getTrace());
            System.exit(1);
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.incrementAndGet();
                out.write(b);
            }
        }, true));
        StandInServer.start();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle();
        String callsFile = System.getProperty("example.calls");
        BufferedReader in = new BufferedReader(callsFile != null
                ? new FileReader(callsFile) : new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String action = space < 0 ? line : line.substring(0, space);
            String params = space < 0 ? "{}" : line.substring(space + 1).trim();
            System.out.println("> " + action + " " + params);
            System.out.println("returned: " + GameBridge.gameCall(action, params));
            settle();
        }
    }

    /**
     * Runs the main looper in step with the clock until a second passes with nothing printed and no
     * screen to answer, so that background requests and delayed tasks finish.
     */
    private void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 10; ) {
            long before = printed.get();
            Thread.sleep(100);
            looper.idleFor(Duration.ofMillis(100));
            quiet = answerScreens() || printed.get() != before ? 0 : quiet + 1;
        }
    }

    /**
     * Answers each screen started for a result: a permission prompt as a user who grants all, any
     * other by backing out.
     */
    private boolean answerScreens() {
        ShadowActivity screen = shadowOf(activity);
        boolean acted = false;
        for (ShadowActivity.IntentForResult started; (started = screen.getNextStartedActivityForResult()) != null; ) {
            Intent asked = started.intent;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
                String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("(grants " + Arrays.toString(names) + ")");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                int[] results = new int[names.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                screen.receiveResult(asked, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            } else {
                System.out.println("(backs out of " + asked + " " + asked.getExtras()
                        + ", request " + started.requestCode + ")");
                screen.receiveResult(asked, Activity.RESULT_CANCELED, null);
            }
            acted = true;
        }
        return acted;
    }
}
