package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.common.http.BaseHttpManager;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.crypt.Encryption;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.http.dto.login.LoginData;
import it.seltador.mobile.android.common.model.field.Sport;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.utente.R;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, against the replacement backend, and waits for what the app
 * gets from the network: replies come back on other threads (AsyncTask, Ion) and are posted to the
 * main looper, which Robolectric only runs when it is idled.
 */
public class AppRunner {

    /**
     * Starts (once) and resets the backend to its data file. Also turns ButterKnife's clicks back
     * on: after a click they stay off until a runnable posted to the main looper runs, and one left
     * unrun by an earlier test of the same sandbox would keep them off.
     */
    public static void startBackend() throws ReflectiveOperationException {
        backend.BackendServer.start();
        backend.BackendServer.reset();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                step();
                if (condition.call()) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Runs what is due on the main looper, moving its clock on by 20 ms, then sleeps 20 ms. */
    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** Lets the requests under way come back: idles the main looper for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            do {
                step();
            } while (System.currentTimeMillis() < end);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the app's own token request and stores the authorization, as the login screen does. */
    public static void login(String email, String password) {
        final Context context = RuntimeEnvironment.getApplication();
        final Object[] reply = new Object[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", new Encryption(context).encrypt(password));
        BaseHttpManager.requestToken(context, new HttpNotification() {
            @Override
            public void onSuccess(Object data) {
                reply[0] = data;
            }

            @Override
            public void onFail(ErrorData errorData) {
                reply[0] = errorData;
            }
        }, params);
        waitFor(() -> reply[0] != null);
        new AuthSettings(context).setAuthorization(((LoginData) reply[0]).getAuth(context));
    }

    /** The manifest's launcher activity, created, started and resumed the way the launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        intent.setClassName(found.get(0).activityInfo.packageName, launcher.getName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The names of the sports in the home screen's spinner. */
    public static List<String> sports(Activity home) {
        Spinner what = (Spinner) home.findViewById(R.id.what);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < what.getCount(); i++) {
            names.add(((Sport) what.getItemAtPosition(i)).getName());
        }
        return names;
    }

    /** The texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "";
            if (text.isEmpty() && textView.getHint() != null) {
                text = "(" + textView.getHint() + ")";
            }
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
