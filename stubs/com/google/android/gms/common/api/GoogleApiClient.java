package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' API client: nothing to connect to; a client managed by its
 * activity counts as connected at once, and no connection ever fails.
 */
public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private boolean autoManaged;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.autoManaged = true;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, autoManaged);
        }
    }

    private final Context context;
    /**
     * Fixed at build: auto-managed means connected for good, whereas the library connects in
     * onStart and disconnects in onStop; any other client never connects.
     */
    private final boolean connected;

    private GoogleApiClient(Context context, boolean connected) {
        this.context = context;
        this.connected = connected;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }
}
