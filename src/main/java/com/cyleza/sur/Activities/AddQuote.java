/*
 * Lets the user enter a quote and its author, stores the pair through AddQuoteDatabase and
 * confirms the save in a dialog. onCreate reads the ad flag from shared preferences before it
 * wires the save button and loads the banner. Both the banner and the dialog's ad check that flag,
 * so it must be read first. Closing the screen plays a slide transition.
 */
package com.cyleza.sur.Activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyleza.sur.Database.AddQuoteDatabase;
import com.cyleza.sur.R;

public class AddQuote extends AppCompatActivity {

    public static final String MY_PREFS_NAME = "rewardPref";
    EditText addQuote, addAuthor;
    CardView saveEdit;
    /**
     * Built during field initialization with the activity as its context, which happens before
     * onCreate runs.
     */
    AddQuoteDatabase myDB = new AddQuoteDatabase(this);
    boolean isAdRemoved = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_quote);
        addQuote = findViewById(R.id.add_quote);
        addAuthor = findViewById(R.id.add_author);
        saveEdit = findViewById(R.id.save_edit);
        // Must run before loadBanner, which reads isAdRemoved; otherwise the banner would always
        // load with the default false.
        getSharedPref();
        saveEdit.setOnClickListener(view -> saveDataToDatabase());
        loadBanner();
    }

    private void loadBanner() {
        if (!isAdRemoved) {
            AdView adView = findViewById(R.id.banner_adView_add_quote);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called right after finish so this animation pair replaces
        // the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getSharedPref() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // A missing key yields false, so ads show unless the flag was stored as true.
        isAdRemoved = prefs.getBoolean("AdsRemoved", false);
    }

    private void CustomDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddQuote.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflated with the content view as the layout parent but not attached to it;
        // builder.setView supplies it to the dialog instead.
        @SuppressLint("InflateParams") final View dialogView = getLayoutInflater().inflate(R.layout.custom_dialogue, viewGroup, false);
        TextView textView = dialogView.findViewById(R.id.textview_customDialogue);
        textView.setText(getResources().getString(R.string.quote_saved_success));
        if (!isAdRemoved) {
            AdView adView = dialogView.findViewById(R.id.banner_adView_custom_dialogue);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void saveDataToDatabase() {
        // Each branch re-reads and trims both fields, so whitespace-only input counts as empty.
        // For example, quote "  " with author "Seneca" shows "Quote field is empty".
        if (addQuote.getText().toString().trim().isEmpty() && !addAuthor.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Quote field is empty", Toast.LENGTH_SHORT).show();
        } else if (!addQuote.getText().toString().trim().isEmpty() && addAuthor.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Author field is empty", Toast.LENGTH_SHORT).show();

        } else if (addQuote.getText().toString().trim().isEmpty() && addAuthor.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "No data is entered", Toast.LENGTH_SHORT).show();

        } else {
            // Only reached when both trimmed fields are non-empty.
            String quote = addQuote.getText().toString().trim();
            String author = addAuthor.getText().toString().trim();
            myDB.addQuote(quote, author);
            // Both fields are cleared after the insert so the next entry starts blank, and then
            // the success dialog appears.
            addAuthor.setText("");
            addQuote.setText("");
            CustomDialogue();
        }
    }
}
