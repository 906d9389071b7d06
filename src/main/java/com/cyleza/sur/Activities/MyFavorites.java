/*
 * Shows the user's saved favorite quotes in a searchable list read from AddQuoteDatabase, with
 * deletion of one favorite or all of them, plus optional banner and interstitial ads. onCreate
 * wires the views and reads the ad-removal flag, then posts a short delayed task. That task fills
 * three parallel lists (id, author, quote) from the database and hands them to FavoritesAdapter.
 * The adapter calls back through FavoritesInterface to open a quote in Editor or to delete it.
 * Every deletion ends in recreate(), so the list is always rebuilt from the database instead of
 * being edited in place.
 */
package com.cyleza.sur.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cyleza.sur.Adapters.FavoritesAdapter;
import com.cyleza.sur.Database.AddQuoteDatabase;
import com.cyleza.sur.Interfaces.FavoritesInterface;
import com.cyleza.sur.R;

import java.util.ArrayList;
import java.util.Objects;

public class MyFavorites extends AppCompatActivity implements FavoritesInterface {

    /**
     * Preference file holding the "AdsRemoved" flag; MyQuotes and NamesCategories use the same
     * name, so all three screens read one flag.
     */
    public static final String MY_PREFS_NAME = "rewardPref";

    FavoritesAdapter favoritesAdapter;
    AddQuoteDatabase myDb;

    RecyclerView favoritesRecyclerView;
    TextView noQuotesToShow;
    CardView deleteAll;

    /**
     * Parallel lists filled row by row in storeDataFromDB: the same index in each describes one
     * favorite, and idFromDB.isEmpty() serves as the "no favorites" test.
     */
    ArrayList<String> quotesFromDB, authorsFromDB, idFromDB;


