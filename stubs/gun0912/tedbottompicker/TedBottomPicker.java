/*
 * Stand-in for TedBottomPicker (not served here): lists the device's images from MediaStore in a
 * dialog under the given title and hands the picked one's Uri to the listener. It has no camera
 * tile.
 */
package gun0912.tedbottompicker;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class TedBottomPicker {

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    public static Builder with(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private String title;
        private int galleryTileBackgroundResId;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setGalleryTileBackgroundResId(int resId) {
            galleryTileBackgroundResId = resId;
            return this;
        }

        /**
         * The argument is ignored, so no camera tile is ever shown, while the library adds one
         * when this is true.
         */
        public Builder showCameraTile(boolean showCameraTile) {
            return this;
        }

        public void show(OnImageSelectedListener listener) {
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            List<Uri> uris = new ArrayList<>();
            List<String> names = new ArrayList<>();
            try (Cursor cursor = activity.getContentResolver().query(images,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    uris.add(ContentUris.withAppendedId(images, cursor.getLong(0)));
                    names.add(cursor.getString(1));
                }
            }
            // A plain dialog of file names, unlike the library's bottom sheet of image thumbnails.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setItems(names.toArray(new String[0]), (d, which) -> listener.onImageSelected(uris.get(which)))
                    .show();
            if (galleryTileBackgroundResId != 0) {
                dialog.getListView().setBackgroundResource(galleryTileBackgroundResId);
            }
        }
    }
}
