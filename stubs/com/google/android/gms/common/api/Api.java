package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API key type: names an API added to a GoogleApiClient along
 * with its options of type O.
 */
public final class Api<O> {
}
