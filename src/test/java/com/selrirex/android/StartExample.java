package com.selrirex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;

import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.WelcomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does (`mvn -B test -Dtest=StartExample`): the launcher screen with the
 * application class against the stand-in server on this machine, then the School, Forum and Me
 * tabs. Each screen's visible texts are printed and its picture saved in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        // the splash as it is first drawn, while its config loads
        ActivityController<WelcomeActivity_> start = Robolectric.buildActivity(WelcomeActivity_.class).create().start().postCreate(null);
        save(start.get(), "splash");
        WelcomeActivity_ splash = start.resume().visible().get();
        AppTestSupport.waitUntil(() -> splash.isFinishing());
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.viewPager);
        String[] names = {"school", "forum", "me"};
        for (int i = 0; i < names.length; i++) {
            tabs.setCurrentItem(i, false);
            long end = System.currentTimeMillis() + 2000;
            AppTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
            save(home, names[i]);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        if (screen.getWidth() == 0) { // not on screen yet: laid out at the screen's size
            DisplayMetrics size = activity.getResources().getDisplayMetrics();
            screen.measure(MeasureSpec.makeMeasureSpec(size.widthPixels, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size.heightPixels, MeasureSpec.EXACTLY));
            screen.layout(0, 0, size.widthPixels, size.heightPixels);
        }
        System.out.println("== " + name + ": " + String.join(" | ", AppTestSupport.visibleTexts(screen)));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
