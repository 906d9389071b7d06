/*
 * Callback carrying the name of the author whose row was tapped.
 */
package com.cyleza.sur.Interfaces;

public interface AuthorsRecyclerViewInterface {
    void OnAuthorClick(String authorName);
}
