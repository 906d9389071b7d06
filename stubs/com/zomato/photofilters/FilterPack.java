/* Stand-in for Zomato's photofilters (not served here): the pack of named filters. */
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * Four fixed filters here; the library's pack holds its own, larger set of named filters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Mono", new float[]{
                0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f}));
        filters.add(new Filter("Sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f}));
        filters.add(new Filter("Warm", new float[]{1.2f, 0, 0, 0, 1, 0, 0, 0, 0.8f}));
        filters.add(new Filter("Dim", new float[]{0.6f, 0, 0, 0, 0.6f, 0, 0, 0, 0.6f}));
        return filters;
    }
}
