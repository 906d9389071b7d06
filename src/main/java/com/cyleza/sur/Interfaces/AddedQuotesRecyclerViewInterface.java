package com.cyleza.sur.Interfaces;

import java.util.ArrayList;

/**
 * Callbacks from the added-quotes list: open, edit or delete an entry.
 */
public interface AddedQuotesRecyclerViewInterface {
    void onAddedQuoteClick(ArrayList<String> dataList, String text, int position);
    void onEditItemClick(String node, String text, String data);
    void onQuoteDeleteClick(String text);

}
