/*
 * Robolectric tests that start the phone home activity and the TV home activity on fixed screen
 * qualifiers and let queued main-thread work run. Each then prints every shown, non-empty text and
 * saves the window's decor view as a PNG under target. The phone test also prints the drawer menu
 * titles first. NATIVE graphics mode makes the drawing produce real pixels. Each test ends by
 * taking its activity through pause, stop and destroy.
 */
package com.alnerix.justcatstv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnerix.justcatstv.mobile.activities.MobiHome;
import com.alnerix.justcatstv.tv.activities.TVHome;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The README's start commands: opens a launcher screen as Android does, prints its texts, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void phone() throws Exception {
        // setup() takes the activity through create, start, resume and visible before the view is
        // inspected.
        ActivityController<MobiHome> controller = Robolectric.buildActivity(MobiHome.class).setup();
        MobiHome home = controller.get();
        settle();
        NavigationView nav = home.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            System.out.println("drawer: " + item.getTitle());
        }
        show(home, "target/phone.png");
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void tv() throws Exception {
        ActivityController<TVHome> controller = Robolectric.buildActivity(TVHome.class).setup();
        settle();
        show(controller.get(), "target/tv.png");
        controller.pause().stop().destroy();
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of a 100 ms sleep followed by draining the main looper, about one second in
        // all, give work from other threads time to post results; a single idle would run only
        // what was already queued.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap matches the decor view's laid-out size; Bitmap.createBitmap throws if either
        // side is 0.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is relative to the working directory, so the absolute path shows where the
        // picture went.
        System.out.println("picture: " + new File(png).getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
