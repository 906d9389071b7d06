/*
 * Lists the font files bundled in the app's assets fonts folder and shows them in a RecyclerView.
 * Its adapter gets the file names, the context and the host's FontTemplatesInterface. onAttach
 * must run first, since onCreateView uses the context and listener it stores.
 */
package com.cyleza.sur.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Adapters.FontsAdapterFrag;
import com.cyleza.sur.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FontsFragment extends Fragment {

    private Context context;
    RecyclerView recyclerView;
    FontsAdapterFrag adapter=null;
    private FontTemplatesInterface listener;

    //callbacks implemented by the host activity
    public interface FontTemplatesInterface {
        void onFontTemplateClick(Typeface typeface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fonts, container, false);

        recyclerView=view.findViewById(R.id.fonts_recyclerView);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // re-laying out itself.
        recyclerView.setHasFixedSize(true);
        adapter=new FontsAdapterFrag(getFontsFilesNames(),context,listener);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FontTemplatesInterface)
            listener = (FontTemplatesInterface) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement FontTemplatesInterface");
        this.context=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detach; the adapter already received the listener when the view was
        // created.
        listener = null;
    }

    //sorted names of the font files in the assets "fonts" folder
    public List<String> getFontsFilesNames(){
        String[] filenames = null;
        try {
            filenames = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Copied into an ArrayList so callers get a resizable list.
        List<String> font_list=new ArrayList<String>(Arrays.asList(filenames));
        // Natural String order is case-sensitive, so "Zilla.ttf" sorts before "abel.ttf" because
        // uppercase letters come first.
        Collections.sort(font_list);
        return font_list;
    }
}
