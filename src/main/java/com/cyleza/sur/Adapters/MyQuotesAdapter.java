/*
 * Shows quotes with their authors as numbered cards in a RecyclerView, gives each card a random
 * background colour and scales rows in as they are bound. Rows come from three parallel lists
 * indexed alike: quote text, author and id. A search run through getFilter collects the indexes of
 * matching quotes from the private copies. It then rebuilds the three displayed lists from those
 * indexes, so binding, counting and the click handlers all read the filtered rows. Taps on a card,
 * its delete icon or its edit icon go to the AddedQuotesRecyclerViewInterface with the tapped
 * row's data.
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

import com.cyleza.sur.Interfaces.AddedQuotesRecyclerViewInterface;
import com.cyleza.sur.R;

import java.util.ArrayList;
import java.util.Random;

public class MyQuotesAdapter extends RecyclerView.Adapter<MyQuotesAdapter.ViewHolder> implements Filterable {

    /**
     * quotesFromDb, authorsFromDb and idFromDb are the caller's own lists and are the ones
     * displayed; the filter changes all three in place, so a row's author and id stay with its
     * quote. The ToFilter lists are private copies taken once here and only read afterwards, so
     * every search runs against the quotes as first given.
     */
    ArrayList<String> quotesFromDb, authorsFromDb, idFromDb, quotesToFilter, authorsToFilter, idToFilter;
    Context context;
    private final AddedQuotesRecyclerViewInterface addedQuotesRecyclerViewInterface;
    /**
     * Palette from getColors: six hex digits per entry with no leading '#', which onBindViewHolder
     * adds before parsing.
     */
    String mColor[];
    /**
     * Position of the last row that was animated; it starts at -1 so the first bind, at position
     * 0, counts as new and animates.
     */
    int lastPosition = -1;


    /**
     * The three lists are kept by reference, so filtering later changes the caller's lists as
     * well. They must be the same length and aligned by index, since every row reads all three at
     * one position.
     */
    public MyQuotesAdapter(Context context, ArrayList<String> quotesFromDb, ArrayList<String> authorsFromDb, ArrayList<String> idFromDb, AddedQuotesRecyclerViewInterface addedQuotesRecyclerViewInterface) {

        this.context = context;
        this.quotesFromDb = quotesFromDb;
        this.authorsFromDb = authorsFromDb;
        this.idFromDb = idFromDb;
        this.addedQuotesRecyclerViewInterface = addedQuotesRecyclerViewInterface;
        // These must be copies, not the same references. publishResults clears the FromDb lists,
        // which would otherwise wipe the search source as well.
        quotesToFilter = new ArrayList<>(quotesFromDb);
        authorsToFilter = new ArrayList<>(authorsFromDb);
        idToFilter = new ArrayList<>(idFromDb);
        this.mColor = getColors();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_added, parent, false);
        // The holder gets the adapter's own list objects. The filter clears and refills those same
        // objects rather than replacing them, so the holder's click handlers keep seeing the
        // current rows.
        return new ViewHolder(view, quotesFromDb, authorsFromDb);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Numbers are 1-based and follow the displayed position, so after a search the matches are
        // renumbered 1, 2, 3 instead of keeping their earlier numbers.
        holder.idPosition.setText(String.valueOf(position + 1));
        holder.fullQuote.setText(String.valueOf(quotesFromDb.get(position)));
        holder.fullAuthor.setText(String.valueOf(authorsFromDb.get(position)));

        // A new random pick on every bind. With 79 palette entries, nextInt returns 0 to 78, and a
        // row that scrolls away and is bound again may come back in another colour.
        Random rMyQuotes = new Random();
        int num = rMyQuotes.nextInt(mColor.length);

        // parseColor needs the leading '#', e.g. "F44336" becomes "#F44336".
        holder.quoteContainer.setCardBackgroundColor(Color.parseColor("#" + mColor[num]));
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

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so only publishResults touches the displayed lists.
     */
    Filter filter = new Filter(){
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The indexes of the matching rows. An empty query matches every row.
            ArrayList<Integer> filteredList = new ArrayList<>();
            // Case-insensitive substring match. For quotes ["Stay hungry", "Be kind"] and the
            // query "HUNG", both sides are lowercased, only index 0 matches, and the result is
            // [0].
            for(int i = 0; i < quotesToFilter.size(); i++){
                if(quotesToFilter.get(i).toLowerCase().contains(constraint.toString().toLowerCase())){
                    filteredList.add(i);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For a result of [0, 2], the displayed lists become rows 0 and 2 of the copies, in
            // that order, with each author and id kept beside its quote.
            quotesFromDb.clear();
            authorsFromDb.clear();
            idFromDb.clear();
            for(int i : (ArrayList<Integer>) results.values){
                quotesFromDb.add(quotesToFilter.get(i));
                authorsFromDb.add(authorsToFilter.get(i));
                idFromDb.add(idToFilter.get(i));
            }
            // A full refresh, because any number of rows may have appeared or disappeared.
            notifyDataSetChanged();
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView fullQuote;
        TextView fullAuthor;
        TextView idPosition;
        CardView quoteContainer;
        ImageView deleteQuote, editQuote;

        public ViewHolder(@NonNull View itemView, ArrayList<String> quotesFromDb, ArrayList<String> authorsFromDb) {
            super(itemView);

            fullQuote = itemView.findViewById(R.id.my_quotes_single_full_quote);
            fullAuthor = itemView.findViewById(R.id.my_quotes_single_full_author);
            idPosition = itemView.findViewById(R.id.my_quotes_single_quote_number);
            quoteContainer = itemView.findViewById(R.id.my_quotes_single_container_card);
            deleteQuote = itemView.findViewById(R.id.my_quotes_single_delete);
            editQuote = itemView.findViewById(R.id.my_quotes_single_edit);

            // getAdapterPosition is read at tap time, so the index points into the current
            // filtered lists. A card tap passes the whole displayed quotes list together with the
            // tapped author and position.
            quoteContainer.setOnClickListener(v -> addedQuotesRecyclerViewInterface.onAddedQuoteClick(quotesFromDb, authorsFromDb.get(getAdapterPosition()), getAdapterPosition()));
            // Deletion is identified by the row's id, which stays with its quote through
            // filtering, while positions do not.
            deleteQuote.setOnClickListener(v -> addedQuotesRecyclerViewInterface.onQuoteDeleteClick(idFromDb.get(getAdapterPosition())));
            editQuote.setOnClickListener(v -> addedQuotesRecyclerViewInterface.onEditItemClick(quotesFromDb.get(getAdapterPosition()), authorsFromDb.get(getAdapterPosition()), idFromDb.get(getAdapterPosition())));

        }
    }

    /**
     * Scales the row from zero to full size about its centre over 400 ms whenever its position
     * differs from the last animated one, in either scroll direction, and then records that
     * position. Binding the same position twice in a row does not replay the animation.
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
     * Builds a new array of 79 hex colour strings on each call; the constructor calls it once.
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
