/*
 * Robolectric tests of browsing. The names screen lists authors or categories, filters them by
 * search and opens the quotes screen for a tapped name. The quotes screen lists, numbers and
 * filters that name's quotes, and opens the editor with the whole list and the tapped position.
 * Each test launches a screen through open with string extras, then checks the rows and the intent
 * a tap starts.
 */
package com.cyleza.sur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Activities.Editor;
import com.cyleza.sur.Activities.NamesCategories;
import com.cyleza.sur.Activities.Quotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * The quotes expected for this author, in display order. The editor intent is expected to
     * carry exactly this list as quotesList.
     */
    private static final List<String> MANDELA = Arrays.asList(
            "A critical, independent and investigative press is the lifeblood of any democracy.",
            "A garden was one of the few things in prison that one could control. To plant a seed, watch it grow, to tend it then harvest it, offered a simple but enduring satisfaction. The sense of being the custodian of this small patch of earth offered a taste of freedom.",
            "A good head and a good heart are always a formidable combination.");

    /**
     * extras is read as key and value pairs, so its length must be even; an odd count makes
     * extras[i + 1] throw ArrayIndexOutOfBoundsException. setup() drives the activity through
     * create, start and resume before it is returned.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Ui.idle(10);
        return activity;
    }

    private static void search(Toolbar toolbar, int itemId, String query) {
        // The search box is the action view of a toolbar menu item. setQuery with submit false
        // only changes the text, so these checks expect filtering to follow the typed text without
        // a submit.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(itemId).getActionView();
        searchView.setQuery(query, false);
    }

    @Test
    public void namesAreListedSortedSearchedAndOpenTheirQuotes() {
        // Both lists use the same recycler view and row text ids; only the intentComparison extra
        // differs, and categories also come out alphabetical.
        NamesCategories categories = open(NamesCategories.class, "intentComparison", "categories");
        RecyclerView categoryList = categories.findViewById(R.id.categories_recyclerview);
        assertEquals(Arrays.asList("Art", "Education", "Life"),
                Ui.texts(categoryList, R.id.authors_categories_single__full_author_text_view));

        NamesCategories authors = open(NamesCategories.class, "intentComparison", "authors");
        RecyclerView list = authors.findViewById(R.id.categories_recyclerview);
        int names = R.id.authors_categories_single__full_author_text_view;
        assertEquals(Arrays.asList("Mahatma Gandhi", "Nelson Mandela", "Pablo Picasso"), Ui.texts(list, names));

        Toolbar toolbar = authors.findViewById(R.id.authors_categories_toolbar);
        search(toolbar, R.id.search_item_id, "PAB");
        // The upper-case query "PAB" still matches a mixed-case name, so the filter ignores case.
        Ui.waitFor(() -> Ui.texts(list, names).equals(Collections.singletonList("Pablo Picasso")));
        // Clearing the query brings back all three names.
        search(toolbar, R.id.search_item_id, "");
        Ui.waitFor(() -> Ui.texts(list, names).size() == 3);

        // Row 1 of the sorted list is the second name. Its tap must start Quotes with that name
        // and the list kind, the same extras the quotes tests pass in.
        Ui.rows(list).get(1).performClick();
        Intent quotes = shadowOf(authors).getNextStartedActivity();
        assertEquals(Quotes.class.getName(), quotes.getComponent().getClassName());
        assertEquals("Nelson Mandela", quotes.getStringExtra("Name"));
        assertEquals("authors", quotes.getStringExtra("intentComparison"));
    }

    @Test
    public void quotesAreSortedNumberedSearchedAndOpenTheEditor() {
        Quotes quotes = open(Quotes.class, "Name", "Nelson Mandela", "intentComparison", "authors");
        RecyclerView list = quotes.findViewById(R.id.recyclerView_quotes);
        assertEquals(MANDELA, Ui.texts(list, R.id.all_quotes_single_full_quote));
        // Numbers shown on rows start at 1. The editor instead gets a 0-based position, so the
        // third row gives position 2.
        assertEquals(Arrays.asList("1", "2", "3"), Ui.texts(list, R.id.all_quotes_single_quote_number));
        assertEquals(Collections.nCopies(3, "Nelson Mandela"), Ui.texts(list, R.id.all_quotes_single_full_author));

        search(quotes.findViewById(R.id.toolbar_quotes), R.id.search_item_id, "garden");
        Ui.waitFor(() -> Ui.rows(list).size() == 1);
        assertEquals(MANDELA.get(1), Ui.texts(list, R.id.all_quotes_single_full_quote).get(0));
        search(quotes.findViewById(R.id.toolbar_quotes), R.id.search_item_id, "");
        Ui.waitFor(() -> Ui.rows(list).size() == 3);

        // The click listener sits on the row's container view, so that view is the one clicked.
        Ui.rows(list).get(2).findViewById(R.id.all_quotes_single_quote_container).performClick();
        Intent editor = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
        Bundle extras = editor.getExtras();
        assertEquals(MANDELA, extras.getStringArrayList("quotesList"));
        assertEquals(2, extras.getInt("position"));
        assertEquals("Nelson Mandela", extras.getString("author"));
    }

    @Test
    public void categoryQuotesComeFromTheirFolderAndAMissingFileGivesNone() {
        Quotes art = open(Quotes.class, "Name", "Art", "intentComparison", "categories");
        // A category name opens its own quotes; Art has three.
        assertEquals(3, Ui.rows(art.findViewById(R.id.recyclerView_quotes)).size());

        // An unknown author leaves the list empty instead of failing the launch.
        Quotes missing = open(Quotes.class, "Name", "Nobody", "intentComparison", "authors");
        assertTrue(Ui.rows(missing.findViewById(R.id.recyclerView_quotes)).isEmpty());
    }
}
