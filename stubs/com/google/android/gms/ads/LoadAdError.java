/* Stand-in for Google Mobile Ads (not served here): a load that no ad filled. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
