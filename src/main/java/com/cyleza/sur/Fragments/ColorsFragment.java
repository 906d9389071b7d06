/*
 * Lets the user recolor parts of the quote shown in the editor activity: the quote text, the
 * author text, the background and the two quotation-mark icons. The fragment's own layout holds
 * four cards, and each opens an AmbilWarnaDialog color picker; the views being recolored live in
 * the activity and are looked up in onActivityCreated. onResume records the current colors so each
 * picker opens on them. Every confirmed choice updates both the view and the stored color, so
 * reopening a picker starts from the last pick. Cancelling a picker changes nothing.
 */
package com.cyleza.sur.Fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyleza.sur.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorsFragment extends Fragment {

    private TextView fullQuote, fullAuthor;
    private RelativeLayout quoteBackground;
    private ImageView quoteBackgroundImage, quoteUp, quoteDown;
    private CardView quoteColorCard, authorColorCard, backgroundColorCard, quotationColorCard;
    /**
     * Stored in onAttach and used to build each dialog and to read the accent color.
     */
    private Context context;

    /**
     * Starting colors for the four pickers, seeded in onResume and overwritten on each OK.
     */
    private int previousQuoteColor;
    private int previousAuthorColor;
    private int previousBackgroundColor;
    private int previousColorQuoteMarks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The editor views are looked up in the activity; requireActivity fails straight away if
        // the fragment has no activity.
        FragmentActivity activity = requireActivity();
        // These ids are resolved against the activity's layout, not this fragment's, so the editor
        // screen must contain all six.
        fullAuthor = activity.findViewById(R.id.editor_author_full);
        fullQuote = activity.findViewById(R.id.editor_quote_full);
        quoteBackground = activity.findViewById(R.id.quote_background);
        quoteBackgroundImage = activity.findViewById(R.id.quoteBackgroundImage);
        quoteUp = activity.findViewById(R.id.quote_icon_up);
        quoteDown = activity.findViewById(R.id.quote_icon_down);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_colors, container, false);

        quoteColorCard = view.findViewById(R.id.quote_color_card);
        authorColorCard = view.findViewById(R.id.author_color_card);
        backgroundColorCard = view.findViewById(R.id.background_color_card);
        quotationColorCard=view.findViewById(R.id.quotation_color_card);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners act on the activity's views, which are found in onActivityCreated; that
        // runs after this method but before the user can tap a card.
        quoteColorCard.setOnClickListener(view1 -> openColorPickerForQuoteText());
        authorColorCard.setOnClickListener(view1 -> openColorPickerForAuthorText());
        backgroundColorCard.setOnClickListener(view1 -> openColorPickerForBackground());
        quotationColorCard.setOnClickListener(view1 -> openColorPickerForQuotationMarks());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so colors changed elsewhere while the fragment was paused are
        // picked up before the next dialog opens.
        previousQuoteColor=fullQuote.getCurrentTextColor();
        previousAuthorColor=fullAuthor.getCurrentTextColor();
        // The cast requires the background to be a plain ColorDrawable; any other drawable there
        // makes it throw ClassCastException.
        previousBackgroundColor=((ColorDrawable) quoteBackground.getBackground()).getColor();
        // Unlike the other three, the quote-mark color is not read from the icons: it goes back to
        // the colorAccent resource on each resume, even after a different color was picked.
        previousColorQuoteMarks= ContextCompat.getColor(context,R.color.colorAccent);
    }

    public void openColorPickerForQuoteText()
    {
        AmbilWarnaDialog colorQuote = new AmbilWarnaDialog(context, previousQuoteColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        previousQuoteColor = color;
                        fullQuote.setTextColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
        // A new dialog is built on each tap, so it opens on whatever color is stored at that
        // moment.
        colorQuote.show();
    }

    public void openColorPickerForBackground()
    {
        AmbilWarnaDialog colorBackground = new AmbilWarnaDialog(context, previousBackgroundColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        previousBackgroundColor = color;
                        quoteBackground.setBackgroundColor(color);
                        // Hides the background image so the layout's new color is not covered by
                        // it.
                        quoteBackgroundImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
        colorBackground.show();
    }

    public void openColorPickerForAuthorText()
    {
        AmbilWarnaDialog colorAuthor = new AmbilWarnaDialog(context, previousAuthorColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        previousAuthorColor = color;
                        fullAuthor.setTextColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
        colorAuthor.show();
    }

    public void openColorPickerForQuotationMarks()
    {
        AmbilWarnaDialog colorQuotationMarks = new AmbilWarnaDialog(context, previousColorQuoteMarks,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        previousColorQuoteMarks = color;
                        // Both icons get the same tint, so the opening and closing marks match.
                        ImageViewCompat.setImageTintList(quoteDown, ColorStateList.valueOf(color));
                        ImageViewCompat.setImageTintList(quoteUp, ColorStateList.valueOf(color));
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
        colorQuotationMarks.show();
    }

}
