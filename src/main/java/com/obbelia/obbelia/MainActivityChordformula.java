/*
 * Shows one image that can be dragged with one finger and pinch-zoomed with two, under a toolbar
 * whose menu button opens the navigation popup; this screen has no share icon or ad. onCreate
 * centres the image once through a one-shot layout listener and installs an anonymous touch
 * listener, and both edit the same imageMatrix field. Each gesture copies that matrix into
 * savedMatrix when it starts. Every move then rebuilds imageMatrix from that copy, and touchMode
 * picks translation or scaling.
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

import java.util.Objects;

public class MainActivityChordformula extends AppCompatActivity {
    private ImageView image;

    /**
     * Transform drawn on the image, shared by the centring step and the gestures.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Gesture-start snapshot; moves recompute from it, so offsets and scale factors stay relative
     * to where the gesture began.
     */
    private final Matrix savedMatrix = new Matrix();
    /**
     * Touch-down point for dragging, and below it the fixed centre for zooming.
     */
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();
    /**
     * Spacing of the two fingers when zoom began, divided into later spacings.
     */
    private float oldDistance = 1f;
    // 0 = no gesture, 1 = drag, 2 = pinch zoom
    private int touchMode = 0;


    /**
     * Each branch starts the matching screen and finishes this one. The popup hides the
     * chordformula item, and every item returns true.
     */
    private boolean handleNavigationItem(final MenuItem item) {
        final int itemId = item.getItemId();
        if(itemId==Ids.menuChord)
        {
            this.startActivity(new Intent(this, MainActivityChord.class));
            this.finish();
        }
        else if(itemId==Ids.menuCircle)
        {
            this.startActivity(new Intent(this, MainActivityCircle.class));
            this.finish();
        }
        else if(itemId==Ids.menuObbelia)
        {
            this.startActivity(new Intent(this, MainActivityObbelia.class));
            this.finish();
        }
        else if(itemId==Ids.menuGreensleeves)
        {
            this.startActivity(new Intent(this, MainActivityGreensleeves.class));
            this.finish();
        }
        else if(itemId==Ids.menuCapo)
        {
            this.startActivity(new Intent(this, MainActivityCapo.class));
            this.finish();
        }
        else if(itemId==Ids.menuIntervals)
        {
            this.startActivity(new Intent(this, MainActivityIntervals.class));
            this.finish();
        }
        else if(itemId==Ids.menuTonname)
        {
            this.startActivity(new Intent(this, MainActivityTonname.class));
            this.finish();
        }
        else if(itemId==Ids.menuQuinte)
        {
            this.startActivity(new Intent(this, MainActivityQuinte.class));
            this.finish();
        }
        else if(itemId==Ids.menuChordformula)
        {
            this.startActivity(new Intent(this, MainActivityChordformula.class));
            this.finish();
        }
        return true;
    }

    /**
     * Anchored to the menu button; the navigation menu is inflated fresh on each tap.
     */
    private void showPopupMenu(final ImageView view, final View v) {
        final PopupMenu popup = new PopupMenu(MainActivityChordformula.this, view );
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(MenuIds.navigation, popup.getMenu());
        popup.getMenu().findItem(Ids.menuChordformula).setVisible(false);
        popup.setOnMenuItemClickListener(this::handleNavigationItem);
        popup.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views below are looked up in this layout, so it is set first.
        setContentView(LayoutIds.activityChordformula);

        ImageView menuButton = findViewById(Ids.menuButton);
        menuButton.setOnClickListener(view -> showPopupMenu ( menuButton , view) );

        setSupportActionBar(findViewById(Ids.toolbarChordformula));

        final ActionBar supportActionBar = getSupportActionBar();
        // A toolbar that yields no action bar throws here rather than later.
        Objects.requireNonNull(supportActionBar).setDisplayShowTitleEnabled(false);

        ImageView imageView = findViewById(Ids.imageChordformula);
        // once laid out, shift the image by half of the free width and half of the free height
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters at once so centring happens on the first layout only; image refers
                // to the same view by the time this runs, since it is assigned later in onCreate.
                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect rectDrawable = imageView.getDrawable().getBounds();
                // Half of the free width; a 1000 px view with a 600 px drawable moves 200 px
                // across. The vertical shift is half of the free height.
                float dx = (imageView.getMeasuredWidth() - rectDrawable.width()) / 2f;
                // Begins from savedMatrix, an identity matrix until a touch has set it, then adds
                // the centring offset.
                imageMatrix.set(savedMatrix);
                imageMatrix.postTranslate(dx,
                        (imageView.getMeasuredHeight() - rectDrawable.height()) / 2f);
                imageView.setImageMatrix(imageMatrix);
                imageView.invalidate();
            }
        });


        image = findViewById(Ids.imageChordformula);
        image.setOnTouchListener(new View.OnTouchListener() {
            // Average of the first two pointers, so (0, 0) and (200, 100) give (100, 50); zoom
            // scales around this point.
            private void midpoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }

            // Straight-line spacing of the first two pointers; a 60 by 80 px offset gives 100.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            @Override
            public boolean onTouch(View v, MotionEvent rawEvent) {
                ImageView view = (ImageView) v;

                System.out.println("matrix=" + savedMatrix.toString());
                int action = rawEvent.getAction();
                // ACTION_MASK drops the pointer-index bits so secondary finger events reach their
                // cases.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First finger down: remember the matrix and position and start dragging.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(rawEvent.getX(0), rawEvent.getY(0));

                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Any finger lifting stops both modes; the remaining finger does nothing
                        // until a finger goes down again.
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Zoom only starts when the fingers are more than 10 px apart; otherwise
                        // the drag goes on from the old snapshot.
                        oldDistance = spacing(rawEvent);

                        if (oldDistance > 10f) {
                            savedMatrix.set(imageMatrix);
                            midpoint(midPoint, rawEvent);
                            touchMode = 2;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            // Offset from the touch-down point applied to the snapshot; moving
                            // from (50, 50) to (80, 120) shifts the image 30 px right and 70 px
                            // down.
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(rawEvent.getX() - startPoint.x, rawEvent.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            float newDistance = spacing(rawEvent);
                            // Near-touching fingers are ignored, so the last scaled matrix stays.
                            if (newDistance > 10f) {
                                imageMatrix.set(savedMatrix);
                                // Ratio to the starting spacing; 80 px shrinking to 40 px gives 0.5,
                                // halving the size around the midpoint.
                                float scale = newDistance / oldDistance;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // The matrix is pushed to the view after every event; returning true keeps the
                // gesture coming here.
                view.setImageMatrix(imageMatrix);
                return true;
            }
        });

    }

}
