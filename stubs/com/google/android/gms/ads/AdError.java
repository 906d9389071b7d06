/* Stand-in for Google Mobile Ads (not served here): an ad that could not be shown or loaded. */
package com.google.android.gms.ads;

public class AdError {
}
