/*
 * Lists the author or category names found as files under the "authors" and "categories" asset
 * folders, and opens Quotes for the tapped name. The "intentComparison" extra picks the mode:
 * "authors" or "categories" sets the toolbar title and posts the matching adapter setup. The same
 * value is passed on to Quotes. Display names are the asset file names with ".txt" removed,
 * sorted, and a banner ad loads unless the shared "AdsRemoved" flag is set.
 */
package com.cyleza.sur.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyleza.sur.Adapters.NamesAdapter;
import com.cyleza.sur.Interfaces.AuthorsRecyclerViewInterface;
import com.cyleza.sur.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NamesCategories extends AppCompatActivity implements AuthorsRecyclerViewInterface {

    /**
     * Same preference file as MyFavorites and MyQuotes, read here only for the ads-removed flag.
     */
    public static final String MY_PREFS_NAME = "rewardPref";
    private RecyclerView recyclerViewForAuthors;
    /**
     * Either "authors" or "categories", taken from the launching intent; it picks the list shown
     * and is forwarded to Quotes.
     */
    private String intentComparison;
    private NamesAdapter myAdapter;

    List<String> authorNames;
    List<String> categoriesNames;
    List<String> authorFileNames;
    List<String> categoriesFileNames;

    boolean isAdRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names_categories);

        Toolbar authorCategoriesToolbar = findViewById(R.id.authors_categories_toolbar);
        setSupportActionBar(authorCategoriesToolbar);

        recyclerViewForAuthors = findViewById(R.id.categories_recyclerview);
        // All four asset lists are built before the mode is known, so each asset folder is listed
        // twice, once with the extension stripped and once with it kept.
        authorNames = getAuthorsNames();
        categoriesNames = getCategoriesNames();
        authorFileNames = getAuthorFileNames();
        categoriesFileNames = getCategoriesFileNames();

        // getIntentData must run before the comparison below, which reads intentComparison. Any
        // value other than the two handled leaves the title unchanged and attaches no adapter.
        getSharedPref();
        getIntentData();

        if (this.intentComparison.equals("authors")){
            Objects.requireNonNull(getSupportActionBar()).setTitle("Authors");
            // The adapter is attached 4 ms later on the main thread, after onCreate returns;
            // myAdapter is null until then.
            new Handler(Looper.getMainLooper()).postDelayed(this::AdapterCallForAuthors, 4);
        } else if (this.intentComparison.equals("categories")){
            Objects.requireNonNull(getSupportActionBar()).setTitle("Categories");
            new Handler(Looper.getMainLooper()).postDelayed(this::AdapterCallForCategories, 4);
        }

        loadBanner();
    }


    private void loadBanner() {
        if (!isAdRemoved) {
            AdView mAdView = findViewById(R.id.banner_adView_names_categories);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void getSharedPref() {
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        isAdRemoved = preferences.getBoolean("AdsRemoved", false);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchViewItem = menu.findItem(R.id.search_item_id);
        SearchView searchView = (SearchView) searchViewItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the names held by whichever NamesAdapter was created for the current
                // mode.
                myAdapter.getFilter().filter(newText);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void getIntentData() {
        if (getIntent().hasExtra("intentComparison")){
            // Tells whether authors or categories are listed
            this.intentComparison = getIntent().getStringExtra("intentComparison");
        }
    }

    private void AdapterCallForAuthors() {
        myAdapter = new NamesAdapter(authorNames, this);
        recyclerViewForAuthors.setAdapter(myAdapter);
    }
    private void AdapterCallForCategories() {
        myAdapter = new NamesAdapter(categoriesNames, this);
        recyclerViewForAuthors.setAdapter(myAdapter);
    }
    /**
     * Lists the "authors" asset folder, strips ".txt" and sorts in natural String order, which is
     * case-sensitive. replaceAll reads ".txt" as a regex whose dot matches any character, so
     * "Plato.txt" becomes "Plato". For example, ["seneca.txt", "Plato.txt"] becomes ["Plato",
     * "seneca"], because uppercase letters sort before lowercase ones.
     */
    private List<String> getAuthorsNames(){
        String[] file_arr = null;
        try {
            file_arr = getAssets().list("authors");
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> file_list = new ArrayList<>(Arrays.asList(file_arr));

        for (int i = 0; i < file_list.size(); i++){
            String newText = file_list.get(i).replaceAll(".txt", "");
            file_list.set(i, newText);
        }
        Collections.sort(file_list);
        return file_list;
    }
    /**
     * Same steps as getAuthorsNames, applied to the "categories" asset folder.
     */
    private List<String> getCategoriesNames(){
        String[] file_arr = null;
        try {
            file_arr = getAssets().list("categories");
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> file_list = new ArrayList<>(Arrays.asList(file_arr));

        for (int i = 0; i < file_list.size(); i++){
            String newText = file_list.get(i).replaceAll(".txt", "");
            file_list.set(i, newText);
        }
        Collections.sort(file_list);
        return file_list;
    }
    /**
     * Keeps the full file names, extension included, sorted in the same case-sensitive order.
     */
    private List<String> getAuthorFileNames(){
        String[] file_arr = null;
        try {
            file_arr = getAssets().list("authors");
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> file_list = new ArrayList<>(Arrays.asList(file_arr));
        Collections.sort(file_list);
        return file_list;
    }
    private List<String> getCategoriesFileNames(){
        String[] file_arr = null;
        try {
            file_arr = getAssets().list("categories");
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> file_list = new ArrayList<>(Arrays.asList(file_arr));
        Collections.sort(file_list);
        return file_list;
    }


    @Override
    public void OnAuthorClick(String name) {
        Intent i = new Intent(NamesCategories.this, Quotes.class);
        i.putExtra("Name", name);
        i.putExtra("intentComparison", intentComparison);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }
}
