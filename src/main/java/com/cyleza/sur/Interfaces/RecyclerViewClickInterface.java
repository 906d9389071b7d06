package com.cyleza.sur.Interfaces;

/**
 * Reports a tapped row by its position and a string.
 */
public interface RecyclerViewClickInterface {
    void onItemClickForQuotes(int position, String dataList);
}
