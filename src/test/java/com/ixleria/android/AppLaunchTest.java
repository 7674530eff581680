/*
 * Starts the activity that the manifest registers for MAIN/LAUNCHER in this package, with
 * StandInServer running, and records its first screen under target as a text tree and a PNG. The
 * activity class is found through the package manager, loaded by name and taken through setup. The
 * main looper is then drained so that posted work reaches the screen. dump walks the decor view
 * depth first, writing only visible views, and the root is drawn into a bitmap with Robolectric's
 * native graphics.
 */
package com.ixleria.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * Starts the app as a launcher does, from the manifest's launcher activity, against the server
 * stand-in, and saves what the first screen shows: target/first-screen.png and, as text, the
 * visible views in target/first-screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunchTest {

    @Test
    public void launcherActivityStartsAndShowsItsFirstScreen() throws Exception {
        StandInServer.startShared();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertTrue("the manifest names a launcher activity", !found.isEmpty());
        // The first match is used, and its class name is set on the intent so the activity
        // receives an explicit intent, as it would from a launcher.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        new File("target").mkdirs();
        PrintWriter text = new PrintWriter(new File("target/first-screen.txt"), "UTF-8");
        dump(root, "", text);
        text.close();
        // createBitmap rejects a zero width or height, so a root that was never laid out still
        // yields a 1×1 image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream("target/first-screen.png");
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
    }

    /**
     * Writes each view's simple class name, indented two spaces per level of depth, adds a
     * TextView's text in quotes when it is not empty, and recurses into ViewGroup children. A view
     * that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.print(indent + view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.print(" \"" + ((TextView) view).getText() + "\"");
        }
        out.println();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
