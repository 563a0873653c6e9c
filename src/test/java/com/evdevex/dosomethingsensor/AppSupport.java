package com.evdevex.dosomethingsensor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.OmRestCallback;
import com.evdevex.dosomethingsensor.presentation.view.activity.MyMainActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.altbeacon.beacon.BeaconManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/**
 * What the host gives each test: MyApp created from the manifest, a phone's Bluetooth LE, the
 * cloud server stand-in that the app is pointed at, and BLEService created for real on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSupport {
    protected static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    protected CloudServer server;
    protected MyApp app;
    protected BLEService service;

    @Before
    public void startHost() throws Exception {
        // One process runs many app starts here; AltBeacon keeps its manager in a static.
        setStatic(BeaconManager.class, "sInstance", null);
        server = CloudServer.start(0);
        System.setProperty("dss.server", server.baseUrl());
        app = (MyApp) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Creates BLEService and hands it to every activity that binds it. */
    protected BLEService startService() {
        Intent bind = new Intent(app, BLEService.class);
        service = Robolectric.buildService(BLEService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class),
                service.onBind(bind));
        idle();
        return service;
    }

    protected static void signIn() {
        AppPreferences.setString(AppPreferences.CODE, "code-1");
    }

    protected static DssDataSource data() {
        return MyApp.getComponent().dssDataSource();
    }

    /** A sensor added earlier: its DEVICE row with address, reported id and name. */
    protected static void storeSensor(String address, String deviceId, String name) {
        data().addDevice(address);
        data().updateDevice(address, deviceId);
        data().updateDeviceName(address, name);
    }

    /** Signed in, a sensor added earlier and registered as "Kitchen": the main screen lists it. */
    protected MyMainActivity openMainScreen() {
        signIn();
        storeSensor(ADDRESS, "26", "Old name");
        server.addSensor("26", "Kitchen");
        startService();
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.main_rv);
        waitFor(() -> list.getChildCount() == 1 && texts(list).startsWith("Kitchen"));
        return activity;
    }

    /** The activity that the app asked Android to start last, created and shown. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; server answers and timers take real time. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that records the answer, for requests made through the app's own DSSRest. */
    protected static class Answer implements OmRestCallback {
        public Integer code;
        public String data;
        public boolean error;

        @Override
        public void onSuccess(int code, String data) {
            this.code = code;
            this.data = data;
        }

        @Override
        public void onError(int code, String data) {
            this.error = true;
            this.code = code;
            this.data = data;
        }

        public Answer await() {
            waitFor(() -> code != null);
            return this;
        }
    }

    /** The texts a view shows, joined by "|". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
