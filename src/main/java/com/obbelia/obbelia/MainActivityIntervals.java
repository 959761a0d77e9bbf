/*
 * Displays one image that the user pans with a single finger and pinch-zooms with two, with a
 * toolbar popup menu for moving to other screens. A one-shot global-layout listener centres the
 * image once its size is known, then the touch listener takes over the same imageMatrix. At the
 * start of every drag or pinch, the matrix is copied into savedMatrix together with the start
 * point or finger spacing. Every move rebuilds the matrix from that copy, so pans and zooms are
 * measured from the gesture start, not added step by step. touchMode chooses which rebuild runs.
 */
package com.obbelia.obbelia;

import resources.Ids;
import resources.LayoutIds;
import resources.MenuIds;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class MainActivityIntervals extends AppCompatActivity {

    private ImageView imageView;

    /**
     * Transform shown on the image, written by both the centring listener and the touch listener.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Values for touchMode: in NONE moves are ignored, in DRAG they pan and in ZOOM they scale.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * imageMatrix as it was when the current drag or pinch began; it is the identity before any
     * touch.
     */
    private final Matrix savedMatrix = new Matrix();
    /**
     * Where the first finger went down; pan offsets are measured from here.
     */
    private final PointF startPoint = new PointF();
    /**
     * Point halfway between the two fingers when the pinch began, used as the scale pivot.
     */
    private final PointF midPoint = new PointF();
    /**
     * Spacing of the two fingers when the pinch began. The zoom ratio divides by it, and a zoom is
     * entered only when it is above 10 px.
     */
    private float oldDist = 1f;
    private int touchMode = NONE;

    /**
     * A matched id opens that screen and finishes this one. Any other id opens nothing but still
     * returns true.
     */
    private boolean onNavigationItemClick(MenuItem item) {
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
        // The popup is rebuilt on each click, with the entry for this screen hidden.
        PopupMenu popup = new PopupMenu(MainActivityIntervals.this, mPopupMenuAnchor);
        popup.getMenuInflater().inflate(MenuIds.navigation, popup.getMenu());
        popup.getMenu().findItem(Ids.menuIntervals).setVisible(false);
        popup.setOnMenuItemClickListener(item -> onNavigationItemClick(item));
        popup.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_intervals);
        ImageView mPopupMenuAnchor = findViewById(Ids.popup_anchor);
        mPopupMenuAnchor.setOnClickListener(v -> showPopupMenu(mPopupMenuAnchor, v));
        Toolbar tb = findViewById(Ids.toolbar_intervals);
        setSupportActionBar(tb);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        ImageView preview = findViewById(Ids.image_intervals);

        preview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // preview and imageView come from the same id and so are the same view.
                        // imageView is set further down in onCreate, before layout runs, so this
                        // removal makes the centring happen only once.
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        float imageWidth = preview.getDrawable().getBounds().width();
                        float viewWidth = preview.getMeasuredWidth();
                        // Half the spare width, e.g. 1080px view and 800px image give 140px; the
                        // vertical shift is half the spare height.
                        float gap = (viewWidth - imageWidth) / 2f;
                        // Resetting from savedMatrix first means the shift is applied to the
                        // identity when no touch has come yet.
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(gap,
                                (preview.getMeasuredHeight() - preview.getDrawable().getBounds().height()) / 2f);
                        preview.setImageMatrix(imageMatrix);
                        preview.invalidate();
                    }
                }
        );
        imageView = findViewById(Ids.image_intervals);
        // One anonymous listener holds both the gesture switch and its two geometry helpers.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent rawEvent) {
                ImageView view = (ImageView) v;
                System.out.println("matrix=" + savedMatrix.toString());
                // ACTION_MASK drops the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP are recognised.
                switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Copying the matrix here lets each later move compute its pan from a
                        // fixed starting transform.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(rawEvent.getX(0), rawEvent.getY(0));
                        touchMode = DRAG;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends the gesture when one of two fingers lifts. The remaining finger
                        // then leaves the image still until the next first touch.
                        touchMode = NONE;
                        break; // sec finger lifted
                    case MotionEvent.ACTION_POINTER_DOWN: // first and second finger down
                        // oldDist is overwritten on each second-finger down, but ZOOM is entered
                        // only when it exceeds 10 px.
                        oldDist = spacing(rawEvent);
                        if (oldDist > 10f) {
                            savedMatrix.set(imageMatrix);
                            setMidPoint(midPoint, rawEvent);
                            touchMode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Example: a down at (50, 80) and a move to (90, 40) shift the copied
                        // transform by (40, -40).
                        if (touchMode == DRAG) {
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(rawEvent.getX() - startPoint.x, rawEvent.getY() - startPoint.y);
                        } else if (touchMode == ZOOM) {
                            // ZOOM mode implies two pointers down, since a pointer-up returns to
                            // NONE, so reading pointer 1 is in range.
                            float newDist = spacing(rawEvent);
                            if (newDist > 10f) {
                                imageMatrix.set(savedMatrix);
                                // Example: 120 px at pinch start and 60 px now give 0.5, halving
                                // the size around the midpoint.
                                float scale = newDist / oldDist;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        } // end ZOOM
                        break;
                    }
                }
                view.setImageMatrix(imageMatrix);
                // Consuming every event keeps the rest of the gesture routed here.
                return true;
            }

            // Euclidean distance between the first two pointers; for example, (10, 10) and (40,
            // 50) are 50 apart.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            // Averages the first two pointers into the given point; for example, (0, 0) and (80,
            // 60) give (40, 30).
            private void setMidPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
        });
    }
}
