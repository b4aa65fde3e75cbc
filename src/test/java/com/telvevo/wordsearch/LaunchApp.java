package com.telvevo.wordsearch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts one app under Robolectric with stubs/PromoServer.java serving, lets its main menu come up
 * and saves a PNG of the screen under target/. Not one of the tests:
 * mvn -B -q test -Dtest=LaunchApp -Dapp=en (or -Dapp=pt for the Portuguese app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("app", "en");
        AppDriver.startPromoServer();
        try {
            Activity activity = AppDriver.start(name.equals("pt") ? AppDriver.PORTUGUESE : AppDriver.ENGLISH);
            AppDriver.await(() -> ((ImageView) activity.findViewById(R.id.adImageView)).getDrawable() != null);
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target", name + "-main-menu.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main menu: " + file);
        } finally {
            AppDriver.stopPromoServer();
        }
    }
}
