/*
 * Boots the app for a manual look rather than as a check. It starts the local API server through
 * StandIn, resolves the launcher activity from the manifest and builds it under Robolectric. It
 * then keeps building whatever activity each screen starts until one starts no other. The last
 * screen's view tree is walked to print its visible texts and hints, and drawn into
 * target/screen.png; the NATIVE graphics mode is what lets the drawing produce real pixels.
 */
package com.taltetix.newway;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test; the test run leaves it out): starts the API stand-in on
 * this machine, points the app at it, starts the launcher activity from the manifest under
 * Robolectric, follows the screens it opens, prints the texts on screen and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must run before any activity is built, because StandIn.start sets the system
        // properties that point the app's requests at the local server.
        ApiServer server = StandIn.start();
        System.out.println("API stand-in: " + server.apiUrl());
        // The explicit package limits the match to this app's launcher; get(0) throws if the
        // manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.taltetix.newway");
        ResolveInfo launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL).get(0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        Intent next;
        // getNextStartedActivity consumes each intent it returns, so every started screen is built
        // once, in order, until a screen starts nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println(activity.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            // setup() runs create, start and resume, so the new screen can itself start the next
            // one checked by the loop.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("On screen: " + activity.getClass().getSimpleName());
        print(root);
        // The size comes from the layout that setup() performed; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void print(View view) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses; a view with neither prints
            // nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  (" + text.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
