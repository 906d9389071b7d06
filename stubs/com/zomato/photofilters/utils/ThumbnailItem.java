/* Stand-in for Zomato's photofilters (not served here): one filter preview. */
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    /** Leaves the image as it is until a filter is set. */
    public Filter filter = new Filter();
}
