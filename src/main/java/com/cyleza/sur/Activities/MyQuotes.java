/*
 * Lists the quotes the user added, read from AddQuoteDatabase, with search, editing, single
 * deletion and delete-all. Unlike the favorites screen, rows are loaded synchronously in onCreate,
 * and only adapter creation is posted with a short delay. The scroll listener is attached together
 * with the adapter. Edits go through UpdateMyQuote, started for result with request code 1, and
 * onActivityResult recreates the activity on that code so the list is read again. Deletions also
 * end in recreate(), so the screen always shows the current database contents, and ads load only
 * while the shared "AdsRemoved" flag is false.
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
import com.cyleza.sur.Adapters.MyQuotesAdapter;
import com.cyleza.sur.Database.AddQuoteDatabase;
import com.cyleza.sur.Interfaces.AddedQuotesRecyclerViewInterface;
import com.cyleza.sur.R;

import java.util.ArrayList;
import java.util.Objects;

public class MyQuotes extends AppCompatActivity implements AddedQuotesRecyclerViewInterface {
    /**
     * Same preference file name as the other screens, so every screen reads a single ads-removed
     * flag.
     */
    public static final String MY_PREFS_NAME = "rewardPref";

    /**
     * Parallel lists: index i in each holds the id, author and quote of the same database row, as
     * filled by storeDataFromDB.
     */
    ArrayList<String> quotesFromDB, authorsFromDB, idFromDB;
    CardView deleteAll;

    TextView noQuotesToShow;
    MyQuotesAdapter myQuotesAdapter;
    AddQuoteDatabase myDb;
    RecyclerView addedRecyclerView = null;

    /**
     * Loaded interstitial, or null when none is ready. It is reset to null after it is dismissed
     * or fails to show, so a later show request starts a new load.
     */
    private InterstitialAd mInterstitialAd = null;
    boolean isAdRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quotes);

        Toolbar myQuotesToolbar = findViewById(R.id.my_quotes_toolbar);
        setSupportActionBar(myQuotesToolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("My Quotes");

        // initialization must come first because storeDataFromDB writes into the lists and the
        // placeholder TextView it creates. getSharedPref must precede loadInterstitialAd and
        // loadBanner, which read isAdRemoved.
        initialization();
        storeDataFromDB();
        getSharedPref();
        // When the user has no added quotes, the database's id sequence for added quotes is reset.
        if (idFromDB.isEmpty()) {
            resetDbId();
        }
        // The adapter is created 4 ms later on the main thread, after onCreate returns;
        // myQuotesAdapter stays null until then.
        new Handler(Looper.getMainLooper()).postDelayed(this::callAdapter, 4);
        loadInterstitialAd();
        loadBanner();

        // idFromDB is already filled at this point, so an empty list means no added quotes exist
        // and only a toast is shown.
        deleteAll.setOnClickListener(view -> {
            if (idFromDB.isEmpty()) {
                Toast.makeText(MyQuotes.this, "No data to delete", Toast.LENGTH_SHORT).show();
            } else {
                confirmDialogue();
            }
        });
    }


    private void loadBanner() {
        if (!isAdRemoved) {
            AdView mAdView = findViewById(R.id.banner_adView_my_quotes);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void getSharedPref() {
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        isAdRemoved = preferences.getBoolean("AdsRemoved", false);
    }

    /**
     * Shows a ready ad; otherwise it starts a load, so this call shows nothing.
     */
    private void showInterstitialAd() {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(MyQuotes.this);
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Asynchronous: the callback stores the ad when it arrives, or sets the field to null on
     * failure. The whole request is skipped when ads are removed.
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
        // Each call to finish() plays the slide animation pair.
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
                // Filters the adapter's list on every text change; returning false keeps the
                // SearchView's default behaviour.
                myQuotesAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the edit started in onEditItemClick. recreate() reloads the list
        // whatever the result code, so returning without saving also reloads.
        if (requestCode == 1) {
            recreate();
        }
    }

    private void initialization() {
        quotesFromDB = new ArrayList<>();
        authorsFromDB = new ArrayList<>();
        idFromDB = new ArrayList<>();
        myDb = new AddQuoteDatabase(this);
        noQuotesToShow = findViewById(R.id.no_quotes_to_show_text_my_quotes);
        deleteAll = findViewById(R.id.my_quotes_delete_all_card);
        addedRecyclerView = findViewById(R.id.my_quotes_recyclerView);
    }

    /**
     * Column 0 is the id, 1 the author and 2 the quote. An empty cursor sets the placeholder and
     * leaves the lists empty. Otherwise each row appends one entry to all three lists and the
     * placeholder is cleared. The cursor is closed on both paths.
     */
    private void storeDataFromDB() {
        Cursor cursor = myDb.getAddedQuotesFromDB();
        if (cursor.getCount() == 0) {
            noQuotesToShow.setText("No data to show yet!");
        } else {
            while (cursor.moveToNext()) {
                idFromDB.add(cursor.getString(0));
                authorsFromDB.add(cursor.getString(1));
                quotesFromDB.add(cursor.getString(2));
            }
            noQuotesToShow.setText("");
        }
        cursor.close();
    }

    private void callAdapter() {
        // The activity serves both as the context and as the AddedQuotesRecyclerViewInterface
        // listener for row taps, edits and deletes.
        myQuotesAdapter = new MyQuotesAdapter(this, quotesFromDB, authorsFromDB, idFromDB, this);
        addedRecyclerView.setAdapter(myQuotesAdapter);
        // Scrolling down (dy > 0) hides the delete-all card and scrolling up (dy < 0) shows it
        // again. INVISIBLE keeps the card's space, so the rows do not jump.
        addedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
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

    private void confirmDialogue() {
        AlertDialog.Builder confirmDialogueBuilder = new AlertDialog.Builder(this);
        confirmDialogueBuilder.setTitle("Delete Confirmation");
        confirmDialogueBuilder.setMessage("Are you sure to delete all the quotes?");
        // Yes removes every added quote through deleteAll, shows an interstitial if one is loaded,
        // and recreates the screen to show the empty state.
        confirmDialogueBuilder.setPositiveButton("Yes", (dialogInterface, i) -> {
            AddQuoteDatabase db = new AddQuoteDatabase(MyQuotes.this);
            db.deleteAll();
            showInterstitialAd();
            recreate();
        });
        confirmDialogueBuilder.setNegativeButton("No", (dialogInterface, i) -> { });
        AlertDialog alertDialog = confirmDialogueBuilder.create();
        alertDialog.show();
    }

    /**
     * Called only when onCreate read no added quotes.
     */
    private void resetDbId() {
        myDb.resetDbIdAdded();
    }

    @Override
    public void onAddedQuoteClick(ArrayList<String> quotesList, String authorName, int position) {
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
    public void onEditItemClick(String quote, String author, String id) {
        // Started for result with request code 1, so returning from UpdateMyQuote recreates this
        // list with the edited text.
        Intent intent = new Intent(this, UpdateMyQuote.class);
        intent.putExtra("quote", quote);
        intent.putExtra("author", author);
        // The row id is passed as a String extra under "position", so UpdateMyQuote must read it
        // with getStringExtra.
        intent.putExtra("position", id);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onQuoteDeleteClick(String id) {
        AlertDialog.Builder confirmDialogueBuilder = new AlertDialog.Builder(this);
        confirmDialogueBuilder.setTitle("Delete Confirmation");
        confirmDialogueBuilder.setMessage("Are you sure to delete the quote?");
        confirmDialogueBuilder.setPositiveButton("Yes", (dialogInterface, i) -> {
            AddQuoteDatabase addQuoteDatabase = new AddQuoteDatabase(MyQuotes.this);
            addQuoteDatabase.deleteQuote(id);
            recreate();
        });

        confirmDialogueBuilder.setNegativeButton("No", (dialogInterface, i) -> {

        });
        AlertDialog alertDialog = confirmDialogueBuilder.create();
        alertDialog.show();
    }
}
