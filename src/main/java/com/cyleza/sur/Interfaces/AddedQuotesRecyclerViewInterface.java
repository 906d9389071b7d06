/*
 * Callbacks for added-quote rows: open a quote within its list, edit it, or delete it by id.
 */
package com.cyleza.sur.Interfaces;

import java.util.ArrayList;

public interface AddedQuotesRecyclerViewInterface {
    void onAddedQuoteClick(ArrayList<String> quotesList, String authorName, int position);
    void onEditItemClick(String quote, String author, String id);
    void onQuoteDeleteClick(String id);

}
