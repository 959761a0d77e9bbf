/*
 * Shows one image that the user can drag with one finger and pinch-zoom with two, under a toolbar
 * with a navigation popup, a share icon and a banner ad. onCreate wires every part. The menu
 * button opens a popup whose choice goes to handleNavigationItem, which replaces this activity
 * with another screen, and the share icon sends a plain-text chooser intent. A one-shot layout
 * listener centres the image by translating imageMatrix, and the touch listener then keeps editing
 * that same matrix. Every move rebuilds imageMatrix from savedMatrix instead of adding to the
 * previous frame.
 */
package com.obbelia.obbelia;

import resources.Ids;
import resources.LayoutIds;
import resources.MenuIds;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public class MainActivityCapo extends AppCompatActivity {
    private ImageView image;
    /**
     * Matrix drawn on the image; written by the layout listener and by each drag or zoom step,
     * then pushed to the view with setImageMatrix.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix taken when a gesture starts; each move starts over from it, so
     * offsets are measured from the touch-down position, not from the last event.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger went down, used as the denominator of the zoom scale;
     * it is only read in zoom mode, which is entered only after it is set above 10.
     */
    private float oldDistance = 1f;
    // 0 = no gesture, 1 = drag, 2 = pinch zoom
    private int touchMode = 0;


    /**
     * Starts the activity matching the chosen menu id and finishes this one, so screens replace
     * each other instead of stacking. The capo branch would restart this same screen, but
     * showPopupMenu hides that item. Every item, matched or not, is reported as handled.
     */
    private boolean handleNavigationItem(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == Ids.menuChord) {
            this.startActivity(new Intent(this, MainActivityChord.class));
            this.finish();
        } else if (itemId == Ids.menuCircle) {
            this.startActivity(new Intent(this, MainActivityCircle.class));
            this.finish();
        } else if (itemId == Ids.menuObbelia) {
            this.startActivity(new Intent(this, MainActivityObbelia.class));
            this.finish();
        } else if (itemId == Ids.menuGreensleeves) {
            this.startActivity(new Intent(this, MainActivityGreensleeves.class));
            this.finish();
        } else if (itemId == Ids.menuCapo) {
            this.startActivity(new Intent(this, MainActivityCapo.class));
            this.finish();
        } else if (itemId == Ids.menuIntervals) {
            this.startActivity(new Intent(this, MainActivityIntervals.class));
            this.finish();
        } else if (itemId == Ids.menuTonname) {
            this.startActivity(new Intent(this, MainActivityTonname.class));
            this.finish();
        } else if (itemId == Ids.menuQuinte) {
            this.startActivity(new Intent(this, MainActivityQuinte.class));
            this.finish();
        } else if (itemId == Ids.menuChordformula) {
            this.startActivity(new Intent(this, MainActivityChordformula.class));
            this.finish();
        }
        return true;
    }

    /**
     * Builds a new navigation popup anchored to the menu button on each tap and hides this
     * screen's own entry, so the list offers only the other screens.
     */
    private void showPopupMenu(final ImageView view, final View v) {
        final PopupMenu popup = new PopupMenu(MainActivityCapo.this, view);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(MenuIds.navigation, popup.getMenu());
        popup.getMenu().findItem(Ids.menuCapo).setVisible(false);
        popup.setOnMenuItemClickListener(this::handleNavigationItem);
        popup.show();
    }

    private void onShareClicked(final View view) {
        shareApp();
    }


    /**
     * Sends a plain-text ACTION_SEND with a fixed subject and store-link text through the system
     * chooser, so the user picks the target app.
     */
    private void shareApp() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_SUBJECT, "Circle of Fifths");
        share.putExtra(Intent.EXTRA_TEXT,
                "Fretcraft https://play.google.com/store/apps/details?id=com.fretcraft.app  ");

        startActivity(Intent.createChooser(share, "Share with"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCapo);

        //Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("content_type", "@mipmap/ic_action_share");

        ImageView menuButton = findViewById(Ids.menuButton);
        menuButton.setOnClickListener(view -> showPopupMenu ( menuButton , view) );

        setSupportActionBar(findViewById(Ids.toolbarCapo));

        final ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar is only non-null after setSupportActionBar above; requireNonNull
        // makes a missing action bar fail here with a NullPointerException.
        Objects.requireNonNull(supportActionBar).setDisplayShowTitleEnabled(false);

        final AdView bannerBottomAdView = new AdView(this);
        bannerBottomAdView.setAdSize(AdSize.BANNER);
        bannerBottomAdView.setAdUnitId("@string/banner_ad_unit_id");

        // Starts the Mobile Ads SDK; the completion callback does nothing, and the ad request
        // below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
            }
        });
        final AdView adView = findViewById(Ids.adViewCapo);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        final ImageView imageView = findViewById(Ids.imageCapo);
        // once laid out, shift the image by half of the free width and half of the free height
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first limits the centring to the first layout pass, so later
                // layouts do not shift the image again. The image field it reads is assigned
                // further down in onCreate, which has returned before a layout pass runs.
                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final Rect rectDrawable = imageView.getDrawable().getBounds();
                // Free horizontal space divided by two; a 1080 px wide view with an 800 px
                // drawable gives 140. The vertical shift is the free height divided by two.
                final float dx = (imageView.getMeasuredWidth() - rectDrawable.width()) / 2f;
                // savedMatrix is still the identity if no touch has arrived, so the result is a
                // pure translation.
                imageMatrix.set(savedMatrix);
                imageMatrix.postTranslate(dx,
                        (imageView.getMeasuredHeight() - rectDrawable.height()) / 2f);
                imageView.setImageMatrix(imageMatrix);
                imageView.invalidate();
            }
        });

        image = findViewById(Ids.imageCapo);
        image.setOnTouchListener(new View.OnTouchListener() {

            // Centre between the first two pointers, the fixed point of a pinch zoom; fingers at
            // (100, 200) and (300, 400) give (200, 300).
            private void midpoint(final PointF point, final MotionEvent event) {
                final float x = event.getX(0) + event.getX(1);
                final float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }

            // Straight-line distance between the first two pointers; fingers 30 px apart across
            // and 40 px down give 50.
            private float spacing(final MotionEvent event) {
                final float x = event.getX(0) - event.getX(1);
                final float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            @Override
            public boolean onTouch(final View v, final MotionEvent rawEvent) {
                final ImageView view = (ImageView) v;

                System.out.println("matrix=" + savedMatrix.toString());
                final int action = rawEvent.getAction();
                // Masking strips the pointer-index bits, so a second finger's ACTION_POINTER_DOWN
                // matches its case whatever its index.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture snapshots the current matrix and finger position and
                        // begins in drag mode.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(rawEvent.getX(0), rawEvent.getY(0));

                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                    // Lifting any finger ends the gesture; the finger left down moves nothing
                    // until a finger goes down again.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Fingers 10 px apart or closer do not start a zoom, which keeps the later
                        // ratio from dividing by a tiny spacing; the drag then continues as
                        // before.
                        oldDistance = spacing(rawEvent);

                        if (oldDistance > 10f) {
                            savedMatrix.set(imageMatrix);
                            midpoint(midPoint, rawEvent);
                            touchMode = 2;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            // Translation is the finger's total offset from startPoint applied to
                            // the snapshot; moving from (100, 100) to (160, 80) shifts the image
                            // 60 px right and 20 px up.
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(rawEvent.getX() - startPoint.x, rawEvent.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            final float newDistance = spacing(rawEvent);
                            if (newDistance > 10f) {
                                imageMatrix.set(savedMatrix);
                                // Ratio to the starting spacing, so 100 px growing to 150 px
                                // enlarges the snapshot 1.5 times around the midpoint.
                                float scale = newDistance / oldDistance;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // The matrix is reapplied after every event, even ones that change nothing;
                // returning true keeps the rest of the gesture coming to this listener.
                view.setImageMatrix(imageMatrix);
                return true;
            }
        });


        ImageView share = findViewById(Ids.shareCapo);
        share.setOnClickListener(view -> {
            onShareClicked(view);
        });

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        if (item.getItemId() == Ids.optionsMenuItem) {
            // The options item is consumed with no action; any other item goes to the default
            // handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
