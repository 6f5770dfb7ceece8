package it.seltador.mobile.android.utente.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import it.seltador.mobile.android.utente.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the replacement backend, then the manifest's launcher activity as
 * Android would, lets it load, prints the texts on the screen and in the drawer, and saves the
 * screen as target/start-screen.png (drawer open: target/start-drawer.png).
 * Run: mvn -B -q test -Dtest=StartApp (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.startBackend();
        Activity app = AppRunner.launch();
        AppRunner.settle(3000);
        View screen = app.getWindow().getDecorView();
        System.out.println("Screen of " + app.getClass().getSimpleName() + ": " + AppRunner.texts(screen));
        AppRunner.screenshot(screen, new File("target/start-screen.png"));

        DrawerLayout drawer = (DrawerLayout) app.findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.openDrawer(Gravity.START);
            AppRunner.settle(500);
            System.out.println("Drawer: " + AppRunner.texts(app.findViewById(R.id.left_drawer)));
            AppRunner.screenshot(screen, new File("target/start-drawer.png"));
        }
        System.out.println("Saved target/start-screen.png");
    }
}
