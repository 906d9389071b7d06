/*
 * Shows the quotes of one author as numbered, randomly coloured cards, and labels every row with
 * the single author string given to the constructor. The quotes list is held by the caller's
 * reference, and a copy taken at construction feeds searches. getFilter refills the displayed list
 * in place with the quotes that contain the query, ignoring case, or with all of them for an empty
 * query. A tapped card reports its current position and the author to RecyclerViewClickInterface.
 */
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

import com.cyleza.sur.Interfaces.RecyclerViewClickInterface;
import com.cyleza.sur.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * quotes is displayed and changed in place by the filter. quotesToFilter is the copy that
     * every search reads.
     */
    List<String> quotes, quotesToFilter;
    private final RecyclerViewClickInterface recyclerViewClickInterface;
    /**
     * One author shared by all rows; filtering does not touch it.
     */
    String author;
    String[] mColors;
    /**
     * Starts at -1 so the first bound row counts as new and animates.
     */
    int lastPosition = -1;
    Context context;

    public QuotesAdapter(List<String> quotes, String author, RecyclerViewClickInterface recyclerViewClickInterface, Context context){

        this.quotes = quotes;
        this.author = author;
        this.recyclerViewClickInterface = recyclerViewClickInterface;
        // This must be a copy, because publishResults clears quotes, which would otherwise empty
        // the search source.
        quotesToFilter = new ArrayList<>(quotes);
        mColors = getColors();
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_quote_view, parent, false);
        return new QuotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever builds a QuotesViewHolder, which is what makes this cast
        // hold.
        QuotesViewHolder quotesViewHolder = (QuotesViewHolder) holder;
        // 1-based numbering of the displayed position, so after a search the matches are
        // renumbered from 1.
        quotesViewHolder.QuoteNo.setText(String.valueOf(position+1));
        quotesViewHolder.quoteText.setText(quotes.get(position));
        quotesViewHolder.authorT.setText(author);

        Random rQuotes = new Random();
        // A random pick from the 79 palette entries on each bind, so a rebound card may change
        // colour.
        int num = rQuotes.nextInt(mColors.length);

        quotesViewHolder.container.setCardBackgroundColor(Color.parseColor("#" + mColors[num]));

        setAnimation(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> filterList = new ArrayList<>();
            // For the query "LOVE", "Love is patient" and "We love" are kept and "Hope" is not,
            // because both sides are lowercased before the contains check.
            if (constraint.toString().isEmpty()){
                filterList.addAll(quotesToFilter);
            }
            else{
                for (String s:quotesToFilter){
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
            // The caller's list is refilled in place, so getItemCount and binding see the filtered
            // quotes.
            quotes.clear();
            quotes.addAll((Collection<? extends String>) results.values);
            notifyDataSetChanged();
        }
    };


    private class QuotesViewHolder extends RecyclerView.ViewHolder{

        TextView QuoteNo;
        TextView quoteText;
        TextView authorT;
        CardView container;
        ImageView readIcon;


        public QuotesViewHolder(@NonNull View itemView) {
            super(itemView);

            this.QuoteNo = itemView.findViewById(R.id.all_quotes_single_quote_number);
            this.quoteText = itemView.findViewById(R.id.all_quotes_single_full_quote);
            this.authorT = itemView.findViewById(R.id.all_quotes_single_full_author);
            this.container = itemView.findViewById(R.id.all_quotes_single_quote_container);
            this.readIcon = itemView.findViewById(R.id.authors_categories_single_read_image);

            // The position is read at tap time and refers to the filtered list. After a search
            // that leaves two quotes, tapping the second reports 1, even if it was fifth among all
            // quotes.
            container.setOnClickListener(v -> {
                recyclerViewClickInterface.onItemClickForQuotes(getAdapterPosition(), author);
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
