/*
 * Shows a list of filter previews built from one drawable and passes the chosen filter on to the
 * host activity. onAttach requires the host to implement ThumbnailsAdapterListener and keeps it
 * along with the context. onCreateView creates an empty list, hands it to the adapter and starts
 * prepareThumbnail. That method fills the same list from a worker thread and refreshes the adapter
 * on the main thread.
 */
package com.cyleza.sur.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Adapters.RecyclerViewFiltersThumbnails;
import com.cyleza.sur.R;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsListFragment extends Fragment {
    RecyclerView recyclerView;
    RecyclerViewFiltersThumbnails mAdapter;
    /**
     * Shared with the adapter by reference; it is cleared and refilled in place rather than
     * replaced, so the adapter sees the new items.
     */
    List<ThumbnailItem> thumbnailItemList;
    private ThumbnailsAdapterListener listener;
    Context context;

    /**
     * The host activity must implement this, and the instance is handed to the adapter as its
     * listener.
     */
    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Checking here makes a host without the callback fail as soon as the fragment attaches,
        // rather than later.
        if (context instanceof ThumbnailsAdapterListener)
            listener = (ThumbnailsAdapterListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement ThumbnailsAdapterListener");
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thumbnails_list, container, false);
        recyclerView = v.findViewById(R.id.thumbnails_recyclerView);
        thumbnailItemList = new ArrayList<>();
        Resources resources = requireActivity().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_filter_thumb);
        // The worker posts its result to the main thread, which is busy running this method, so
        // mAdapter is assigned below before that update runs; until then the list is empty.
        prepareThumbnail(bitmap);
        mAdapter = new RecyclerViewFiltersThumbnails(context, thumbnailItemList, listener);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(mAdapter);
        return v;
    }

    /**
     * Builds the preview list on a new thread, then fills the adapter's list and refreshes it on
     * the UI thread. ThumbnailsManager is static, so it is cleared first; otherwise thumbs from an
     * earlier call would pile up. The activity is taken here, as the fragment may be detached by
     * the time the thread ends.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        final FragmentActivity activity = requireActivity();
        Runnable r = () -> {
            ThumbnailsManager.clearThumbs();
            ThumbnailItem thumbnailItem = new ThumbnailItem();
            thumbnailItem.image = bitmap;
            // No filter is set on this first item, so the list opens with the plain image.
            thumbnailItem.filterName = "Normal";
            ThumbnailsManager.addThumb(thumbnailItem);

            // One item per filter follows, so the list ends up with the pack size plus one
            // entries, all sharing the same source bitmap.
            List<Filter> filters = FilterPack.getFilterPack(activity);
            for (Filter f : filters) {
                ThumbnailItem t = new ThumbnailItem();
                t.image = bitmap;
                t.filter = f;
                t.filterName = f.getName();
                ThumbnailsManager.addThumb(t);
            }
            // Filtering runs here on the worker thread, using the context saved in onAttach.
            List<ThumbnailItem> processed = ThumbnailsManager.processThumbs(context);
            // The adapter's list and its change notifications must be touched on the main thread.
            activity.runOnUiThread(() -> {
                thumbnailItemList.clear();
                thumbnailItemList.addAll(processed);
                mAdapter.notifyDataSetChanged();
            });
        };

        new Thread(r).start();
    }
}
