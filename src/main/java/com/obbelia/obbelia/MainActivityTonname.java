/*
 * Displays a single image the user can pan with one finger and pinch-zoom with two, with a popup
 * menu for switching to the app's other screens. onCreate connects the overflow icon to
 * showOverflowMenu, which sends clicks to handleMenuItem, and gives the image view a one-shot
 * layout listener and a touch listener. The layout listener centres the image after measurement;
 * the touch listener then recomputes imageMatrix from savedMatrix and the gesture fields on each
 * event. Both listeners share those fields, and the view is updated through setImageMatrix.
 */
package com.obbelia.obbelia;

import resources.Ids;
import resources.LayoutIds;
import resources.MenuIds;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class MainActivityTonname extends AppCompatActivity {

    private ImageView imageView;

    // We can be in one of these 3 states
    private static final int NONE = 0;

    private static final int DRAG = 1;

    private static final int ZOOM = 2;

    /**
     * Gesture state: DRAG once the first finger is down, ZOOM once a second finger lands more than
     * 10 px away, NONE as soon as any finger lifts.
     */
    private int touchMode = NONE;

    /**
     * Transform shown on the image, recomputed from savedMatrix on every move.
     */
    private final Matrix imageMatrix = new Matrix();

    /**
     * Copy of imageMatrix at the start of a drag or pinch, so moves apply the total change since
     * then rather than stacking small steps.
     */
    private final Matrix savedMatrix = new Matrix();

    // Remember some things for zooming
    private final PointF startPoint = new PointF();

    private final PointF midPoint = new PointF();

    /**
     * Spread of the two fingers at pinch start, the denominator of the zoom scale.
     */
    private float startSpacing = 1f;

    /**
     * Every matched entry opens its screen and finishes this one, keeping the back stack short;
     * any other id is ignored yet still reported handled.
     */
    private boolean handleMenuItem(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == Ids.menuChord) {
            startActivity(new Intent(this, MainActivityChord.class));
            finish();
        } else if (itemId == Ids.menuCircle) {
            startActivity(new Intent(this, MainActivityCircle.class));
            finish();
        } else if (itemId == Ids.menuObbelia) {
            startActivity(new Intent(this, MainActivityObbelia.class));
            finish();
        } else if (itemId == Ids.menuGreensleeves) {

            startActivity(new Intent(this, MainActivityGreensleeves.class));
            finish();

        } else if (itemId == Ids.menuCapo) {

            startActivity(new Intent(this, MainActivityCapo.class));
            finish();

        } else if (itemId == Ids.menuIntervals) {

            startActivity(new Intent(this, MainActivityIntervals.class));
            finish();

        } else if (itemId == Ids.menuTonname) {

            startActivity(new Intent(this, MainActivityTonname.class));
            finish();
        } else if ((itemId == Ids.menuQuinte)) {

            startActivity(new Intent(this, MainActivityQuinte.class));
            finish();
        } else if (itemId == Ids.menuChordformula) {

            startActivity(new Intent(this, MainActivityChordformula.class));
            finish();

        }

        return true;
    }

    /**
     * Creates a new popup on each click, anchored on the overflow icon; v is unused.
     */
    private void showOverflowMenu(ImageView overFlowIcon, View v) {
        PopupMenu popup = new PopupMenu(this, overFlowIcon);
        popup.getMenuInflater().inflate(MenuIds.navigation, popup.getMenu());
        Menu menu = popup.getMenu();
        // hide the menu entry for the current activity
        menu.findItem(Ids.menuTonname).setVisible(false);
        // listener for menu entry clicks
        popup.setOnMenuItemClickListener(this::handleMenuItem);
        // show the overflow menu
        popup.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityTonname);
        // attach the popup menu for the overflow
        ImageView overFlowIcon = findViewById(Ids.overflowIcon);
        overFlowIcon.setOnClickListener(v -> showOverflowMenu(overFlowIcon, v));
        Toolbar myToolbar = findViewById(Ids.tonnameToolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException right away if no action bar exists after installing the
        // toolbar.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);

        final ImageView preview = findViewById(Ids.tonnameImage);
        // Sizes are unknown in onCreate, so the centring is deferred until the first layout pass.
        preview.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed immediately so centring happens once; imageView is assigned to
                        // the same view from Ids.tonnameImage before layout runs.
                        imageView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        Drawable drawable = preview.getDrawable();
                        Rect imageBounds = drawable.getBounds();

                        // width of the drawable
                        float intrinsicWidth = imageBounds.width();

                        // visible width of the image view
                        float viewWidth = preview.getMeasuredWidth();

                        // center the image (or what we can see of it)
                        float dx = (viewWidth - intrinsicWidth) / 2;
                        // Half of the leftover space on each axis; e.g. a 1200 px tall view and an
                        // 800 px tall drawable give dy = 200, leaving 200 px above and below.
                        float dy = (preview.getMeasuredHeight() - imageBounds.height()) / 2f;
                        // Starts from savedMatrix, which is identity unless a touch already
                        // happened, so gestures build on the centred position.
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(dx, dy);

                        preview.setImageMatrix(imageMatrix);
                        preview.invalidate();

                    }

                });

        imageView = findViewById(Ids.tonnameImage);
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // debugging stuff
                System.out.println("matrix=" + savedMatrix.toString());
                // Masking removes the pointer index bits, letting multi-touch actions match the
                // constants.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(imageMatrix);
                        // Drag origin; down at (50, 50) then a move to (80, 90) shifts the saved
                        // matrix by (30, 40).
                        startPoint.set(event.getX(0),event.getY(0));
                        touchMode = DRAG;
                        break;
                    // Any finger lifting stops the gesture; the remaining finger cannot drag again
                    // until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Under 10 px the ratio would swing wildly, so the pinch is not started
                        // and the mode is left unchanged.
                        if (startSpacing > 10f) {
                            savedMatrix.set(imageMatrix);
                            setMidPoint(midPoint, event);
                            touchMode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG) {
                            // Resetting to the snapshot makes the translation the whole distance
                            // since ACTION_DOWN.
                            imageMatrix.set(savedMatrix);
                            // getX() and getY() use pointer index 0, matching the pointer stored
                            // in startPoint.
                            imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                    - startPoint.y);
                        } else
                            if (touchMode == ZOOM) {
                                float newSpacing = spacing(event);
                                // Fingers closer than 10 px keep the previous zoom instead of
                                // scaling.
                                if (newSpacing > 10f) {
                                    imageMatrix
                                            .set(savedMatrix);
                                    // E.g. a pinch that starts at 150 px and reaches 75 px gives
                                    // 0.5, shrinking the image about the midpoint saved at pinch
                                    // start.
                                    float scale = (newSpacing / startSpacing);

                                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        break;
                }
                // Pushed after every event, even when the matrix is unchanged.
                view.setImageMatrix(imageMatrix);
                // Consuming ACTION_DOWN keeps the rest of the gesture's events coming to this
                // listener.
                return true; // indicate event was handled
            }

            // Euclidean distance between pointers 0 and 1, e.g. (10, 10) and (70, 90) give 100;
            // valid only while two pointers are down.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            // Stores the average of the first two pointers in point, e.g. (0, 0) and (40, 60) give
            // (20, 30).
            private void setMidPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
        });
    }
}