    /**
     * Holds a loaded interstitial until it is shown; null means none is ready, and the callbacks
     * reset it to null after it is dismissed or fails to show.
     */
    private InterstitialAd mInterstitialAd = null;
    /**
     * Set from shared preferences in getSharedPref; when true, neither a banner nor an
     * interstitial request is made.
     */
    boolean isAdRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);

        Toolbar myFavToolbar = findViewById(R.id.my_fav_toolbar);
        setSupportActionBar(myFavToolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Favorites");

        // initialization must run first because storeDataFromDB and the listeners use the views
        // and lists it creates, and getSharedPref must run before the ad loaders below read
        // isAdRemoved.
        initialization();
        getSharedPref();

        // Loading and binding are posted with a 4 ms delay onto the main looper, so they run after
        // onCreate returns; until then idFromDB is empty and favoritesAdapter is null.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            storeDataFromDB();
            // With no favorite rows left, the database helper resets the id sequence for
            // favorites.
            if (idFromDB.isEmpty()) {
                resetDbId();
            }
            callAdapter();
        }, 4L);

        loadInterstitialAd();
        loadBanner();

        // The empty check reads idFromDB, which holds only the rows loaded by the posted task;
        // with nothing loaded, a toast is shown instead of the dialog.
        deleteAll.setOnClickListener(view -> {
            if (idFromDB.isEmpty()) {
                Toast.makeText(MyFavorites.this, "No data to delete", Toast.LENGTH_SHORT).show();
            } else {
                confirmDialogue();
            }
        });

        favoritesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the vertical scroll delta: a positive value (scrolling down) hides the
                // delete-all card and a negative one shows it again. INVISIBLE keeps the card's
                // layout space, so the list does not shift.
                if (dy > 0) {
                    if (deleteAll.isShown())
                        deleteAll.setVisibility(View.INVISIBLE);
                } else if (dy < 0) {
                    if (!deleteAll.isShown())
                        deleteAll.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void loadBanner() {
        if (!isAdRemoved) {
            AdView mAdView = findViewById(R.id.banner_adView_favorites);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void getSharedPref() {
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        isAdRemoved = preferences.getBoolean("AdsRemoved", false);
    }

    /**
     * Shows the ad only if one has already loaded; otherwise this call just starts a load, shows
     * nothing, and a later call may find the ad ready.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MyFavorites.this);
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Loading is asynchronous: the callback below stores the ad when it arrives, or leaves the
     * field null on failure. Nothing is requested when ads are removed.
     */
    public void loadInterstitialAd() {
        if (!isAdRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on each call to finish(), so every close of this screen uses the slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_delete_my_quotes, menu);
        MenuItem searchViewItem = menu.findItem(R.id.search_my_quotes);
        SearchView searchView = (SearchView) searchViewItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change re-filters the adapter's list; returning false leaves the
                // SearchView's default handling in place.
                favoritesAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, recreate() runs onCreate again and so reloads the favorites from the
        // database; resultCode and data are ignored.
        if (requestCode == 1) {
            recreate();
        }
    }

    public void resetDbId() {
        myDb.resetDbIdFavorites();
    }

    public void initialization() {
        favoritesRecyclerView = findViewById(R.id.fav_recyclerView);
        quotesFromDB = new ArrayList<>();
        authorsFromDB = new ArrayList<>();
        idFromDB = new ArrayList<>();
        myDb = new AddQuoteDatabase(this);
        noQuotesToShow = findViewById(R.id.no_quotes_to_show_text_fav);
        deleteAll = findViewById(R.id.my_fav_delete_all_card);
    }

    /**
     * Reads column 0 as the id, 1 as the author and 2 as the quote of each row. On an empty cursor
     * the placeholder text is set and the lists stay empty. If reading a row throws, the exception
     * is printed and the loop moves on to the next row. The cursor is closed on both paths.
     */
    public void storeDataFromDB() {
        Cursor cursor = myDb.getFavoriteQuotesFromDB();
        if (cursor.getCount() == 0) {
            noQuotesToShow.setText("No data to show yet!");
        } else {
            while (cursor.moveToNext()) {
                try {
                    idFromDB.add(cursor.getString(0));
                    authorsFromDB.add(cursor.getString(1));
                    quotesFromDB.add(cursor.getString(2));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            noQuotesToShow.setText("");
        }
        cursor.close();
    }

    public void callAdapter() {
        // The activity is passed both as the context and as the FavoritesInterface listener that
        // receives tap and delete events.
        favoritesAdapter = new FavoritesAdapter(this, quotesFromDB, authorsFromDB, idFromDB, this);
        favoritesRecyclerView.setAdapter(favoritesAdapter);
    }

    private void confirmDialogue() {
        AlertDialog.Builder confirmDialogueBuilder = new AlertDialog.Builder(this);
        confirmDialogueBuilder.setTitle("Delete Confirmation");
        confirmDialogueBuilder.setMessage("Are you sure to delete all the favorite quotes?");
        // Yes deletes every favorite, shows an interstitial if one is loaded, then recreates the
        // screen so the empty list and the placeholder text appear.
        confirmDialogueBuilder.setPositiveButton("Yes", (dialogInterface, i) -> {
            AddQuoteDatabase db = new AddQuoteDatabase(MyFavorites.this);
            db.deleteAllFavorites();
            showInterstitialAd();
            recreate();
        });

        // No does nothing beyond closing the dialog.
        confirmDialogueBuilder.setNegativeButton("No", (dialogInterface, i) -> {

        });
        AlertDialog alertDialog = confirmDialogueBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onFavQuoteClick(ArrayList<String> quotesList, String authorName, int position) {

        Intent intent = new Intent(this, Editor.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("quotesList", quotesList);
        bundle.putInt("position", position);
        bundle.putString("author", authorName);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onFavQuoteDeleteClick(String id) {
        AddQuoteDatabase addQuoteDatabase = new AddQuoteDatabase(MyFavorites.this);
        addQuoteDatabase.deleteFavoriteQuote(id);
        recreate();
    }
}
