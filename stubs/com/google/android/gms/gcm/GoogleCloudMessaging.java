package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.io.IOException;

/**
 * Stand-in for Google Cloud Messaging: no push server here. register gives a registration id made
 * from the sender id and the device's ANDROID_ID (the same one each time); unregister drops it.
 * Both block in the real service, and both refuse the main thread with IOException "MAIN_THREAD".
 */
public class GoogleCloudMessaging {

    /**
     * The device's current registration, shared by every instance.
     */
    private static volatile String registrationId;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /**
     * A new object on each call, whereas the library hands back one shared instance; the
     * registration is shared either way through the static field.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * "gcm-" + sender id + "-" + a hash of ANDROID_ID, e.g. gcm-123456789-1a2b3c4d.
     */
    public String register(String senderId) throws IOException {
        refuseMainThread();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        registrationId = "gcm-" + senderId + "-" + String.format("%08x", String.valueOf(androidId).hashCode());
        return registrationId;
    }

    public void unregister() throws IOException {
        refuseMainThread();
        registrationId = null;
    }

    private static void refuseMainThread() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
    }
}
