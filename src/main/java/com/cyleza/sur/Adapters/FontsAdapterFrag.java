/*
 * Lists font files from the assets fonts folder, drawing each row's text in its own font. Tapping
 * a row sends a Typeface for that file to the listener and moves the single highlight to the
 * tapped row. selectedItem and previousItem hold the highlight, and the click handler rebinds both
 * affected rows so onBindViewHolder redraws their colours.
 */
package com.cyleza.sur.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Fragments.FontsFragment;
import com.cyleza.sur.R;

import java.util.List;

public class FontsAdapterFrag extends RecyclerView.Adapter<FontsAdapterFrag.ViewHolder> {


	Context context;
	private final FontsFragment.FontTemplatesInterface listener;
	final List<String> typeFaceList;
	/**
	 * Entries in typeFaceList are file names relative to this prefix, so "x.ttf" is read from
	 * "fonts/x.ttf".
	 */
	String FONTS_PATH = "fonts/";
	/**
	 * This is overwritten on each bind and read only within that same bind.
	 */
	Typeface typefaceBinding;
	int lastPosition = -1;
	int selectedItem = -1;
	int previousItem;

	public FontsAdapterFrag(List<String> typeFaceList, Context context, FontsFragment.FontTemplatesInterface onClickInterface) {
		this.typeFaceList = typeFaceList;
		this.context = context;
		this.listener = onClickInterface;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_fonts_row, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

		// Bind fonts from assets folder
		typefaceBinding = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + typeFaceList.get(position));
		// A Typeface is created from assets on every bind, including rebinds caused by selection
		// changes.
		holder.fontText.setTypeface(typefaceBinding);


		// When font selected its view remains selected between scroll, its fixed issue
		if (selectedItem == position) {
			// The selected row uses the highlight colour for both background and text. Other rows
			// get the previous-selection background and white text, and setting both colours also
			// clears what a recycled holder carried.
			holder.fontContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.fontHolderSelectColor));
			holder.fontText.setTextColor(ContextCompat.getColor(context, R.color.fontHolderSelectColor));
		} else {
			holder.fontContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.fontHolderSelectColorPrevious));
			holder.fontText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
		}


		setAnimation(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return typeFaceList.size();
	}

	/**
	 * Scales the row from zero to full size around its centre over 400 ms when its position
	 * differs from lastPosition, whether scrolling up or down.
	 */
	private void setAnimation(View viewToAnimate, int position) {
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


	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView fontText;
		LinearLayout fontContainer;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			fontText = itemView.findViewById(R.id.fragment_single_font_textView);
			fontContainer = itemView.findViewById(R.id.fragment_single_font_container);


			fontContainer.setOnClickListener(view ->
			{
				// Pass the clicked font to the listener and update the selection
				listener.onFontTemplateClick(getTypeface());
				// For example, moving the selection from 2 to 7 sets previousItem to 2 and
				// selectedItem to 7, then rebinds both rows.
				previousItem = selectedItem;
				selectedItem = getAdapterPosition();
				notifyItemChanged(previousItem);
				notifyItemChanged(getAdapterPosition());

			});


		}

		/**
		 * Builds a new Typeface from the clicked row's file rather than reusing typefaceBinding,
		 * which holds whichever row was bound last.
		 */
		private Typeface getTypeface() {
			return Typeface.createFromAsset(context.getAssets(), FONTS_PATH + typeFaceList.get(getAdapterPosition()));
		}
	}
}
