/*
 * Shows drawable ids as image tiles in a RecyclerView. Tile 0 opens the gallery through the
 * listener. Any other tile sends its drawable id to the listener and becomes the single
 * highlighted tile. selectedItem and previousItem track the highlight, and a click rebinds the old
 * and new rows so the colours are redrawn.
 */
package com.cyleza.sur.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyleza.sur.Fragments.BackgroundTemplatesFragment;
import com.cyleza.sur.R;

public class BackgroundsAdapterFrag extends RecyclerView.Adapter<BackgroundsAdapterFrag.ViewHolder> {
	/**
	 * Drawable resource ids in display order. Index 0 is still loaded as an image, but clicking it
	 * opens the gallery instead.
	 */
	final int[] backgroundTemplates;
	/**
	 * Starts at -1 so that the first bind of position 0 counts as moving forward and is animated.
	 */
	int lastPosition = -1;
	Context context;
	private final BackgroundTemplatesFragment.BackgroundTemplatesInterface listener;
	/**
	 * A value of -1 means nothing is selected. The gallery tile never becomes the selected item.
	 */
	int selectedItem = -1;
	int previousItem;

	public BackgroundsAdapterFrag(int[] backgroundTemplates, Context context, BackgroundTemplatesFragment.BackgroundTemplatesInterface listener) {
		this.backgroundTemplates = backgroundTemplates;
		this.context = context;
		this.listener = listener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_background_template, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Load background images from drawable using Glide Library
		Glide.with(context)
				.load(backgroundTemplates[position])
				.placeholder(R.drawable.ic_loading)
				.fitCenter()
				.centerCrop()
				.into(holder.backgroundTemplate);

		// When gallery image selected its view remains selected between scroll, its fixed issue
		if (selectedItem == position) {
			// Both branches set a colour because recycled holders keep whatever background they
			// were last given.
			holder.imageHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.fontHolderSelectColor));
		} else {
			holder.imageHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.fontHolderSelectColorPrevious));
		}

		// Set animation to views
		setAnimation(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return backgroundTemplates.length;
	}


	/**
	 * The row scales from zero to full size around its centre over 400 ms whenever its position
	 * differs from the one bound last, in either scroll direction. Binding the same position twice
	 * in a row does not animate.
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
		ImageView backgroundTemplate;
		LinearLayout imageHolder;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			backgroundTemplate = itemView.findViewById(R.id.background_template_imageView);
			imageHolder = itemView.findViewById(R.id.background_template_container);

			imageHolder.setOnClickListener(view -> {

				// Position 0 is the gallery entry and does not change the selection.
				if (getAdapterPosition() == 0) {
					listener.onGalleryClick();
				} else {
					listener.onBackgroundTemplateClick(backgroundTemplates[getAdapterPosition()]);
					// For example, if 3 was selected and the user taps 5, then previousItem
					// becomes 3, selectedItem becomes 5, and rows 3 and 5 are rebound so only 5
					// stays highlighted.
					previousItem = selectedItem;
					selectedItem = getAdapterPosition();
					notifyItemChanged(previousItem);
					notifyItemChanged(getAdapterPosition());

				}

			});

		}
	}
}
