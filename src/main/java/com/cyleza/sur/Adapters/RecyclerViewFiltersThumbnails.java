/*
 * Shows a list of photo-filter thumbnails, each a preview image run through its filter and
 * labelled with the filter name. A tap passes that filter to the ThumbnailsAdapterListener and
 * moves the highlight to the tapped row. The adapter keeps the selected and previous positions and
 * asks RecyclerView to rebind just those two rows. onBindViewHolder then picks each row's
 * background colour by comparing its position with the selection. Rows also scale in when bound at
 * a new position.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Fragments.ThumbnailsListFragment;
import com.cyleza.sur.R;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class RecyclerViewFiltersThumbnails extends RecyclerView.Adapter<RecyclerViewFiltersThumbnails.ViewHolder> {

    private final List<ThumbnailItem> thumbnailItemList;
    public ThumbnailsListFragment.ThumbnailsAdapterListener listener;
    Context context;
    /**
     * selectedItem stays -1 until the first tap, so no row starts highlighted. previousItem holds
     * the selection that the latest tap replaced.
     */
    int selectedItem = -1, previousItem;
    int lastPosition = -1;

    public RecyclerViewFiltersThumbnails(Context context, List<ThumbnailItem> thumbnailItemList, ThumbnailsListFragment.ThumbnailsAdapterListener listener) {
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerViewFiltersThumbnails.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_item_single, parent, false);

        return new RecyclerViewFiltersThumbnails.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewFiltersThumbnails.ViewHolder holder, final int position) {
        ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        // The second setImageBitmap replaces the first, so the row shows the output of
        // processFilter on the item's image. That filter work runs on every bind.
        holder.thumbnail.setImageBitmap(thumbnailItem.filter.processFilter(thumbnailItem.image));
        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_START);
        holder.filterName.setText(thumbnailItem.filterName);

        // The highlight is kept only in selectedItem and not in the view, so a recycled view gets
        // the right colour on each bind.
        if (selectedItem == position)
            holder.baseLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.fontHolderSelectColor));
        else
            holder.baseLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.fontHolderSelectColorPrevious));

        setAnimation(holder.itemView, position);


    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView filterName;
        LinearLayout baseLayout;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.single_thumbnail_imageView);
            filterName = itemView.findViewById(R.id.filter_name);
            baseLayout = itemView.findViewById(R.id.base_layout_item);

            // previousItem must be saved before selectedItem is overwritten, so that both the old
            // row and the new row get rebound. Those rebinds run onBindViewHolder, which recolours
            // them and may play the scale animation again.
            baseLayout.setOnClickListener(v -> {

                ThumbnailItem item = thumbnailItemList.get(getAdapterPosition());
                listener.onFilterSelected(item.filter);
                previousItem = selectedItem;
                selectedItem = getAdapterPosition();

                notifyItemChanged(previousItem);
                notifyItemChanged(getAdapterPosition());
            });
        }
    }

    /**
     * Plays a 400 ms scale-in from the centre whenever the position differs from the last animated
     * one, then stores that position.
     */
    private void setAnimation(View itemView, int position) {

        if (position > lastPosition) {
            ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            itemView.startAnimation(scale);
            lastPosition = position;
        }
        else if (position < lastPosition) {

            ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            itemView.startAnimation(scale);
            lastPosition = position;
        }
    }

}
