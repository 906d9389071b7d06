/*
 * Robolectric tests of the quote card editor, each opening it through openEditor with a quote
 * list, a start position and the author Ann. They page through quotes with the arrows and with
 * synthetic flings, and drag the two texts. They drive the bottom bar's panels for sizes, fonts,
 * colours, backgrounds, filters and the favourite heart, then the toolbar menu for copy, share and
 * save. The fixed 360x740 dp screen gives views real sizes, and native graphics give bitmaps real
 * pixels; the touch coordinates and pixel checks rely on both.
 */
package com.cyleza.sur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Activities.Editor;
import com.cyleza.sur.Database.AddQuoteDatabase;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Package-private so other tests can open the editor too. The bundle carries the three extras
     * the editor reads: quotesList, a 0-based position into it, and the author.
     */
    static Editor openEditor(int position, String... quotes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("quotesList", new ArrayList<>(Arrays.asList(quotes)));
        bundle.putInt("position", position);
        bundle.putString("author", "Ann");
        intent.putExtras(bundle);
        Editor editor = Robolectric.buildActivity(Editor.class, intent).setup().get();
        Ui.idle(10);
        return editor;
    }

    private static String quote(Editor editor) {
        return ((TextView) editor.findViewById(R.id.editor_quote_full)).getText().toString();
    }

    /**
     * An arrow that can still move must be enabled at full alpha; one at its end of the list must
     * be disabled at alpha 0.5. A delta of 0 demands exact float equality.
     */
    private static void assertArrows(Editor editor, boolean backward, boolean forward) {
        View back = editor.findViewById(R.id.backward), next = editor.findViewById(R.id.forward);
        assertEquals(backward, back.isEnabled());
        assertEquals(backward ? 1f : 0.5f, back.getAlpha(), 0);
        assertEquals(forward, next.isEnabled());
        assertEquals(forward ? 1f : 0.5f, next.getAlpha(), 0);
    }

    /** A fling over the view from one point to another in 100 ms. */
    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Four moves 25 ms apart give a gesture detector samples to compute a velocity from. A 280
        // px swipe over 100 ms comes to about 2800 px per second.
        for (int step = 1; step <= 4; step++) {
            float f = step / 4f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 25, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * f, fromY + (toY - fromY) * f, 0));
        }
        // The up event ends the gesture at the target point, where a fling is reported.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void showsTheQuoteAndPagesWithArrowsAndSwipes() {
        // Opening at position 1 of three leaves both arrows usable.
        Editor editor = openEditor(1, "one", "two", "three");
        assertEquals("two", quote(editor));
        assertEquals("~ Ann", ((TextView) editor.findViewById(R.id.editor_author_full)).getText().toString());
        assertArrows(editor, true, true);

        editor.findViewById(R.id.forward).performClick();
        assertEquals("three", quote(editor));
        assertArrows(editor, true, false);

        View background = editor.findViewById(R.id.quote_background);
        // A right-to-left swipe pages forward, so on the last quote it changes nothing.
        // Left-to-right swipes page backward.
        swipe(background, 300, 200, 20, 210);
        assertEquals("three", quote(editor));
        swipe(background, 20, 200, 300, 210);
        assertEquals("two", quote(editor));
        swipe(background, 20, 200, 300, 210);
        assertEquals("one", quote(editor));
        assertArrows(editor, false, true);
        // At the first quote, neither a backward swipe nor the backward arrow moves off "one"; a
        // right-to-left swipe then goes forward to "two".
        swipe(background, 20, 200, 300, 210);
        editor.findViewById(R.id.backward).performClick();
        assertEquals("one", quote(editor));
        swipe(background, 300, 200, 20, 210);
        assertEquals("two", quote(editor));

        assertFalse(editor.isFinishing());
        // A downward fling of 380 px against 10 px across counts as vertical, and it finishes the
        // editor.
        swipe(background, 150, 20, 160, 400);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSingleQuoteDimsBothArrows() {
        // With one quote, the single position is both the first and the last, so both arrows are
        // dimmed.
        assertArrows(openEditor(0, "only"), false, false);
    }

    @Test
    public void quoteAndAuthorCanBeDragged() {
        Editor editor = openEditor(0, "one");
        // A drag moves each text by the finger's offset: going from (40,10) to (55,30) shifts it
        // by (15,20). Lifting the finger back at the start point does not undo that move.
        for (int id : new int[]{R.id.editor_quote_full, R.id.editor_author_full}) {
            View text = editor.findViewById(id);
            float x = text.getX(), y = text.getY();
            long t = SystemClock.uptimeMillis();
            text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 10, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 55, 30, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 10, 0));
            assertEquals(x + 15, text.getX(), 0.01);
            assertEquals(y + 20, text.getY(), 0.01);
        }
    }

    private static void bottomBar(Editor editor, int card) {
        editor.findViewById(card).performClick();
        Ui.idle(10);
    }

    @Test
    public void sizeBarsResizeTextAndMarksAndThePanelToggles() {
        Editor editor = openEditor(0, "one");
        bottomBar(editor, R.id.bottom_size_card);
        TextView quote = editor.findViewById(R.id.editor_quote_full), author = editor.findViewById(R.id.editor_author_full);
        // Seek bar progress is taken as sp. Progress 33 must therefore give a pixel size of 33
        // times scaledDensity.
        float sp = editor.getResources().getDisplayMetrics().scaledDensity;
        ((SeekBar) editor.findViewById(R.id.quote_text_bar)).setProgress(33);
        assertEquals(33 * sp, quote.getTextSize(), 0.01);
        ((SeekBar) editor.findViewById(R.id.author_text_bar)).setProgress(9);
        assertEquals(9 * sp, author.getTextSize(), 0.01);
        ((SeekBar) editor.findViewById(R.id.quotation_bar)).setProgress(64);
        // The quotation bar sets both marks' width and height to its progress, as plain pixels: 64
        // here.
        for (int mark : new int[]{R.id.quote_icon_up, R.id.quote_icon_down}) {
            assertEquals(64, editor.findViewById(mark).getLayoutParams().width);
            assertEquals(64, editor.findViewById(mark).getLayoutParams().height);
        }

        // A second tap on the size card hides the panel, and a third shows it again.
        bottomBar(editor, R.id.bottom_size_card);
        assertFalse(editor.findViewById(R.id.quote_text_bar).isShown());
        bottomBar(editor, R.id.bottom_size_card);
        assertTrue(editor.findViewById(R.id.quote_text_bar).isShown());

        // A touch on the card closes the open panel.
        long t = SystemClock.uptimeMillis();
        editor.findViewById(R.id.quote_background).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Ui.idle(10);
        // After the card touch, the bar is gone from the view tree rather than just hidden, so
        // findViewById returns null.
        assertNull(editor.findViewById(R.id.quote_text_bar));
    }

    @Test
    public void fontsAreListedInTheirOwnFaceAndSetOnQuoteAndAuthor() {
        Editor editor = openEditor(0, "one");
        bottomBar(editor, R.id.bottom_fonts_card);
        RecyclerView fonts = editor.findViewById(R.id.fonts_recyclerView);
        // The two fonts expected in the list, in row order, each row drawn in its own face.
        String[] files = {"DejaVuSansMono.ttf", "DejaVuSerif.ttf"};
        List<View> rows = Ui.rows(fonts);
        assertEquals(files.length, rows.size());
        for (int i = 0; i < files.length; i++) {
            Typeface face = Typeface.createFromAsset(editor.getAssets(), "fonts/" + files[i]);
            assertEquals(face, ((TextView) rows.get(i).findViewById(R.id.fragment_single_font_textView)).getTypeface());
        }
        // Choosing the second row applies that face to both the quote and the author.
        rows.get(1).performClick();
        Typeface serif = Typeface.createFromAsset(editor.getAssets(), "fonts/DejaVuSerif.ttf");
        assertEquals(serif, ((TextView) editor.findViewById(R.id.editor_quote_full)).getTypeface());
        assertEquals(serif, ((TextView) editor.findViewById(R.id.editor_author_full)).getTypeface());
    }

    /** Opens a colour picker, moves its cursor to a new colour and returns the dialog and that colour. */
    private static AlertDialog pickNewColor(Editor editor, int card, int[] picked) {
        editor.findViewById(card).performClick();
        Ui.idle(50);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker dialog comes from the ambilwarna library. Touching its saturation and
        // brightness square near the top right, and its hue strip 60% of the way down, moves the
        // choice away from the starting colour.
        View satVal = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        long t = SystemClock.uptimeMillis();
        satVal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, satVal.getWidth() * 0.9f, satVal.getHeight() * 0.2f, 0));
        hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, hue.getHeight() * 0.6f, 0));
        // The preview swatch's background holds the colour the picker would hand back on OK.
        picked[0] = ((ColorDrawable) dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Ui.idle(10);
    }

    @Test
    public void colourPickersRecolourTheCardOnOkOnly() {
        Editor editor = openEditor(0, "one");
        bottomBar(editor, R.id.bottom_colors_card);
        TextView quote = editor.findViewById(R.id.editor_quote_full), author = editor.findViewById(R.id.editor_author_full);
        ImageView up = editor.findViewById(R.id.quote_icon_up), down = editor.findViewById(R.id.quote_icon_down);
        View card = editor.findViewById(R.id.quote_background);
        View image = editor.findViewById(R.id.quoteBackgroundImage);
        // The image is made visible first so the background colour check can see it hidden again.
        image.setVisibility(View.VISIBLE);
        int[] color = new int[1];

        // Cancel leaves the quote at white, its starting colour.
        press(pickNewColor(editor, R.id.quote_color_card, color), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.WHITE, quote.getCurrentTextColor());

        press(pickNewColor(editor, R.id.quote_color_card, color), DialogInterface.BUTTON_POSITIVE);
        // The picked colour must differ from white, or the checks after it could pass with no
        // change at all.
        assertNotEquals(Color.WHITE, color[0]);
        assertEquals(color[0], quote.getCurrentTextColor());
        assertEquals(Color.WHITE, author.getCurrentTextColor());

        press(pickNewColor(editor, R.id.author_color_card, color), DialogInterface.BUTTON_POSITIVE);
        assertEquals(color[0], author.getCurrentTextColor());

        // A background colour hides any background image by setting it GONE.
        press(pickNewColor(editor, R.id.background_color_card, color), DialogInterface.BUTTON_POSITIVE);
        assertEquals(color[0], ((ColorDrawable) card.getBackground()).getColor());
        assertEquals(View.GONE, image.getVisibility());

        // The quotation marks take the colour as an image tint, not as a text colour.
        press(pickNewColor(editor, R.id.quotation_color_card, color), DialogInterface.BUTTON_POSITIVE);
        assertEquals(color[0], ImageViewCompat.getImageTintList(up).getDefaultColor());
        assertEquals(color[0], ImageViewCompat.getImageTintList(down).getDefaultColor());
    }

    private static int shownPixel(Editor editor) {
        ImageView image = editor.findViewById(R.id.quoteBackgroundImage);
        // Samples one pixel of the bitmap shown as the card background.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(3, 3);
    }

    /** Taps a background tile and waits until Glide shows it. */
    private static int showTemplate(Editor editor, int position) {
        bottomBar(editor, R.id.bottom_backgrounds_card);
        ImageView image = editor.findViewById(R.id.quoteBackgroundImage);
        // Clearing the drawable first means the wait below ends only once the newly chosen image
        // is shown, not on an earlier one.
        image.setImageDrawable(null);
        Ui.rows(editor.findViewById(R.id.background_templates_recyclerView)).get(position)
                .findViewById(R.id.background_template_container).performClick();
        Ui.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, image.getVisibility());
        return shownPixel(editor);
    }

    private static int templateColor(int rawId) {
        // Decodes a template straight from raw resources and takes its top-left pixel as the
        // colour to expect.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), rawId).getPixel(0, 0);
    }

    @Test
    public void templatesAndCroppedGalleryImagesBecomeTheBackground() throws Exception {
        Editor editor = openEditor(0, "one");
        // Tile positions match the raw template names, so tile 2 shows bg_template2.
        assertEquals(templateColor(R.raw.bg_template2), showTemplate(editor, 2));

        // The first tile: the permissions are asked, the picker lists the device's images, uCrop crops at 3:4.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        Ui.rows(editor.findViewById(R.id.background_templates_recyclerView)).get(0)
                .findViewById(R.id.background_template_container).performClick();
        // Without storage permissions the first tile only shows a denial toast. Once both
        // permissions are granted, the same tap opens a list of device images.
        assertEquals("Permissions denied", ShadowToast.getTextOfLatestToast());
        shadowOf(editor.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.rows(editor.findViewById(R.id.background_templates_recyclerView)).get(0)
                .findViewById(R.id.background_template_container).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The list's first entry is the image held by the media provider set up above. Its id is 7
        // in the URI checked below.
        assertEquals("beach.png", shadowOf(picker).getItems()[0].toString());
        shadowOf(picker).clickOnItem(0);

        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // Picking the image starts uCrop for a result. The request carries REQUEST_CROP, the
        // image's media URI as input, a 3:4 aspect ratio and an output file in the app's cache
        // directory.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.parse("content://media/external/images/media/7"), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(3f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(4f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        File cropped = new File(output.getPath());
        assertEquals(editor.getCacheDir(), cropped.getParentFile());

        // The OS hands back what uCrop wrote.
        try (InputStream png = editor.getResources().openRawResource(R.raw.bg_template9)) {
            // Files.copy without a replace option throws if the target exists, so uCrop's output
            // file must not have been created yet.
            Files.copy(png, cropped.toPath());
        }
        ImageView image = editor.findViewById(R.id.quoteBackgroundImage);
        image.setImageDrawable(null);
        // RESULT_OK with the output URI makes the editor load the cropped file as the background.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        Ui.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(templateColor(R.raw.bg_template9), shownPixel(editor));

        // RESULT_ERROR carrying a throwable shows that throwable's message as a toast.
        shadowOf(editor).receiveResult(crop.intent, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("crop failed")));
        assertEquals("crop failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filtersApplyToTheUnfilteredBackgroundOnly() {
        Editor editor = openEditor(0, "one");
        bottomBar(editor, R.id.bottom_filters_card);
        RecyclerView filters = editor.findViewById(R.id.thumbnails_recyclerView);
        Ui.waitFor(() -> Ui.rows(filters).size() == 5);
        assertEquals(Arrays.asList("Normal", "Mono", "Sepia", "Warm", "Dim"), Ui.texts(filters, R.id.filter_name));
        // Each preview shows its filter applied once to the thumbnail.
        int thumb = BitmapFactory.decodeResource(editor.getResources(), R.drawable.ic_filter_thumb).getPixel(3, 3);
        ImageView dimPreview = Ui.rows(filters).get(4).findViewById(R.id.single_thumbnail_imageView);
        // The Dim preview must equal dim() applied once to the thumbnail. A thumbnail pixel with
        // red 200 shows red 120.
        assertEquals(dim(thumb), ((BitmapDrawable) dimPreview.getDrawable()).getBitmap().getPixel(3, 3));
        // No background image yet: nothing to filter.
        Ui.rows(filters).get(1).performClick();
        assertNull(((ImageView) editor.findViewById(R.id.quoteBackgroundImage)).getDrawable());

        int original = showTemplate(editor, 1);
        bottomBar(editor, R.id.bottom_filters_card);
        Ui.waitFor(() -> Ui.rows(editor.findViewById(R.id.thumbnails_recyclerView)).size() == 5);
        List<View> rows = Ui.rows(editor.findViewById(R.id.thumbnails_recyclerView));
        rows.get(1).performClick();
        // Mono must change the pixel and leave it grey, with equal red, green and blue.
        int mono = shownPixel(editor);
        assertNotEquals(original, mono);
        assertTrue(Color.red(mono) == Color.green(mono) && Color.green(mono) == Color.blue(mono));
        // Dim after Mono gives dim(original), not dim(mono), so each filter works on the
        // unfiltered image.
        rows.get(4).performClick();
        assertEquals(dim(original), shownPixel(editor));
        // Normal brings back the original pixel.
        rows.get(0).performClick();
        assertEquals(original, shownPixel(editor));
    }

    /**
     * Multiplies each channel by 0.6 and rounds: (200, 101, 0) becomes (120, 61, 0). Color.rgb
     * sets alpha to 255.
     */
    private static int dim(int color) {
        return Color.rgb(Math.round(Color.red(color) * 0.6f), Math.round(Color.green(color) * 0.6f),
                Math.round(Color.blue(color) * 0.6f));
    }

    private static int heartIcon(Editor editor) {
        // Tells the two hearts apart by the drawable resource the background was created from.
        return shadowOf(((ImageView) editor.findViewById(R.id.bottom_favorite_image)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theHeartTogglesTheShownQuoteAsFavourite() {
        Editor editor = openEditor(0, "one", "two");
        // Opened on the editor's context to check what the heart stores.
        AddQuoteDatabase db = new AddQuoteDatabase(editor);
        assertEquals(R.drawable.favorite_empty_icon, heartIcon(editor));
        bottomBar(editor, R.id.bottom_favorite_card);
        assertTrue(db.checkForEntry("one"));
        assertEquals(R.drawable.favorite_full_icon, heartIcon(editor));
        Cursor favorite = db.getFavoriteQuotesFromDB();
        assertTrue(favorite.moveToFirst());
        // The favourite's row holds the author in column 1.
        assertEquals("Ann", favorite.getString(1));

        // The heart follows the shown quote: "two" is not a favourite, and going back to "one"
        // shows it full again.
        editor.findViewById(R.id.forward).performClick();
        assertEquals(R.drawable.favorite_empty_icon, heartIcon(editor));
        editor.findViewById(R.id.backward).performClick();
        assertEquals(R.drawable.favorite_full_icon, heartIcon(editor));

        // A second tap removes the favourite and empties the heart.
        bottomBar(editor, R.id.bottom_favorite_card);
        assertFalse(db.checkForEntry("one"));
        assertEquals(R.drawable.favorite_empty_icon, heartIcon(editor));
    }

    @Test
    public void menuCopiesSavesAndShares() throws Exception {
        Editor editor = openEditor(0, "one");
        String tag = editor.getString(R.string.App_Tag);
        // Copy and text share use the same card: the quote, "~ " and the author, then the app tag,
        // joined by newlines.
        String card = "one\n~ Ann\n" + tag;
        // The overflow menu's items are dark text on a light popup.
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        // A popup theme must be set. Resolving it must give dark primary text (luminance under
        // 0.2) on a light background (over 0.8).
        assertNotEquals(0, toolbar.getPopupTheme());
        TypedArray popup = new ContextThemeWrapper(toolbar.getContext(), toolbar.getPopupTheme())
                .obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary, android.R.attr.colorBackground});
        assertTrue(Color.luminance(popup.getColor(0, 0)) < 0.2f && Color.luminance(popup.getColor(1, 0)) > 0.8f);

        shadowOf(editor).clickMenuItem(R.id.editor_copy_text);
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(card, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(editor).clickMenuItem(R.id.share_as_text);
        // Sharing starts a chooser, so the actual send intent is the chooser's EXTRA_INTENT.
        Intent text = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals(card, text.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(editor).clickMenuItem(R.id.share_as_image);
        Intent image = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI under this authority. Its last path segment names a
        // file in sharedQuotes under the external cache directory.
        assertEquals("com.cyleza.sur.provider", stream.getAuthority());
        File shared = new File(new File(editor.getExternalCacheDir(), "sharedQuotes"), stream.getLastPathSegment());
        assertTrue(isPng(Files.readAllBytes(shared.toPath())));

        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        shadowOf(editor).clickMenuItem(R.id.save);
        // Without storage permission, saving only shows a toast: nothing is inserted and no dialog
        // appears.
        assertEquals("Permission denied to save image into gallery", ShadowToast.getTextOfLatestToast());
        assertTrue(FakeMediaStore.inserted.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(editor.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowToast.reset();
        shadowOf(editor).clickMenuItem(R.id.save);
        // With permissions granted, saving shows no toast, inserts one image under Pictures/ and
        // the app's folder, writes a PNG and opens a dialog.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, FakeMediaStore.inserted.size());
        assertEquals("Pictures/" + editor.getString(R.string.file_saving_folder_path_name) + "/",
                FakeMediaStore.inserted.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(isPng(Files.readAllBytes(FakeMediaStore.files.get(0).toPath())));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean isPng(byte[] bytes) {
        // Checks bytes 1 to 3 of the PNG signature, the letters P, N and G. The length test
        // requires more than the 8 signature bytes.
        return bytes.length > 8 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }
}
