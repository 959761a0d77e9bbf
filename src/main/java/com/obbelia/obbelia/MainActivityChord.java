/*
 * Shows an image that the user turns around its centre by dragging one finger. It carries the same
 * toolbar navigation popup, share icon and banner ad as the other screens, plus two buttons that
 * jump to other screens. The activity is its own touch listener: ACTION_DOWN stores the current
 * rotation and the finger's angle, and each ACTION_MOVE sets the rotation to the stored value plus
 * how far the finger's angle has moved since. rotateImage is called on every move before the
 * rotation is set.
 */
package com.obbelia.obbelia;

import resources.Ids;
import resources.LayoutIds;
import resources.MenuIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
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

public class MainActivityChord extends AppCompatActivity implements View.OnTouchListener {
    private ImageView image;
    /**
     * Finger angle in degrees at touch-down, in screen terms; each move is measured against it.
     */
    private double startAngle;
    /**
     * View rotation at touch-down, the base each move adds to.
     */
    private float startRotation;

    private void rotateImage(final double oldangle, final double newangle){
        final RotateAnimation animation = new RotateAnimation
            ( (float)oldangle //from which angle to start
                , (float)newangle //to which angle it should be rotated
                , Animation.RELATIVE_TO_SELF // pivotX type
                , 0.5f // value for pivotX (0.5f is center of object)
                , Animation.RELATIVE_TO_SELF // pivotY type
                , 0.5f // value for pivotY (0.5f is center of object)
            );

        // Zero duration plus fill-after makes the animation jump straight to newangle and keep
        // that transform after it ends, on top of the view's own rotation.
        animation.setDuration(0);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        image.startAnimation(animation);
        System.out.println(0.0);
    }

    /**
     * Replaces this screen with the chosen one by starting it and finishing this activity; every
     * item counts as handled.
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
     * Inflates the shared navigation menu on each tap and hides this screen's own entry.
     */
    private void showPopupMenu(final ImageView view, final View v) {
        final PopupMenu popup = new PopupMenu(MainActivityChord.this, view);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(MenuIds.navigation, popup.getMenu());
        popup.getMenu().findItem(Ids.menuChord).setVisible(false);
        popup.setOnMenuItemClickListener(this::handleNavigationItem);
        popup.show();
    }

    /**
     * Both buttons, like the menu, finish this screen after starting the next one, so going back
     * does not return here.
     */
    private void onObbeliaClicked(final View view) {
        startActivity(new Intent(this, MainActivityObbelia.class));
        finish();
    }

    private void onChordformulaClicked(final View view) {
        startActivity(new Intent(this, MainActivityChordformula.class));
        finish();
    }

    private void onShareClicked(final View view) {
        shareApp();
    }

    /**
     * Offers a fixed plain-text subject and store link through the system chooser.
     */
    private void shareApp() {
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Circle of Fifths");
        share.putExtra(Intent.EXTRA_TEXT,
                "Fretcraft https://play.google.com/store/apps/details?id=com.fretcraft.app  ");
        startActivity(Intent.createChooser(share, "Share with"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before the views below are looked up.
        setContentView(LayoutIds.activityChord);

        //Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        final Bundle params = new Bundle();
        params.putString("content_type", "@mipmap/ic_action_share");

        ImageView menuButton = findViewById(Ids.menuButton);
        menuButton.setOnClickListener(view -> showPopupMenu ( menuButton , view) );

        setSupportActionBar(findViewById(Ids.toolbarChord));

        final ActionBar supportActionBar = getSupportActionBar();
        // Fails at once with a NullPointerException if the toolbar set above did not produce an
        // action bar.
        Objects.requireNonNull(supportActionBar).setDisplayShowTitleEnabled(false);

        final AdView bannerBottomAdView = new AdView(this);
        bannerBottomAdView.setAdSize(AdSize.BANNER);
        bannerBottomAdView.setAdUnitId("@string/banner_ad_unit_id");

        // The SDK start callback is empty, and the banner request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
            }
        });

        final AdView adView = findViewById(Ids.adViewChord);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        image = findViewById(Ids.imageChord);
        // Touches on the image go to this activity's onTouch.
        image.setOnTouchListener(this);

        final Button obbelia = findViewById(Ids.buttonObbelia);
        obbelia.setOnClickListener(view -> onObbeliaClicked(view));

        final Button chordformula = findViewById(Ids.buttonChordformula);
        chordformula.setOnClickListener(view -> onChordformulaClicked(view));


        final ImageView share = findViewById(Ids.shareChord);
        share.setOnClickListener(view -> onShareClicked(view));
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        if (item.getItemId() == Ids.optionsMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Centre in the view's own coordinates, the pivot that the finger angle is taken around.
        final float cx = image.getWidth() / 2.0f;
        final float cy = image.getHeight() / 2.0f;

        // Only the first pointer is read, so a second finger does not change the angle.
        final float x = event.getX(0);
        final float y = event.getY(0);

        // angle of the touch point around the image centre, 0 degrees pointing up; the touch comes
        // in the image's own turned frame, so its rotation is added back
        final double angle = Math.toDegrees(Math.atan2(x - cx,cy - y)) + image.getRotation();

        // Example: at rotation 0 a touch right of centre gives 90, which becomes startAngle;
        // moving the finger below centre gives 180, so the rotation becomes 0 + 180 - 90 = 90. On
        // the next event the view is already at 90, and adding it back keeps that finger spot at
        // 180.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //starting to rotate the image
                startRotation=image.getRotation();
                startAngle = angle;
                break;
            case MotionEvent.ACTION_MOVE: //Rotation of the image
                // The held animation is drawn on top of the rotation set below, so it turns by
                // nothing.
                rotateImage(0, 0);

                //starting angle is to keep the starting angle of the image.
                image.setRotation((float) ((double) startRotation + (float) angle-startAngle));
                break;
            case MotionEvent.ACTION_UP: //Finished rotating the view, reseting the angle for the next movement
                // performClick lets click listeners and accessibility services see the touch,
                // since this listener consumes every event.
                v.performClick();
                // startAngle is set again at the next ACTION_DOWN before any move reads it.
                startAngle = 0;
                break;
        }

        // Returning true claims the whole gesture, so moves and the final lift keep arriving here.
        return true;
    }
}
