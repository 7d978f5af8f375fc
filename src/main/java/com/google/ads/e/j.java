/*
 * Delegates to i.a with the same arguments, then lets web media play without a user gesture.
 */
package com.google.ads.e;

import android.annotation.TargetApi;
import android.webkit.WebSettings;

import com.google.ads.ap;

@TargetApi(17)
public final class j {
  
  public static void a(WebSettings settings, ap listener) {
    i.a(settings, listener);
    settings.setMediaPlaybackRequiresUserGesture(false);
  }
}
