package com.google.ads;

/**
 * Stand-in for the Google ads SDK's listener type that its WebView helpers are handed.
 */
public interface ap {
}
