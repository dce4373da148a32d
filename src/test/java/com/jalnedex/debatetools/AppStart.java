/*
 * Starts the app the way a device launcher would, inside Robolectric with native graphics, and
 * saves a picture of its first screen. The local tournament site is served first on a free port,
 * and the JVM's http proxy is pointed at it through PairingsTest.proxyTo. Media sources get a
 * fixed length so players can be prepared. The launcher activity is then looked up from the
 * manifest through the package manager rather than named in code.
 */
package com.jalnedex.debatetools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import tabroom.TabroomStub;

/**
 * Starts the app on its host here: the tournament website's stand-in with the proxy pointed at it,
 * then the manifest's launcher activity, whose screen is saved to target/home.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        HttpServer site = TabroomStub.start(0, Paths.get("stubs/tabroom/tournaments.txt"));
        PairingsTest.proxyTo(site.getAddress().getPort());
        // Every data source reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, which
        // lays out the decor view so it has the width and height the bitmap is sized from.
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, the module folder when run through Maven.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        site.stop(0);
    }
}
