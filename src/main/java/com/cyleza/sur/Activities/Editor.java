/*
 * Runs the quote editor screen. It takes a list of quotes, a start index and an author from the
 * launching intent, and shows one quote with its author over a background. The user can step
 * through the list with arrow buttons or horizontal swipes, and can drag the quote and author text
 * around. A bottom fragment calls back here to toggle option panels, and the panel callbacks
 * change the typeface, set a background image, or apply a photo filter to a cached unfiltered
 * bitmap. The quote area can be copied or shared as text, or drawn into a bitmap that is saved to
 * the gallery or shared as a PNG. Ads load only after the shared preference flag has been read in
 * onCreate.
 */
package com.cyleza.sur.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.cyleza.sur.Fragments.BackgroundTemplatesFragment;
import com.cyleza.sur.Fragments.ColorsFragment;
import com.cyleza.sur.Fragments.EditorBottomFragment;
import com.cyleza.sur.Fragments.FontsFragment;
import com.cyleza.sur.Fragments.TextSizeFragment;
import com.cyleza.sur.Fragments.ThumbnailsListFragment;
import com.cyleza.sur.R;
import com.cyleza.sur.TouchListeners.OnSwipeTouchListener;
import com.yalantis.ucrop.UCrop;
import com.zomato.photofilters.imageprocessors.Filter;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

/**
 * Implements the callback interfaces of the bottom bar, thumbnail list, background templates and
 * fonts fragments, so their clicks arrive as the start*, onFilterSelected,
 * onBackgroundTemplateClick, onGalleryClick and onFontTemplateClick methods below.
 */
public class Editor extends AppCompatActivity implements EditorBottomFragment.EditorBottomInterface, ThumbnailsListFragment.ThumbnailsAdapterListener, BackgroundTemplatesFragment.BackgroundTemplatesInterface, FontsFragment.FontTemplatesInterface {


    /**
     * Name of the preferences file that getSharedPref reads the "AdsRemoved" flag from.
     */
    public static final String MY_PREFS_NAME = "rewardPref";
    /**
     * Stays false until getSharedPref runs. That must happen before loadBanner and
     * loadInterstitialAd, because both skip loading when this is true.
     */
    boolean isAdRemoved=false;

    /**
     * Author from the intent. fullAuthor shows it with a "~ " prefix, but the bottom fragment
     * always receives it without the prefix.
     */
    String author = null;

    TextView fullQuote, fullAuthor, appTag;

    RelativeLayout quoteBackground;

    ImageView forward, backward;

    /**
     * List of quotes from the intent. quotePosition indexes into it, and setForwardBackward
     * compares the position with its last index.
     */
    ArrayList<String> quotesList = null;

    /**
     * Index of the quote on screen. Every navigation path changes it and then calls
     * setForwardBackward before reading the list.
     */
    int quotePosition;


    /**
     * Alpha for a disabled arrow. alphaValueFull is used for an enabled one.
     */
    float alphaValueHalf = 0.5f;
    float alphaValueFull = 1f;


    /**
     * Touch-down point in the dragged view's own coordinates. The quote and author drag listeners
     * share it, and each resets it on ACTION_DOWN.
     */
    float xDown = 0, yDown = 0;


    /**
     * Panel fragments, created in the delayed runnable in onCreate and reused for every later
     * toggle.
     */
    Fragment textSizeFragment, colorsFragment, backgroundTemplatesFragment;

    /**
     * Background image view. A template click or a crop result makes it visible when it is GONE,
     * and filters are only applied while it is VISIBLE.
     */
    ImageView quoteBackgroundImage;



    /**
     * Holds a loaded interstitial. It is null before a load completes, after a failed load, and
     * after the ad is dismissed or fails to show.
     */
    private InterstitialAd mInterstitialAd = null;


    /**
     * Tag text read once in onCreate and appended as the last line of copied and shared text.
     */
    String APP_TAG;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // Loaded before any menu action can run, since copy and share both append it.
        APP_TAG = getResources().getString(R.string.App_Tag);


