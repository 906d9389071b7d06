package com.cyleza.sur.Interfaces;

/**
 * Reports a tapped row by its position and the author shown on it.
 */
public interface RecyclerViewClickInterface {
    void onItemClickForQuotes(int position, String author);
}
