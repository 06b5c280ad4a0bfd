/*
 * Boots the app in Robolectric against the local API server and records what its first screen
 * shows. The server runs on a free port, and its address reaches the app through a system property
 * set before the activity is built. The decor view is then measured, laid out and drawn at a fixed
 * phone size; its texts are printed as an indented tree and the drawing is written as a PNG.
 */
package com.evlevo.gnThemeLoad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevo.gnThemeLoad.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import localserver.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. Starts the local API server, launches MainActivity
 * the way the launcher does, prints the screen's visible texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server to build
        // the base URL.
        HttpServer server = LocalApiServer.start(0, "stubs/localserver/data.json");
        System.setProperty("gnThemeLoad.apiBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Setup leaves work posted on the main looper; idling runs it so that views changed by
        // that work are what gets laid out and printed.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2280);
        printTexts(root, "");

        // The bitmap matches the 1080 by 2280 layout bounds, so the whole decor view fits on it.
        Bitmap bitmap = Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
        server.stop(0);
    }

    private static void printTexts(View view, String indent) {
        // An INVISIBLE or GONE view returns here, so none of its descendants are printed either;
        // each level down adds one space of indent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent + " ");
            }
        }
    }
}
