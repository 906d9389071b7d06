/*
 * Lets the user resize parts of a quote preview that lives in the host activity: two seek bars set
 * the text size of the quote and author views, and a third sets the pixel size of two quote-mark
 * images. The bars and their labels come from the fragment's own layout in onCreateView, while the
 * preview views are looked up in the activity in onActivityCreated. While one bar is dragged, the
 * other two bars and their labels are hidden, and they are shown again when the drag ends.
 */
package com.cyleza.sur.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyleza.sur.R;

@SuppressWarnings("ConstantConditions")
public class TextSizeFragment extends Fragment {
    /**
     * Bars from the fragment's layout; each bar's listener hides and restores the other two bars.
     */
    private SeekBar authorTextSize,  quoteTextSize, quoteMarksSize;
    /**
     * fullQuote and fullAuthor belong to the activity; the three bar labels belong to this
     * fragment's layout.
     */
    private TextView fullQuote, fullAuthor, authorBarText, quoteBarText, quotationBarText;
    /**
     * Quote-mark images in the activity, resized together by the quotation bar.
     */
    private ImageView quoteUp, quoteDown;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViewById here searches the activity's hierarchy, so these ids must exist in the
        // host's layout; a missing id leaves the field null, and the first drag of the matching
        // bar would throw.
        FragmentActivity activity = requireActivity();
        fullAuthor = activity.findViewById(R.id.editor_author_full);
        fullQuote = activity.findViewById(R.id.editor_quote_full);
        quoteUp = activity.findViewById(R.id.quote_icon_up);
        quoteDown = activity.findViewById(R.id.quote_icon_down);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_text_size, container, false);

        quoteTextSize = view.findViewById(R.id.quote_text_bar);
        authorTextSize = view.findViewById(R.id.author_text_bar);

        quoteMarksSize = view.findViewById(R.id.quotation_bar);
        authorBarText = view.findViewById(R.id.author_bar_text);
        quoteBarText = view.findViewById(R.id.quote_bar_text);
        quotationBarText = view.findViewById(R.id.quotation_bar_text);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Every range starts at 0; the quote marks go from 0 to 256 pixels, starting at 128. These
        // setProgress calls run before any listener is attached, so they do not resize the
        // preview, which keeps its own sizes until the user drags.
        quoteMarksSize.setMax(256);
        quoteMarksSize.setProgress(128);

        // Author text runs from 0 to 25 sp, starting at 14.
        authorTextSize.setMax(25);
        authorTextSize.setProgress(14);

        // Quote text runs from 0 to 40 sp, starting at 20.
        quoteTextSize.setMax(40);
        quoteTextSize.setProgress(20);

        quoteTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The one-argument setTextSize uses scaled pixels, so a progress of 20 gives 20
                // sp, and a progress of 0 shrinks the text to nothing.
                fullQuote.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Hide other seekbar on touch events
                authorTextSize.setVisibility(View.GONE);
                authorBarText.setVisibility(View.GONE);
                quoteMarksSize.setVisibility(View.GONE);
                quotationBarText.setVisibility(View.GONE);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Set other seekbar visible on touch stop
                authorTextSize.setVisibility(View.VISIBLE);
                authorBarText.setVisibility(View.VISIBLE);
                quoteMarksSize.setVisibility(View.VISIBLE);
                quotationBarText.setVisibility(View.VISIBLE);
            }
        });

        authorTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fullAuthor.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Hide other seekbar on touch events
                quoteTextSize.setVisibility(View.GONE);
                quoteBarText.setVisibility(View.GONE);
                quoteMarksSize.setVisibility(View.GONE);
                quotationBarText.setVisibility(View.GONE);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Set other seekbar visible on touch stop
                quoteTextSize.setVisibility(View.VISIBLE);
                quoteBarText.setVisibility(View.VISIBLE);
                quoteMarksSize.setVisibility(View.VISIBLE);
                quotationBarText.setVisibility(View.VISIBLE);
            }
        });

        quoteMarksSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Width and height both get the progress in raw pixels, so the images stay square:
                // a progress of 128 makes each mark 128 by 128 px, with no density scaling.
                quoteDown.getLayoutParams().width = progress;
                quoteDown.getLayoutParams().height = progress;
                quoteUp.getLayoutParams().height = progress;
                quoteUp.getLayoutParams().width = progress;

                // Changing the LayoutParams fields alone does not re-measure the views;
                // requestLayout makes the new size take effect.
                quoteUp.requestLayout();
                quoteDown.requestLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // This bar hides only the other two bars and their labels, not itself, matching
                // what the text bars' listeners do.
                quoteTextSize.setVisibility(View.GONE);
                quoteBarText.setVisibility(View.GONE);
                authorTextSize.setVisibility(View.GONE);
                authorBarText.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                quoteTextSize.setVisibility(View.VISIBLE);
                quoteBarText.setVisibility(View.VISIBLE);
                authorTextSize.setVisibility(View.VISIBLE);
                authorBarText.setVisibility(View.VISIBLE);
            }
        });
        
    }
}
