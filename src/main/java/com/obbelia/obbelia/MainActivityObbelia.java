/*
 * Presents a screen with a wheel image the user turns by dragging around its centre, a banner ad,
 * a share action, buttons that switch screens and a toolbar popup menu. onCreate connects the
 * listeners, with this activity serving as the wheel's touch listener. Touch down records the
 * wheel rotation and finger angle in startRotation and startAngle, and each move sets the rotation
 * from those values, so moves rely on a preceding down. Each navigation branch launches its target
 * and then finishes this activity.
 */
package com.obbelia.obbelia;

import resources.Ids;
import resources.LayoutIds;
import resources.MenuIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

/**
 * Implements View.OnTouchListener so the wheel can hand its touch events straight to onTouch.
 */
public class MainActivityObbelia extends AppCompatActivity implements View.OnTouchListener {

    private ImageView wheelView;
    /**
     * Rotation of the wheel when the finger went down; moves add to this, not to the live
     * rotation.
     */
    private float startRotation;
    /**
     * Finger angle at touch down in screen-frame degrees; set back to 0 when the finger lifts.
     */
    private double startAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_obbelia);
        FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("content_type", "@mipmap/ic_action_share");
        ImageView mPopupMenuAnchor = findViewById(Ids.popup_anchor);
        // Clicking the anchor builds and shows the navigation popup next to it.
        mPopupMenuAnchor.setOnClickListener(v -> showPopupMenu(mPopupMenuAnchor, v));
        Toolbar tb = findViewById(Ids.toolbar_obbelia);
        setSupportActionBar(tb);
        // Fails at once with a NullPointerException if no action bar is set, instead of failing at
        // a later call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("@string/banner_ad_unit_id");
        // The SDK is started with an empty callback; the banner request below is sent without
        // waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView mAdView = findViewById(Ids.ad_view_obbelia);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner shown is the AdView from the layout, looked up by id.
        mAdView.loadAd(adRequest);
        wheelView=findViewById(Ids.wheel_obbelia);
        wheelView.setOnTouchListener(this);
        Button btnOpenChordActivity = findViewById(Ids.obbelia_to_chord);
        btnOpenChordActivity.setOnClickListener(this::openChordActivity);
        Button btnOpenCircleActivity = findViewById(Ids.obbelia_to_circle);
        btnOpenCircleActivity.setOnClickListener(this::openCircleActivity);
        ImageView btnShare = findViewById(Ids.share_obbelia);
        btnShare.setOnClickListener(this::onShareClick);
    }

    // this method rotates the wheel.
    private void rotateWheel (double fromDegrees, double toDegrees) {
        // Pivot at 0.5 of the width and height, the wheel's centre. Zero duration with fill-after
        // makes it snap to toDegrees and stay there until another animation replaces it.
        RotateAnimation rotate = new RotateAnimation(
                (float) fromDegrees,(float)toDegrees,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        rotate.setDuration(0);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        wheelView.startAnimation(rotate);
        System.out.println(0.0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the options item without acting on it; other ids fall back to the default
        // handling.
        if (item.getItemId() == Ids.optionsMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float cx = wheelView.getWidth() / 2.0f; // get the center x
        float cy = wheelView.getHeight() / 2.0f; // get the center y

        // Centre-relative offsets with y inverted so up is positive. For example, on a 300x300
        // wheel a touch at (150, 0) gives x=0, y=150, which is 0 degrees at the top.
        double x=event.getX(0)-cx;
        double y=cy-event.getY(0);

        // atan2(x, y) with x first gives 0 at the top and 90 to the right; the range is -180 to
        // 180. The touch comes in the wheel's own turned frame, so its rotation is added back.
        double angle = Math.toDegrees(Math.atan2(x,y)) + wheelView.getRotation();



        // The action is compared unmasked, so a second finger's pointer actions match no case, and
        // only pointer 0 turns the wheel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Base values for every move of this gesture.
                startRotation=wheelView.getRotation();
                startAngle = angle;
                break;
            case MotionEvent.ACTION_UP:
                // Because this listener consumes all events, performClick is called here so the
                // gesture still registers as a click.
                v.performClick();
                startAngle=0;
                break;
            // Example: from rotation 0 and a down angle of 90, a move at angle 120 sets the
            // rotation to 0 + 120 - 90 = 30.
            case MotionEvent.ACTION_MOVE:
                // The held animation is drawn on top of the rotation set below, so it turns by
                // nothing.
                rotateWheel(0, 0);
                wheelView.setRotation((float) ((double) startRotation + (float) angle - startAngle));
                break;

        }
        // Returning true claims the gesture, so moves and the up event continue to reach this
        // method.
        return true;
    }

    private boolean onNavigationItemClick(MenuItem item) {
        // Matched ids open their screen and finish this one. An unmatched id opens nothing, and
        // true is returned either way.
        if (item.getItemId() == Ids.menuChord) {
            startActivity(new Intent(this, MainActivityChord.class));
            finish();
        } else if (item.getItemId() == Ids.menuCircle) {
            startActivity(new Intent(this, MainActivityCircle.class));
            finish();
        } else if (item.getItemId() == Ids.menuObbelia) {
            startActivity(new Intent(this, MainActivityObbelia.class));
            finish();
        } else if (item.getItemId() == Ids.menuGreensleeves) {
            startActivity(new Intent(this, MainActivityGreensleeves.class));
            finish();
        } else if (item.getItemId() == Ids.menuCapo) {
            startActivity(new Intent(this, MainActivityCapo.class));
            finish();
        } else if (item.getItemId() == Ids.menuIntervals) {
            startActivity(new Intent(this, MainActivityIntervals.class));
            finish();
        } else if (item.getItemId() == Ids.menuTonname) {
            startActivity(new Intent(this, MainActivityTonname.class));
            finish();
        } else if (item.getItemId() == Ids.menuQuinte) {
            startActivity(new Intent(this, MainActivityQuinte.class));
            finish();
        } else if (item.getItemId() == Ids.menuChordformula) {
            startActivity(new Intent(this, MainActivityChordformula.class));
            finish();
        }
        return true;
    }

    private void showPopupMenu(ImageView mPopupMenuAnchor, View v) {
        // Builds a fresh popup per click from the shared navigation menu and hides this screen's
        // entry.
        PopupMenu popup = new PopupMenu(MainActivityObbelia.this, mPopupMenuAnchor);
        popup.getMenuInflater().inflate(MenuIds.navigation, popup.getMenu());
        popup.getMenu().findItem(Ids.menuObbelia).setVisible(false);
        popup.setOnMenuItemClickListener(item -> onNavigationItemClick(item));
        popup.show();
    }

    private void openChordActivity(View view) {
        // Calling finish after starting the next screen keeps this one off the back stack.
        startActivity(new Intent(this, MainActivityChord.class));
        finish();
    }

    private void openCircleActivity(View view) {
        startActivity(new Intent(this, MainActivityCircle.class));
        finish();
    }

    private void onShareClick(View view) {
        shareText();
    }

    private void shareText() {
        // A plain-text ACTION_SEND in a chooser lets the user pick which app receives it.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_SUBJECT, "Circle of Fifths");
        // The shared body is fixed text naming the app and does not depend on the wheel's state.
        share.putExtra(Intent.EXTRA_TEXT, "Obbelia https://play.google.com/store/apps/details?id=com.obbelia.obbelia  ");

        startActivity(Intent.createChooser(share, "Share with"));
    }
}
