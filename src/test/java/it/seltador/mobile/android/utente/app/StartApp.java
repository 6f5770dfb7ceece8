/*
 * Runs the app once by hand rather than checking it. The class launches the app through AppRunner,
 * lets it load, prints the visible texts and writes a PNG of the screen. If the screen has a
 * drawer, it opens it, prints the drawer texts and writes a second PNG. Native graphics mode makes
 * the view draw real pixels into the bitmap.
 */
package it.seltador.mobile.android.utente.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import it.seltador.mobile.android.utente.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the replacement backend, then the manifest's launcher activity as
 * Android would, lets it load, prints the texts on the screen and in the drawer, and saves the
 * screen as target/start-screen.png (drawer open: target/start-drawer.png).
 * Run: mvn -B -q test -Dtest=StartApp (not part of the test suite).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRunner {

    @Test
    public void start() throws Exception {
        Activity app = launch();
        // Three seconds of settling give the start-up requests time to fill the screen before it
        // is read.
        settle(3000);
        View screen = app.getWindow().getDecorView();
        System.out.println("Screen of " + app.getClass().getSimpleName() + ": " + texts(screen));
        screenshot(screen, new File("target/start-screen.png"));

        DrawerLayout drawer = (DrawerLayout) app.findViewById(R.id.drawer_layout);
        // Only a launcher screen with a drawer gets the second capture.
        if (drawer != null) {
            drawer.openDrawer(Gravity.START);
            settle(500);
            System.out.println("Drawer: " + texts(app.findViewById(R.id.left_drawer)));
            screenshot(screen, new File("target/start-drawer.png"));
        }
        System.out.println("Saved target/start-screen.png");
    }

    /** Draws the view into a PNG file. */
    private static void screenshot(View view, File file) throws IOException {
        // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
        // height, as an unlaid-out view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Makes the target directory if needed; the path always has a parent here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
