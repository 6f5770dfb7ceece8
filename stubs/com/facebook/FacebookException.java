package com.facebook;

/**
 * Stand-in for the Facebook SDK's error type (the stand-in never raises it).
 */
public class FacebookException extends RuntimeException {
}
