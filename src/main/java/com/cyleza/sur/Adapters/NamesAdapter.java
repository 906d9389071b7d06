/*
 * Lists author names as coloured cards in a RecyclerView and reports the tapped name through
 * AuthorsRecyclerViewInterface. The displayed list is the caller's own, held by reference, and a
 * copy taken at construction is the fixed source for searches. getFilter narrows the displayed
 * list in place to names that contain the query, ignoring case. An empty query restores every
 * name. Each bind gives a card a random palette colour and may play a scale-in animation.
 */
package com.cyleza.sur.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Interfaces.AuthorsRecyclerViewInterface;
import com.cyleza.sur.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class NamesAdapter extends RecyclerView.Adapter<NamesAdapter.ViewHolder> implements Filterable {

    /**
     * authorNames is both what is shown and the caller's list, and the filter changes it in place.
     * authorNamesToFilter is copied once in the constructor and only read afterwards.
     */
    List<String> authorNames, authorNamesToFilter;
    String mColors[];
    /**
     * Starts at -1 so the first bound row counts as new and animates.
     */
    int lastPosition = -1;
    private final AuthorsRecyclerViewInterface authorsRecyclerViewInterface;

    public NamesAdapter(List<String> authorNames, AuthorsRecyclerViewInterface authorsRecyclerViewInterface){
        this.authorNames = authorNames;
        this.authorsRecyclerViewInterface = authorsRecyclerViewInterface;
        // This must be a copy, because publishResults clears authorNames, which would otherwise
        // empty the search source.
        authorNamesToFilter = new ArrayList<>(authorNames);
        mColors = getColors();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_author_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.authorName.setText(authorNames.get(position));
        Random rMan = new Random();
        // A random pick among 79 palette entries on every bind, so a card that is bound again can
        // change colour.
        int num = rMan.nextInt(mColors.length);
        holder.authorContainer.setCardBackgroundColor(Color.parseColor("#" + mColors[num]));
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return authorNames.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> filterList = new ArrayList<>();
            // An empty query keeps every name. Otherwise a name is kept when its lowercase form
            // contains the lowercase query: "ma" keeps "Mark Twain" and "Maya Angelou", in their
            // original order.
            if (constraint.toString().isEmpty()){
                filterList.addAll(authorNamesToFilter);
            }
            else{
                for (String s:authorNamesToFilter){
                    if (s.toLowerCase().contains(constraint.toString().toLowerCase())){
                        filterList.add(s);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refilling the caller's list in place lets getItemCount, binding and the click
            // handler read the filtered names. Then everything is redrawn.
            authorNames.clear();
            authorNames.addAll((Collection<? extends String>) results.values);
            notifyDataSetChanged();
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder{

       TextView authorName;
       CardView authorContainer;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            authorName = itemView.findViewById(R.id.authors_categories_single__full_author_text_view);
            authorContainer = itemView.findViewById(R.id.authors_categories_single_author_container_card);
            // The name is read at tap time from the current, possibly filtered, list through
            // getAdapterPosition.
            authorContainer.setOnClickListener(v -> authorsRecyclerViewInterface.OnAuthorClick(authorNames.get(getAdapterPosition())));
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

    /**
     * Hex colour strings without '#'; onBindViewHolder adds the '#' before parsing.
     */
    private String[] getColors() {

        return new String[]{"F44336", "E53935", "D32F2F", "C62828", "B71C1C", "FF5252", "FF1744", "D50000",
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
