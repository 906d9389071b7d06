/* Stand-in for Zomato's photofilters (not served here): keeps the added filter previews. */
package com.zomato.photofilters.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void clearThumbs() {
        thumbs.clear();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    /** Returns the added items in order, their images as given: the app's adapter filters them. */
    public static List<ThumbnailItem> processThumbs(Context context) {
        return new ArrayList<>(thumbs);
    }
}
