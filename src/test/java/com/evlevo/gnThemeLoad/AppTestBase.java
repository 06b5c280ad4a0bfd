package com.evlevo.gnThemeLoad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evlevo.gnThemeLoad.data.db.AppDatabase;
import com.evlevo.gnThemeLoad.ui.DetailActivity;
import com.evlevo.gnThemeLoad.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts each test from a clean app: the shared statics reset, a new database, the local API
 * server running and the API classes pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected HttpServer server;

    @Before
    public void resetApp() throws Exception {
        MainApplication.myLocation = null;
        MainApplication.IS_DISTANCE_SHOW = false;
        Const.ADMOB_NATIVE_AD_LIST.clear();
        Const.ADMOB_NATIVE_MOVE_INDEX = 0;
        Const.ADMOB_NATIVE_MOVE_MAX_INDEX = 0;
        ReflectionHelpers.setStaticField(AppDatabase.class, "INSTANCE", null);
        server = LocalApiServer.start(0, "stubs/localserver/data.json");
        System.setProperty("gnThemeLoad.apiBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (background work may post to it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        return activity;
    }

    /** Opens list 0's row at index the way a tap does and starts the detail screen it asks for. */
    protected static DetailActivity openDetail(int index) {
        MainActivity main = launchMain();
        main.moveDetailActivity(MainApplication.getCurrentItemList(0).get(index));
        Intent intent = shadowOf((Activity) main).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }
}
