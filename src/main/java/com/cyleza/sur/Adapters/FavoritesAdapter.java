package com.cyleza.sur.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Interfaces.FavoritesInterface;
import com.cyleza.sur.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The filter changes quotesFromDb, authorsFromDb and idFromDb together, so a row's author and id
 * stay with its quote.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> implements Filterable {
	Context context;
	int lastPosition = -1;
	ArrayList<String> quotesFromDb;
	ArrayList<String> authorsFromDb;
	ArrayList<String> idFromDb;
	private final FavoritesInterface favoritesInterface;
	ArrayList<String> quotesToFilter, authorsToFilter, idToFilter;
	String[] mColor;

	public FavoritesAdapter(Context context, ArrayList<String> quotesFromDb, ArrayList<String> authorsFromDb, ArrayList<String> idFromDb, FavoritesInterface favoritesInterface) {
		this.context = context;
		this.quotesFromDb = quotesFromDb;
		this.authorsFromDb = authorsFromDb;
		this.idFromDb = idFromDb;
		this.favoritesInterface = favoritesInterface;
		// These private copies are the source for every filter run. The FromDb lists are the
		// caller's own, and filtering clears and refills them in place.
		this.quotesToFilter = new ArrayList<>(quotesFromDb);
		this.authorsToFilter = new ArrayList<>(authorsFromDb);
		this.idToFilter = new ArrayList<>(idFromDb);
		this.mColor = getColors();


	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.single_favorite, parent, false);


		return new ViewHolder(view);

	}


	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Shows the 1-based position in the current list, so position 0 shows "1".
		holder.idPosition.setText(String.valueOf(position + 1));
		holder.fullQuote.setText(String.valueOf(quotesFromDb.get(position)));
		holder.fullAuthor.setText(String.valueOf(authorsFromDb.get(position)));


		// Colors to card background
		Random random = new Random();
		// A new colour is drawn on every bind, so a card can change colour when scrolled back into
		// view. The index runs from 0 to length-1.
		int i = random.nextInt(mColor.length);
		// Entries are six hex digits without '#', so the prefix is added to form "#RRGGBB".
		holder.quoteContainer.setCardBackgroundColor(Color.parseColor("#" + mColor[i]));
		setAnimation(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return quotesFromDb.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			// The indexes of the matching rows. An empty query matches every quote. Otherwise
			// matching is a case-insensitive substring test using the default locale.
			List<Integer> filteredList = new ArrayList<>();
			for (int i = 0; i < quotesToFilter.size(); i++) {
				if (quotesToFilter.get(i).toLowerCase().contains(charSequence.toString().toLowerCase())) {
					filteredList.add(i);
				}
			}
			FilterResults filterResults = new FilterResults();
			filterResults.values = filteredList;
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			quotesFromDb.clear();
			authorsFromDb.clear();
			idFromDb.clear();
			for (int i : (List<Integer>) filterResults.values) {
				quotesFromDb.add(quotesToFilter.get(i));
				authorsFromDb.add(authorsToFilter.get(i));
				idFromDb.add(idToFilter.get(i));
			}
			notifyDataSetChanged();
		}
	};


	// Class to hold views
	class ViewHolder extends RecyclerView.ViewHolder {
		TextView fullQuote, fullAuthor, idPosition;
		CardView quoteContainer;
		ImageView deleteQuote;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			// Finding id from xml layout of single favorite
			fullQuote = itemView.findViewById(R.id.my_favorite_single_full_quote);
			fullAuthor = itemView.findViewById(R.id.my_favorite_single_full_author);
			idPosition = itemView.findViewById(R.id.my_favorite_single_quote_number);
			quoteContainer = itemView.findViewById(R.id.my_favorite_single_quote_container);
			deleteQuote = itemView.findViewById(R.id.my_favorite_single_delete);

			// On click of item notify the listener
			quoteContainer.setOnClickListener(view -> favoritesInterface.onFavQuoteClick(quotesFromDb,authorsFromDb.get(getAdapterPosition()), getAdapterPosition()));

			// The id is looked up by adapter position in idFromDb, which filtering keeps in step.
			deleteQuote.setOnClickListener(view -> favoritesInterface.onFavQuoteDeleteClick(idFromDb.get(getAdapterPosition())));

		}
	}


	/**
	 * set scale animation on a bound view
	 *
	 * @param viewToAnimate which animate
	 * @param position      position of view being animate
	 */
	private void setAnimation(View viewToAnimate, int position) {
		// Animation is skipped only when the same position is bound twice in a row.
		if (position > lastPosition) {
			ScaleAnimation animation = new ScaleAnimation(
					.0f, 1.0f, .0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
			animation.setDuration(400);
			viewToAnimate.startAnimation(animation);
			lastPosition = position;
		} else if (position < lastPosition) {
			ScaleAnimation animation = new ScaleAnimation(
					.0f, 1.0f, .0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
			animation.setDuration(400);
			viewToAnimate.startAnimation(animation);
			lastPosition = position;
		}
	}


	/**
	 * Colors for card background
	 *
	 * @return array of colors
	 */
	private String[] getColors() {
		// Must stay non-empty, because random.nextInt(0) throws. Each entry must be a six-digit
		// RRGGBB value.
		return new String[]{"F44336", "E53935",  "D32F2F",  "C62828",  "B71C1C",  "FF5252",  "FF1744",  "D50000",
				"E91E63", "D81B60", "C2185B", "AD1457", "880E4F", "FF4081", "F50057", "C51162",
				"9C27B0", "8E24AA", "7B1FA2", "6A1B9A", "4A148C", "E040FB", "D500F9", "AA00FF",
				"673AB7", "5E35B1", "512DA8", "4527A0", "311B92", "7C4DFF", "651FFF", "6200EA",
				"3F51B5", "3949AB", "303F9F", "283593", "1A237E", "536DFE", "3D5AFE", "304FFE",
				"2196F3", "1E88E5", "1976D2", "1565C0", "0D47A1", "448AFF", "2979FF", "2962FF",
				"00796B", "00695C", "FFA000", "FF8F00", "FF6F00", "FFAB00", "FF9800", "FB8C00",
				"F57C00", "EF6C00", "E65100", "FFAB40", "FF9100", "FF6D00", "FF8A65", "FF7043",
				"FF5722", "F4511E", "E64A19", "D84315", "BF360C", "FF6E40", "FF3D00", "DD2600",
				"A1887F", "8D6E63", "795548", "6D4C41", "5D4037", "4E342E", "3E2723"};
	}

}
