/*
 * Bottom toolbar of the quote editor. Five cards ask the host activity to open the size, colors,
 * fonts or backgrounds tools or the filters, and a sixth card toggles the current quote in
 * favorites. The host must implement EditorBottomInterface and must pass the quote through
 * setQuoteAndAuthor once this fragment's view exists, since that call reads the database and sets
 * the heart icon. The favorite state is read from the database on each check rather than cached,
 * so the icon follows the stored rows.
 */
package com.cyleza.sur.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cyleza.sur.Database.AddQuoteDatabase;
import com.cyleza.sur.R;

public class EditorBottomFragment extends Fragment {

    CardView fontsCard, sizeCard, favoriteCard, colorsCard, backgroundsCard, filtersCard;
    ImageView favoriteImage;
    String fullQuoteText=null;
    String fullAuthorText=null;

    AddQuoteDatabase myDb;
    /**
     * Index 0 is the empty heart for a quote that is not a favorite, and index 1 is the full
     * heart.
     */
    static final int [] favoriteIcons={R.drawable.favorite_empty_icon , R.drawable.favorite_full_icon};

    private EditorBottomInterface listener=null;

    /**
     * Needs myDb and favoriteImage, which exist only after onCreateView and onViewCreated have
     * run.
     */
    public void setQuoteAndAuthor(String quoteText, String authorText){
        this.fullQuoteText=quoteText;
        this.fullAuthorText=authorText;
        if(myDb.checkForEntry(quoteText)){
            favoriteImage.setBackgroundResource(favoriteIcons[1]);
        }
        else{
            favoriteImage.setBackgroundResource(favoriteIcons[0]);
        }
    }

    //callbacks implemented by the host activity
    public interface EditorBottomInterface{
        void startTextSizeFrag();
        void startColorsFrag();
        void startFontsFrag();
        void startBackgroundsFrag();
        void startFilters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper is built with the activity, and its Toasts use that context.
        myDb=new AddQuoteDatabase(getActivity());
        return inflater.inflate(R.layout.fragment_editor_bottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fontsCard=view.findViewById(R.id.bottom_fonts_card);
        sizeCard=view.findViewById(R.id.bottom_size_card);
        favoriteCard=view.findViewById(R.id.bottom_favorite_card);
        colorsCard=view.findViewById(R.id.bottom_colors_card);
        backgroundsCard=view.findViewById(R.id.bottom_backgrounds_card);
        favoriteImage=view.findViewById(R.id.bottom_favorite_image);
        filtersCard=view.findViewById(R.id.bottom_filters_card);


        sizeCard.setOnClickListener(view1 -> listener.startTextSizeFrag());
        colorsCard.setOnClickListener(view1 -> listener.startColorsFrag());
        fontsCard.setOnClickListener(view1 -> listener.startFontsFrag());
        backgroundsCard.setOnClickListener(view1 -> listener.startBackgroundsFrag());
        favoriteCard.setOnClickListener(view1 -> {

            // fullQuoteText is null until setQuoteAndAuthor has been called.
            if(myDb.checkForEntry(fullQuoteText)){
                favoriteImage.setBackgroundResource(favoriteIcons[0]);
                myDb.unFavoriteQuote(fullQuoteText);
            }
            else{
                favoriteImage.setBackgroundResource(favoriteIcons[1]);
                myDb.addQuoteToFavorite(fullQuoteText,fullAuthorText);
            }
        });
        filtersCard.setOnClickListener(view1 -> listener.startFilters());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host lacks the callbacks, so the card listeners can call
        // the listener without a null check while the fragment is attached.
        if (context instanceof EditorBottomInterface)
            listener = (EditorBottomInterface) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement EditorBottomInterface");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


}
