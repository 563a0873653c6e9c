/*
 * Drives the real startup path inside a Robolectric test, then reports whichever screen the app
 * settles on. The system property and the BLEService binding are set up before any activity
 * exists, because screens read them as they create. The loop follows each launch or
 * started-activity intent in turn, so a first screen that hands over to another is followed until
 * a screen starts nothing. activity ends as that last screen.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudServer;

/**
 * Starts the app as Android would, with Robolectric as the host: the cloud server stand-in on a
 * free loopback port, MyApp from the manifest, a phone's Bluetooth LE and BLEService, then the
 * launcher activity. Prints the screen that shows and its texts, and saves target/screenshot.png.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 asks for any free port, so the address must be read back through baseUrl rather
        // than built here.
        CloudServer server = CloudServer.start(0);
        System.setProperty("dss.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Without this flag, a check for BLE support through PackageManager would report none.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Intent bind = new Intent(app, BLEService.class);
        // Robolectric does no real service binding. Registering the binder from the created
        // service's onBind makes each later bindService for BLEService deliver that same binder.
        ServiceController<BLEService> service = Robolectric.buildService(BLEService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class),
                service.get().onBind(bind));

        // If the manifest names no launcher activity this is null, the loop never runs, and
        // activity is still null at the decor lookup.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Each idle runs only what is already queued on the main looper. Fifty rounds with 20
            // ms sleeps, about one second, give other threads time to post their results back.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Pops the next intent recorded by startActivity, or null once none is left, which
            // ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        printTexts(decor);
        // The size comes from the decor view's layout at the configured qualifiers; createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the tree depth-first, printing each non-empty TextView's text in tree order. A view
     * that is not VISIBLE stops the walk for its whole subtree, even children that are visible
     * themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
