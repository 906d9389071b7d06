/*
 * Shows the quotes of one author or category as a sorted list, reading one quote per line from the
 * asset file authors/<Name>.txt or categories/<Name>.txt. The Name and intentComparison extras
 * choose the file and set the toolbar title. The list goes to QuotesAdapter, whose filter the
 * search box drives, and a tap hands the whole list with the tapped position and author to Editor.
 * The banner ad loads unless the AdsRemoved flag is set.
 */
package com.cyleza.sur.Activities;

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
import com.cyleza.sur.Adapters.QuotesAdapter;
import com.cyleza.sur.Interfaces.RecyclerViewClickInterface;
import com.cyleza.sur.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;

public class Quotes extends AppCompatActivity implements RecyclerViewClickInterface {

    public static final String MY_PREFS_NAME = "rewardPref";
    /**
     * Filled once in onCreate and also handed to Editor on each tap, so it carries getQuotes'
     * sorted order.
     */
    private List<String> quotes = null;
    private String fileName = null;
    /**
     * Only "authors" or "categories" produce a list; any other value, or a missing extra, leaves
     * the screen without an adapter.
     */
    private String INTENT_COMPARISON_UNIT = null;
    private RecyclerView recyclerView = null;
    private QuotesAdapter myAdapter = null;
    boolean isAdRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);

        Toolbar toolbar = findViewById(R.id.toolbar_quotes);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Quotes");

        recyclerView = findViewById(R.id.recyclerView_quotes);

        getSharedPref();
        // Runs before the branch so fileName and INTENT_COMPARISON_UNIT are set; calling equals on
        // the literals tolerates both being null.
        getIntentData();

        if ("authors".equals(INTENT_COMPARISON_UNIT)) {
            getAuthorQuotesFromFile();
            Objects.requireNonNull(getSupportActionBar()).setTitle(fileName);
            Handler handler = new Handler(Looper.getMainLooper());
            // The adapter is attached from a main-looper message posted 3 ms later, so myAdapter
            // is null until that message runs.
            handler.postDelayed(() -> adapterCall(quotes, fileName), 3);
        } else if ("categories".equals(INTENT_COMPARISON_UNIT)) {
            getCategoriesQuotesFromFile();
            Objects.requireNonNull(getSupportActionBar()).setTitle(fileName);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> adapterCall(quotes, fileName), 3);
        }

        loadBanner();
    }

    private void loadBanner() {
        if (!isAdRemoved) {
            AdView adView = findViewById(R.id.banner_adView_quotes);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void getSharedPref() {
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        isAdRemoved = preferences.getBoolean("AdsRemoved", false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.search_item_id);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; returning false leaves the SearchView's own handling
                // in place.
                myAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    private void getAuthorQuotesFromFile() {
        quotes = getQuotes("authors/" + fileName + ".txt");
    }

    private void getCategoriesQuotesFromFile() {
        quotes = getQuotes("categories/" + fileName + ".txt");
    }

    private void getIntentData() {
        // Both extras must be present; otherwise both fields stay null.
        if (getIntent().hasExtra("Name") && getIntent().hasExtra("intentComparison")) {
            fileName = getIntent().getStringExtra("Name");
            INTENT_COMPARISON_UNIT = getIntent().getStringExtra("intentComparison");
        }
    }

    private void adapterCall(List<String> list, String name) {
        myAdapter = new QuotesAdapter(list, name, this, Quotes.this);
        recyclerView.setAdapter(myAdapter);
    }

    /**
     * Reads the asset line by line, each line one quote, then sorts in String natural order, which
     * compares char codes, so "Zeal" comes before "apple". If the file can't be opened or read,
     * the error is printed and the lines read so far, possibly none, are returned sorted.
     */
    private List<String> getQuotes(String filename) {
        List<String> list = new ArrayList<>();
        Scanner sc = null;
        InputStream inputStream = null;
        try {
            inputStream = getResources().getAssets().open(filename);
            sc = new Scanner(inputStream);
            while (sc.hasNextLine()) {
                list.add(sc.nextLine());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sc != null) {
                sc.close();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        Collections.sort(list);
        return list;
    }

    @Override
    public void onItemClickForQuotes(int position, String author) {
        Intent intent = new Intent(Quotes.this, Editor.class);
        Bundle bundle = new Bundle();
        // The cast holds because getQuotes always returns an ArrayList.
        bundle.putStringArrayList("quotesList", (ArrayList<String>) quotes);
        bundle.putInt("position", position);
        bundle.putString("author", author);
        intent.putExtras(bundle);
        // If an Editor is already in the task, the activities above it are cleared and that
        // instance receives this intent through onNewIntent rather than being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
