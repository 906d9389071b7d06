/*
 * Lets the user edit or delete one stored quote. onCreate runs its steps in a fixed order: it
 * reads the ad flag, opens AddQuoteDatabase, finds the views, reads the intent extras, fills the
 * fields, wires the two buttons and loads the banner. The row id taken from the "position" extra
 * is the key for both updateQuote and deleteQuote. Saving first passes a series of checks on the
 * edited text, and deleting asks for confirmation first.
 */
package com.cyleza.sur.Activities;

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

public class UpdateMyQuote extends AppCompatActivity {
	CardView updateButton;
	CardView deleteButton;
	EditText updateQuote, updateAuthor;
	private AddQuoteDatabase myDb;
	String quoteOld, authorOld, id;

	/**
	 * Comes from the "AdsRemoved" key in rewardPref. It defaults to false, which means banners are
	 * loaded.
	 */
	boolean isAdRemoved = false;
	public static final String MY_PREFS_NAME = "rewardPref";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_quote);
		// This must run before loadBanner and before any dialog is built, because both read
		// isAdRemoved.
		getSharedPref();
		myDb = new AddQuoteDatabase(UpdateMyQuote.this);
		// The views must be found before setEditTextOldData writes to them and before the click
		// listeners are attached.
		initialize(); // Find id's
		getIntentData(); // Get intent data
		setEditTextOldData();   // Set old data to edit text
		updateButton.setOnClickListener(view -> getEditTextNewDataToDb());

		deleteButton.setOnClickListener(view -> confirmDialogue());

		loadBanner();
	}


	private void loadBanner() {
		if (!isAdRemoved) {
			AdView adView = findViewById(R.id.banner_adView_update_quote);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	private void getSharedPref() {
		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		isAdRemoved = prefs.getBoolean("AdsRemoved", false);
	}

	private void setEditTextOldData() {
		updateQuote.setText(quoteOld);
		updateAuthor.setText(authorOld);
	}

	/**
	 * Builds the success dialog from custom_dialogue. The content view is passed only so the
	 * inflated layout gets layout params; with attachToRoot false it is not added to the screen.
	 * The dialog's own banner loads only when ads are not removed.
	 */
	private void CustomDialogue() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ViewGroup viewGroup = findViewById(android.R.id.content);
		View dialogView = getLayoutInflater().inflate(R.layout.custom_dialogue, viewGroup, false);
		AdView adView = dialogView.findViewById(R.id.banner_adView_custom_dialogue);
		TextView textView = dialogView.findViewById(R.id.textview_customDialogue);
		textView.setText(getResources().getString(R.string.quote_updated_success));

		if (!isAdRemoved) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		builder.setView(dialogView);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


	/**
	 * The checks run in order, and only the first one that fails shows a toast. For the save to be
	 * refused as unchanged, both fields must equal their old values. For example, if only the
	 * author is edited, the update goes ahead.
	 */
	private void getEditTextNewDataToDb() {

		if (updateQuote.getText().toString().trim().isEmpty()
				&& updateAuthor.getText().toString().trim().isEmpty()) {
			Toast.makeText(this, "No data entered", Toast.LENGTH_SHORT).show();
		} else if (updateQuote.getText().toString().trim().isEmpty()) {
			Toast.makeText(this, "Quote field is empty", Toast.LENGTH_SHORT).show();
		} else if (updateAuthor.getText().toString().trim().isEmpty()) {
			Toast.makeText(this, "Author field is empty", Toast.LENGTH_SHORT).show();
		} else if (updateQuote.getText().toString().trim().equals(quoteOld)
				&& updateAuthor.getText().toString().trim().equals(authorOld)) {
			Toast.makeText(this, "No data is changed", Toast.LENGTH_SHORT).show();

		} else {
			// The activity stays open after saving, so the fields keep the new text and quoteOld
			// and authorOld still hold the values read from the intent.
			updateData();
			CustomDialogue();
		}
	}


	/**
	 * All three extras must be present. If any is missing, none are read, the fields stay empty
	 * and id stays null.
	 */
	private void getIntentData() {
		if (getIntent().hasExtra("quote")
				&& getIntent().hasExtra("author")
				&& getIntent().hasExtra("position")) {
			quoteOld = getIntent().getStringExtra("quote");
			authorOld = getIntent().getStringExtra("author");
			id = getIntent().getStringExtra("position");
		}
	}

	private void initialize() {
		updateAuthor = findViewById(R.id.update_author_edit_text);
		updateQuote = findViewById(R.id.update_quote_edit_text);
		updateButton = findViewById(R.id.update_save_card);
		deleteButton = findViewById(R.id.update_delete_button);

	}


	/**
	 * Saves the trimmed text under the row id received from the intent.
	 */
	private void updateData() {

		myDb.updateQuote(updateQuote.getText().toString().trim(), updateAuthor.getText().toString().trim(), id);
	}


	private void confirmDialogue() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete Confirmation");
		builder.setMessage("Are you sure to delete this quote?");
		// "Yes" deletes the row with the intent's id and closes this screen. "No" does nothing, so
		// the dialog simply closes.
		builder.setPositiveButton("Yes", (dialog, which) -> {
			myDb.deleteQuote(id);
			UpdateMyQuote.this.finish();

		});
		builder.setNegativeButton("No", (dialog, which) -> {
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();


	}


}