        // create the option fragments shortly after start
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The same instances are reused afterwards, so startFragment can tell from isAdded and
            // isHidden whether a panel is open, hidden or detached.
            fontsFragment = new FontsFragment();
            textSizeFragment = new TextSizeFragment();
            colorsFragment = new ColorsFragment();
            backgroundTemplatesFragment = new BackgroundTemplatesFragment();
            filtersFragment = new ThumbnailsListFragment();
        }, 4);



        // Setting up toolbar  ---------------------------------------------

        Toolbar toolbar = findViewById(R.id.editor_toolbar);


        // The title is set on both the action bar and the toolbar itself.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.title_editor));
        toolbar.setTitle(getResources().getString(R.string.title_editor));


        // Initializing stuff
        InitializeEverything();

        // getting intent data
        getIntentData();

        //seting up quote and author here
        setQuote(quotesList, author, quotePosition);

        //shared pref to check for ads
        getSharedPref();


        // Relies on getIntentData having set quotesList and quotePosition, and on
        // InitializeEverything having found the arrow views.
        setForwardBackward();

        // set up listeners shortly after start
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Runs after setQuote, so the bottom fragment receives the quote that is already on
            // screen, with the author as given (without the "~ " prefix).
            clickListeners();
            //change the bottom fragment items
            ((EditorBottomFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.bottom_fragment))).setQuoteAndAuthor(fullQuote.getText().toString().trim(), author);
        }, 4);



        // Runs after getSharedPref, so a stored "AdsRemoved" flag stops this load.
        loadInterstitialAd();


        loadBanner();

    }

    /**
     * Loads the banner in the editor layout only when ads have not been removed.
     */
    private void loadBanner() {
        if (! isAdRemoved) {
            AdView adView = findViewById(R.id.banner_adView_editor);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

    }


    /**
     * Reads the ad flag from the private preferences file. A missing key counts as false, so ads
     * load by default.
     */
    private void getSharedPref() {

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        isAdRemoved = prefs.getBoolean("AdsRemoved", false);
    }



    @Override
    public void finish() {
        super.finish();

        // Replaces the default closing animation. It is applied after super.finish so it affects
        // this activity's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_down);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back from being stopped, for example after a share
        // chooser or the image picker. If no ad is loaded, this only starts a load for the next
        // time.
        showInterstitialAd();
    }

    /**
     * Shows the cached interstitial if there is one. Otherwise it requests a new one, which does
     * nothing while ads are removed.
     */
    private void showInterstitialAd() {

        if(mInterstitialAd != null) {
            mInterstitialAd.show(Editor.this);
        } else {
            // Reload the ad
            loadInterstitialAd();
        }
      
    }

    /**
     * The load is asynchronous, and mInterstitialAd is only set when onAdLoaded fires. While
     * isAdRemoved is true, nothing is requested and the field stays null.
     */
    public void loadInterstitialAd() {

        if(! isAdRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_id), adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            // Clearing the reference after dismissal or a failed show makes the
                            // next showInterstitialAd call request a fresh ad instead of reusing
                            // this one.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                }
                            });
                        }

                        // Leaves the field null, so a later showInterstitialAd call tries to load
                        // again.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            mInterstitialAd = null;
                        }
                    });
        }
    }


    /**
     * True below Android Q (API 29). Callers then write image files directly; on Q and above they
     * use MediaStore relative paths or the synchronous share path.
     */
    private boolean checkBuildVersion() {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_items, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Copies the quote, author and tag as three lines.
        if (item.getItemId() == R.id.editor_copy_text) {
            //copy text to clipboard
            copyTextToClipboard();
            return true;

        } else if (item.getItemId() == R.id.save) {

            // Saving image into gallery

            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // The save runs only inside onGranted; a denial shows a toast and nothing is written.
            Permissions.check(this/*context*/, permissions, "Allow permission to save image into gallery", new Permissions.Options()
                    .setRationaleDialogTitle("Info")
                    .setSettingsDialogTitle("Warning"), new PermissionHandler() {
                @Override
                public void onGranted() {

                    // Below Q, the image is written by a background task into the public Pictures
                    // folder; otherwise SaveImageToStorage inserts it through MediaStore on the
                    // main thread.
                    if (checkBuildVersion()) {
                        // layoutToImage is evaluated here on the main thread, because it draws
                        // views; only the file writing happens in the background.
                        new saveImageAsync().execute(layoutToImage());

                    } else {
                        SaveImageToStorage(layoutToImage());

                    }
                    // The dialog opens as soon as the save has been started, so below Q it can
                    // appear before the background write has finished.
                    customDialogue();
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    // permission denied, block the feature.
                    Toast.makeText(context, "Permission denied to save image into gallery", Toast.LENGTH_SHORT).show();
                }
            });

            // Called right after the permission request is issued, outside both permission
            // callbacks.
            showInterstitialAd();

            return true;

        } else if (item.getItemId() == R.id.share_as_image) {

            // Same version split as saving: below Q the PNG is written in a background task,
            // otherwise on the main thread.
            if (checkBuildVersion()) {
                new shareImageAsync().execute(layoutToImage());


            } else {
                shareBitmap(layoutToImage());

            }

            return true;


        } else if (item.getItemId() == R.id.share_as_text) {

            //share as text

            shareText();

            return true;
        }

        // Items not handled above, such as the home button, go to the default handling.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds and shows a dialog from a custom layout. The content root is passed only for layout
     * parameters and attachToRoot is false, so the view belongs to the dialog alone.
     */
    private void customDialogue() {


        AlertDialog.Builder dialog = new AlertDialog.Builder(Editor.this);

        // get the layout inflater
        LayoutInflater inflater = getLayoutInflater();

        //generate root ViewGroup dynamically
        ViewGroup rootView = findViewById(android.R.id.content);

        // Inflate and set the layout for the dialog
        View alertLayout = inflater.inflate(R.layout.custom_dialogue, rootView, false);


        //Intializing the AdSettings
        if(! isAdRemoved) {
            // The dialog's own banner loads only when ads are not removed, like the screen banner.
            AdView adView = alertLayout.findViewById(R.id.banner_adView_custom_dialogue);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        dialog.setView(alertLayout);

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Must run before getIntentData's data is shown by setQuote and before setForwardBackward,
     * because both use these view fields.
     */
    private void InitializeEverything() {


        //full quote and author text views__________________

        fullQuote = findViewById(R.id.editor_quote_full);
        fullAuthor = findViewById(R.id.editor_author_full);

        //next and previous identifiers__________________

        quoteBackground = findViewById(R.id.quote_background);
        forward = findViewById(R.id.forward);
        backward = findViewById(R.id.backward);
        appTag = findViewById(R.id.app_tag);



        //image for background____________________________

        quoteBackgroundImage = findViewById(R.id.quoteBackgroundImage);

    }


    /**
     * Registered in the delayed runnable in onCreate, after setQuote has shown the first quote.
     */
    private void clickListeners() {

        // Setting text by clicking forward and backwards ----------------------------------------------

        forward.setOnClickListener(v -> {
            // setForwardBackward disables the forward arrow at the last index, and a disabled view
            // receives no clicks, so this increment stays inside the list.
            if (quotePosition >= 0) {
                quotePosition++;
            }
            // Refreshes the arrow states for the new index before the quote text is updated.
            setForwardBackward();

            //seting up quote and author here

            fullQuote.setText(quotesList.get(quotePosition));
            //change the bottom fragment items
            ((EditorBottomFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.bottom_fragment))).setQuoteAndAuthor(fullQuote.getText().toString().trim(), author);


        });


        //backward

        backward.setOnClickListener(v -> {

            // At index 0 the position is left unchanged, so the same quote is shown again.
            if (quotePosition > 0) {
                quotePosition--;
            }
            setForwardBackward();

            fullQuote.setText(quotesList.get(quotePosition));
            //change the bottom fragment items
            ((EditorBottomFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.bottom_fragment))).setQuoteAndAuthor(fullQuote.getText().toString().trim(), author);


        });


        //quote and author text can be dragged around

        fullQuote.setOnTouchListener((v, event) -> {

            // getActionMasked drops the pointer index bits, so the cases match the plain action
            // constants.
            int action = event.getActionMasked();
            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    // Local coordinates within the view being dragged.
                    xDown = event.getX();
                    yDown = event.getY();

                    break;


                case MotionEvent.ACTION_MOVE:

                    float moveX = event.getX();
                    float moveY = event.getY();

                    // The view follows the finger, so the finger stays near the same local point.
                    // The difference is therefore the movement since the last event. For example,
                    // down at x=20, finger moves to local x=25: the view shifts 5 right, and the
                    // finger is back at local x=20.
                    float distanceX = moveX - xDown;
                    float distanceY = moveY - yDown;

                    // Moves the view by the offset while leaving its layout parameters untouched.
                    fullQuote.setX(fullQuote.getX() + distanceX);
                    fullQuote.setY(fullQuote.getY() + distanceY);

                    break;



                case MotionEvent.ACTION_UP:
                    // Lifting the finger closes any open panel. A null name with
                    // POP_BACK_STACK_INCLUSIVE pops every back stack entry.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;

            }
            // Returning true consumes ACTION_DOWN, which is needed to keep receiving the MOVE and
            // UP events of the same gesture.
            return true;
        });


        // Same drag logic as the quote, using the shared xDown and yDown fields.
        fullAuthor.setOnTouchListener((v, event) -> {

            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    xDown = event.getX();
                    yDown = event.getY();
                    break;



                case MotionEvent.ACTION_MOVE:


                    float moveX = event.getX();
                    float moveY = event.getY();

                    float distanceX = moveX - xDown;
                    float distanceY = moveY - yDown;

                    fullAuthor.setX(fullAuthor.getX() + distanceX);
                    fullAuthor.setY(fullAuthor.getY() + distanceY);

                    break;


                case MotionEvent.ACTION_UP:
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
            }
            return true;
        });


        // Swipe gestures on the background area navigate quotes, close the editor, or close panels
        // on a tap.
        quoteBackground.setOnTouchListener(new OnSwipeTouchListener(Editor.this) {

            // An upward swipe is ignored.
            @Override
            public void onSwipeTop() {

            }


            @Override
            public void onSwipeRight() {

                // A right swipe shows the previous quote. At index 0 nothing changes.
                if (quotePosition > 0 ) {
                    quotePosition--;
                    setForwardBackward();

                    fullQuote.setText(quotesList.get(quotePosition));
                    //change the bottom fragment items
                    ((EditorBottomFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.bottom_fragment))).setQuoteAndAuthor(fullQuote.getText().toString().trim(), author);

                }


            }

            @Override
            public void onSwipeLeft() {
                // A left swipe shows the next quote. At the last index nothing changes; for a list
                // of 3, only indexes 0 and 1 advance.
                if (quotePosition != quotesList.size() - 1) {
                    quotePosition++;
                    setForwardBackward();

                    fullQuote.setText(quotesList.get(quotePosition));
                    //change the bottom fragment items
                    ((EditorBottomFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.bottom_fragment))).setQuoteAndAuthor(fullQuote.getText().toString().trim(), author);

                }

            }

            @Override
            public void onSwipeBottom() {
                // A downward swipe closes the editor, using the overridden finish animation.
                finish();
            }

            @Override
            public void onTouchItem() {
                // A tap on the background closes every open panel.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

    }


    /**
     * Sets the arrow states from the index. Example: a list of 1 at index 0 disables both arrows;
     * a list of 3 at index 2 disables forward and enables backward; a list of 3 at index 1 enables
     * both.
     */
    private void setForwardBackward() {

        if (quotePosition == 0 && quotePosition == quotesList.size() -1) {
            backward.setEnabled(false);
            backward.setAlpha(alphaValueHalf);

            forward.setEnabled(false);
            forward.setAlpha(alphaValueHalf);

        } else if (quotePosition == 0) {
            backward.setEnabled(false);
            backward.setAlpha(alphaValueHalf);

            forward.setEnabled(true);
            forward.setAlpha(alphaValueFull);
        } else if (quotePosition == quotesList.size() - 1) {

            forward.setEnabled(false);
            forward.setAlpha(alphaValueHalf);

            backward.setEnabled(true);
            backward.setAlpha(alphaValueFull);
        } else {

            forward.setEnabled(true);
            forward.setAlpha(alphaValueFull);

            backward.setEnabled(true);
            backward.setAlpha(alphaValueFull);
        }

    }


    /**
     * Draws the quote area at its current laid-out size, so it needs nonzero width and height. The
     * app tag is made visible only for the draw call, so it appears in the image but stays
     * invisible on screen.
     */
    private Bitmap layoutToImage() {
        // save and share image
        appTag.setVisibility(View.VISIBLE);
        Bitmap b = Bitmap.createBitmap(quoteBackground.getWidth(), quoteBackground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        quoteBackground.draw(c);
        appTag.setVisibility(View.INVISIBLE);
        return b;
    }




    /**
     * Shares the quote, the displayed author with its "~ " prefix, and the app tag as three
     * newline-separated lines through a chooser.
     */
    private void shareText() {


        String shareBody = fullQuote.getText().toString();
        String shareAuthor = fullAuthor.getText().toString();


        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Quote");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + shareAuthor + "\n" + APP_TAG);
        startActivity(Intent.createChooser(sendIntent, "Share text via"));
    }




    /**
     * Writes the bitmap as a PNG into the "sharedQuotes" folder of the external cache, using a
     * name made from the current Timestamp string followed by "Image.png". It then shares the file
     * through a content URI.
     */
    private void shareBitmap(Bitmap bitmap) {
        File file = new File(getExternalCacheDir(), "sharedQuotes/");
        file.mkdirs();
        Date date = new Date();
        File shareFile = new File(file.getAbsolutePath() + File.separator + new Timestamp(date.getTime()).toString() + "Image.png");

        try {
            FileOutputStream out = new FileOutputStream(shareFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "File not shared, Try Again", Toast.LENGTH_SHORT).show();
            // Stops here so no share intent is sent for a file that was not written.
            return;
        }
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared with that authority; shareImageAsync builds the URI the same way.
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", shareFile);


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the content URI without storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share Image via"));
    }



    /**
     * Inserts a new MediaStore image row under Pictures/<folder name>/ and streams the PNG into
     * it. RELATIVE_PATH exists only from Q onwards, which is why callers reach this method only
     * when checkBuildVersion is false.
     */
    private void SaveImageToStorage(Bitmap bitmap) {

        ContentResolver contentResolver = getContentResolver();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, new Timestamp(new Date().getTime()).toString() + "Image.png");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + getResources().getString(R.string.file_saving_folder_path_name) + "/");

        // If the insert returns null, requireNonNull throws, and the catch below turns that into
        // the failure toast.
        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        OutputStream fos;

        try {
            fos = contentResolver.openOutputStream(Objects.requireNonNull(imageUri));
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            Objects.requireNonNull(fos).close();

        } catch (Exception e) {
            // Any failure, including a null URI or null stream, ends here. The interstitial call
            // after the try block runs in both the success and failure cases.
            Toast.makeText(this, "File not saved, Try Again", Toast.LENGTH_SHORT).show();
        }

        //show ads
        showInterstitialAd();
    }


    /**
     * Builds the same three-line text as shareText and places it on the primary clip.
     */
    private void copyTextToClipboard() {

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        String quoteName = "QuoteText";

        ClipData clipData = ClipData.newPlainText(quoteName, fullQuote.getText().toString() + "\n" + fullAuthor.getText() + "\n" + APP_TAG);

        clipboardManager.setPrimaryClip(clipData);

        Toast.makeText(this, "Text Copied", Toast.LENGTH_SHORT).show();
    }



    // Getting data from intent --------------------------------------------------------------

    private void getIntentData() {

        // Reads the extras "quotesList", "position" and "author". The position must be a valid
        // index into the list, since setQuote reads it directly.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            quotesList = bundle.getStringArrayList("quotesList");
            quotePosition = bundle.getInt("position");
            author = bundle.getString("author");

        }

    }


    /**
     * The parameters shadow the fields of the same names. The author is shown with a "~ " prefix;
     * for example, "Plato" becomes "~ Plato".
     */
    private void setQuote(ArrayList<String> quotesList, String author, int quotePosition) {

        fullQuote.setText(quotesList.get(quotePosition));


        fullAuthor.setText(String.format("%s%s", "~ ", author));

    }



    // Bottom bar fragment functionality

    @Override
    public void startTextSizeFrag() {

        // Each start* callback toggles its panel through startFragment.
        startFragment(textSizeFragment);
    }

    @Override
    public void startFontsFrag() {
        startFragment(fontsFragment);
    }

    @Override
    public void startColorsFrag() {
        startFragment(colorsFragment);
    }

    @Override
    public void startBackgroundsFrag() {

        startFragment(backgroundTemplatesFragment);

    }

    @Override
    public void startFilters() {
        startFragment(filtersFragment);
    }


    /**
     * After the default back handling, any remaining back stack entries are popped too.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    /**
     * Toggles a panel. An attached visible panel is hidden, and an attached hidden one is shown. A
     * detached one replaces whatever is in the container, which detaches the previous panel, so
     * reopening that panel goes through replaceFragment again.
     */
    private void startFragment(Fragment fragment) {

        //to check that the fragment is already added or not

        if (fragment.isAdded()) {

            if (fragment.isHidden()) {

                showFragment(fragment);

            } else {
                hideFragment(fragment);

            }

        } else {

            replaceFragment(fragment);
            // The replace commit is asynchronous. This check only reads the instance's current
            // hidden flag and shows it if an earlier hide left it hidden.
            hideShowLogic(fragment);

        }

    }

    private void replaceFragment(Fragment fragment) {

        // Animations are given in enter, exit, popEnter, popExit order. Adding to the back stack
        // is what lets back presses and the popBackStack calls close the panel.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_out_left, R.anim.slide_out_right).replace(R.id.fragment_container, fragment).addToBackStack(null).commit();

    }

    private void hideShowLogic(Fragment fragment) {


        if (fragment.isHidden()) {
            showFragment(fragment);
        }
    }

    private void hideFragment(Fragment fragment) {
        // Hides without removing, so the panel stays attached and the next toggle just shows it
        // again.
        getSupportFragmentManager().beginTransaction().hide(fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
    }

    private void showFragment(Fragment fragment) {
        // Shows a panel that is already attached, using a fade transition.
        getSupportFragmentManager().beginTransaction().show(fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }


    //image view for background


    @Override
    public void onBackgroundTemplateClick(int id) {

        // On first use the view is made visible and any previous drawable cleared. The template
        // resource id is then loaded by Glide. isNewImage is set so the next filter captures this
        // image as its source.
        if (quoteBackgroundImage.getVisibility() == View.GONE) {
            quoteBackgroundImage.setVisibility(View.VISIBLE);
            quoteBackgroundImage.setImageDrawable(null);

        }
        Glide.with(this).load(id).fitCenter().centerCrop().into(quoteBackgroundImage);


        //change all bitmaps to this one crop image
        isNewImage = true;
    }

    //gallery option click in adapter

    @Override
    public void onGalleryClick() {
        // Starts the permission check, then the picker, then the cropper, whose result returns
        // through onActivityResult.
        pickImage();
    }


    /**
     * Loads the cropped file into the background view and marks it as new, so the next filter
     * captures it. A null output URI only shows a toast.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);


        if (resultUri != null) {

            if (quoteBackgroundImage.getVisibility() == View.GONE) {
                quoteBackgroundImage.setVisibility(View.VISIBLE);

            }
            Glide.with(this).load(resultUri).fitCenter().centerCrop().into(quoteBackgroundImage);

            //change all bitmaps to this one crop image
            isNewImage = true;
        } else {
            Toast.makeText(Editor.this, "could not retrieve crop image", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the crop library's error message as a toast.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
    }


    /**
     * The picker opens only if both storage permissions are granted.
     */
    private void pickImage() {

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        Permissions.check(this/*context*/, permissions, "Allow permission to pick and save images into gallery", new Permissions.Options()
                .setRationaleDialogTitle("Info")
                .setSettingsDialogTitle("Warning"), new PermissionHandler() {
            @Override
            public void onGranted() {

                startTedBottomPicker();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // permission denied, block the feature.
                Toast.makeText(context, "Permissions denied", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void startTedBottomPicker() {
        // The camera tile is hidden, so only gallery images can be chosen. The selected URI is
        // passed straight to startCrop.
        TedBottomPicker.with(this).setTitle("Select Image").setGalleryTileBackgroundResId(R.color.colorAccent).showCameraTile(false).show(this::startCrop);
    }

    private void startCrop(Uri uri) {
        // A random UUID name gives each crop its own file in the app cache.
        String mDestinationFileName = UUID.randomUUID().toString() + ".jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), mDestinationFileName)));
        // Locks the crop frame to a 3:4 ratio.
        uCrop.withAspectRatio(3, 4);
        // Opens the crop screen for a result, which comes back to onActivityResult with
        // UCrop.REQUEST_CROP.
        uCrop.start(Editor.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful crop needs both RESULT_OK and the crop request code; the error branch
        // checks only the result code.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }




    /**
     * Background save used below Q. saved stays false on any failure, including a folder that
     * cannot be created, and onPostExecute then shows the failure toast.
     */
    @SuppressLint("StaticFieldLeak")
    private class saveImageAsync extends AsyncTask<Bitmap, Void, Void> {
        private boolean saved;

        @Override
        protected Void doInBackground(Bitmap... args) {
            try {
                // Target folder is the public Pictures directory plus the configured folder name,
                // created on first save.
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.file_saving_folder_path_name));
                if (!f.exists()) {
                    if (!f.mkdirs()) {
                        // folder could not be created
                        return null;
                    }
                }
                Date date = new Date();
                File myFile = new File(f.getAbsolutePath() + File.separator + new Timestamp(date.getTime()).toString() + "Image.png");
                myFile.createNewFile();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                // Compresses into memory first and then writes the bytes; the try-with-resources
                // closes the file stream.
                args[0].compress(Bitmap.CompressFormat.PNG, 90, outStream);
                try (FileOutputStream fos = new FileOutputStream(myFile)) {
                    fos.write(outStream.toByteArray());
                }
                // Asks the media scanner to index the new file so it shows up in the gallery.
                MediaScannerConnection.scanFile(Editor.this, new String[]{myFile.toString()}, new String[]{"image/png"}, null);
                saved = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (!saved) {
                Toast.makeText(Editor.this, "File not saved, Try Again", Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Background share used below Q. It writes the PNG off the main thread and returns its content
     * URI, or null if writing failed.
     */
    @SuppressLint("StaticFieldLeak")
    private class shareImageAsync extends AsyncTask<Bitmap, Void, Uri> {
        @Override
        protected Uri doInBackground(Bitmap... args) {

            // Same cache folder and naming scheme as shareBitmap.
            File file = new File(getExternalCacheDir(), "sharedQuotes/");
            file.mkdirs();
            Date date = new Date();
            File shareFile = new File(file.getAbsolutePath() + File.separator + new Timestamp(date.getTime()).toString() + "Image.png");

            try {
                FileOutputStream out = new FileOutputStream(shareFile);
                args[0].compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // The share URI is built on the worker thread, and onPostExecute starts the chooser on
            // the main thread. A failed write returns null instead.
            return FileProvider.getUriForFile(Editor.this, getApplicationContext().getPackageName() + ".provider", shareFile);

        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // No URI means the image could not be written.
            if (uri == null) {
                Toast.makeText(Editor.this, "File not shared, Try Again", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share Image via"));

        }
    }



    //Fonts Stuff
    Fragment fontsFragment;
    /**
     * Applies the chosen typeface to both the author and the quote.
     */
    @Override
    public void onFontTemplateClick(Typeface font) {

        fullAuthor.setTypeface(font);
        fullQuote.setTypeface(font);
    }


    //Filters Stuff
    Fragment filtersFragment;

    static {
        // Runs once when the class loads, so the native library used by filter processing is in
        // place before any filter is applied.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Filters only apply when a background image is visible. The first filter after a new image
     * captures it as sourceBitmap, and every filter then works on a fresh copy of that source. So
     * choosing filter A and then filter B shows B applied to the original, not to A's result.
     */
    @Override
    public void onFilterSelected(Filter filter) {

        if (quoteBackgroundImage.getVisibility() == View.VISIBLE) {

            if (isNewImage) {
                getBitmap();
                isNewImage = false;
            }

            if (sourceBitmap != null) {
                // The mutable copy leaves sourceBitmap unfiltered for the next selection.
                Bitmap bitmap = filter.processFilter(sourceBitmap.copy(Bitmap.Config.ARGB_8888, true));
                quoteBackgroundImage.setImageBitmap(bitmap);
            }
        }


    }




    /**
     * Unfiltered background bitmap used as the base for every filter. isNewImage marks that a new
     * image was set and must be captured first.
     */
    Bitmap sourceBitmap = null;
    /**
     * Cleared by onFilterSelected right after capture, so later filters reuse the same source
     * until a template or crop result sets it again.
     */
    boolean isNewImage = false;

    /**
     * Takes the bitmap currently shown by the background view, which must be a BitmapDrawable. A
     * null bitmap keeps the previous source.
     */
    private void getBitmap() {

        BitmapDrawable drawable = (BitmapDrawable) quoteBackgroundImage.getDrawable();
        Bitmap bitmap = drawable.getBitmap();

        if (bitmap != null) {
            sourceBitmap = bitmap;
        }
    }

}
