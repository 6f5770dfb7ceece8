package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' call status: the stand-in calls always succeed, so it carries
 * nothing.
 */
public final class Status {
}
