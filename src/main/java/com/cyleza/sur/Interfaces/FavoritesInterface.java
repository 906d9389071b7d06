/*
 * Callbacks for opening a favorite quote within its list, or deleting it by id.
 */
package com.cyleza.sur.Interfaces;

import java.util.ArrayList;

public interface FavoritesInterface {
    void onFavQuoteClick(ArrayList<String> quotesList, String authorName, int position);
    void onFavQuoteDeleteClick(String id);
}
