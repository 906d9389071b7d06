/*
 * Shows a scrolling list of background images for the quote editor and hands the host activity to
 * the list's adapter. onAttach requires the host to implement BackgroundTemplatesInterface and
 * keeps it together with the context. onCreateView inflates the layout and finds the RecyclerView,
 * and onViewCreated then builds the adapter from the fixed resource list and attaches it. The
 * adapter receives the listener and the resource ids, so any callback to the host goes through the
 * adapter, and the fragment handles no clicks itself. The listener is cleared on detach.
 */
package com.cyleza.sur.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Adapters.BackgroundsAdapterFrag;
import com.cyleza.sur.R;

public class BackgroundTemplatesFragment extends Fragment {

    /**
     * Taken from onAttach and passed to the adapter.
     */
    Context context;
    BackgroundsAdapterFrag adapter;
    RecyclerView recyclerView;
    /**
     * Set in onAttach before any view exists, so it is non-null when onViewCreated hands it to the
     * adapter.
     */
    private BackgroundTemplatesInterface listener;

    //callbacks implemented by the host activity
    public interface BackgroundTemplatesInterface {
        void onBackgroundTemplateClick(int id);
        void onGalleryClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the callbacks stops the fragment at attach time with a RuntimeException
        // that names the host.
        if (context instanceof BackgroundTemplatesInterface)
            listener = (BackgroundTemplatesInterface) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement BackgroundTemplatesInterface");
        this.context=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the host activity after detaching.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_templates, container, false);

        // Only looked up here; the adapter is attached in onViewCreated, once the view exists.
        recyclerView=view.findViewById(R.id.background_templates_recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new array and a new adapter are made each time the view is created, for instance after
        // the fragment returns from the back stack.
        adapter=new BackgroundsAdapterFrag(getImageTemplatesList(),context, listener);
        // Keeps up to 20 off-screen item views ready, so scrolling back to them does not rebind
        // them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setAdapter(adapter);
    }

    //background image resources; the first entry opens the gallery
    private static int[] getImageTemplatesList(){

        // Array order is display order: index 0 is the gallery entry and the templates follow from
        // position 1 in the order written. The ids are compile-time resource constants, so a
        // missing file fails the build rather than failing at run time.
        return new int[]{
                R.raw.ic_gallery,
                R.raw.bg_template1,
                R.raw.bg_template2,
                R.raw.bg_template3,
                R.raw.bg_template4,
                R.raw.bg_template5,
                R.raw.bg_template6,
                R.raw.bg_template7,
                R.raw.bg_template8,
                R.raw.bg_template9,
                R.raw.bg_template10,
                R.raw.bg_template11,
                R.raw.bg_template12,
                R.raw.bg_template13,
                R.raw.bg_template14,
                R.raw.bg_template15,
                R.raw.bg_template16,
                R.raw.bg_template17,
                R.raw.bg_template18,
                R.raw.bg_template19,
                R.raw.bg_template20,
                R.raw.bg_template21,
                R.raw.bg_template22,
                R.raw.bg_template23,
                R.raw.bg_template24,
                R.raw.bg_template25,
                R.raw.bg_template26,
                R.raw.bg_template27,
                R.raw.bg_template28,
                R.raw.bg_template29,
                R.raw.bg_template30,
                R.raw.bg_template31,
                R.raw.bg_template32,
                R.raw.bg_template33,
                R.raw.bg_template34,
                R.raw.bg_template35,
                R.raw.bg_template36,
                R.raw.bg_template37,
                R.raw.bg_template38,
                R.raw.bg_template39,
                R.raw.bg_template40,
                R.raw.bg_template41,
                R.raw.bg_template42,
                R.raw.bg_template43,
                R.raw.bg_template44,
                R.raw.bg_template45,
                R.raw.bg_template46,
                R.raw.bg_template47,
                R.raw.bg_template48,
                R.raw.bg_template49,
                R.raw.bg_template50,
                R.raw.bg_template51,
                R.raw.bg_template52,
                R.raw.bg_template53,
                R.raw.bg_template54,
                R.raw.bg_template55,
                R.raw.bg_template56,
                R.raw.bg_template57,
                R.raw.bg_template58,
                R.raw.bg_template59,
                R.raw.bg_template60,
                R.raw.bg_template61,
                R.raw.bg_template62,
                R.raw.bg_template63,
                R.raw.bg_template64,
                R.raw.bg_template65,
                R.raw.bg_template66,
                R.raw.bg_template67,
                R.raw.bg_template68,
                R.raw.bg_template69,
                R.raw.bg_template70,
                R.raw.bg_template71,
                R.raw.bg_template72,
                R.raw.bg_template73,
                R.raw.bg_template74,
                R.raw.bg_template75,
                R.raw.bg_template77,
                R.raw.bg_template78,
                R.raw.bg_template84,
                R.raw.bg_template79,
                R.raw.bg_template80,
                R.raw.bg_template81,
                R.raw.bg_template82,
                R.raw.bg_template83,
                R.raw.bg_template84,
                R.raw.bg_template85,
        };

    }
}
