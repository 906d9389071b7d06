/*
 * Wires eight buttons to start other activities. The two list buttons open the same names screen
 * with different intentComparison extras. The about button passes the web screen a packaged asset
 * address to load.
 */
package com.cyleza.sur.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyleza.sur.R;

/**
 * Home screen opened by SplashScreen: one button for each screen that nothing else opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.main_authors).setOnClickListener(view -> openNames("authors"));
        findViewById(R.id.main_categories).setOnClickListener(view -> openNames("categories"));
        findViewById(R.id.main_my_quotes).setOnClickListener(view -> open(MyQuotes.class));
        findViewById(R.id.main_favorites).setOnClickListener(view -> open(MyFavorites.class));
        findViewById(R.id.main_add_quote).setOnClickListener(view -> open(AddQuote.class));
        findViewById(R.id.main_quote_scheduler).setOnClickListener(view -> open(QuoteScheduler.class));
        findViewById(R.id.main_remove_ads).setOnClickListener(view -> open(RewardedActivity.class));
        // The web screen loads whatever URL arrives as filePath, so the about page is named only
        // by this asset address.
        findViewById(R.id.main_about).setOnClickListener(view -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("filePath", "file:///android_asset/about.html");
            startActivity(intent);
        });
    }

    /**
     * One NamesCategories screen shows either the authors list or the categories list, and this
     * string is what chooses between them.
     */
    private void openNames(String intentComparison) {
        Intent intent = new Intent(this, NamesCategories.class);
        intent.putExtra("intentComparison", intentComparison);
        startActivity(intent);
    }

    /**
     * For screens that read no extras.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
