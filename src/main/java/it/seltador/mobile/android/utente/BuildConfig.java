package it.seltador.mobile.android.utente;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "it.seltador.mobile.android.app4fun";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "app4funFlavors";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
