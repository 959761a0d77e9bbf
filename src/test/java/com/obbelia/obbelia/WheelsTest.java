package com.obbelia.obbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * The screens whose wheel turns under the finger.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WheelsTest {
    private final Class<? extends Activity> screen;
    private final int wheelId;

    public WheelsTest(Class<? extends Activity> screen, int wheelId) {
        this.screen = screen;
        this.wheelId = wheelId;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                {MainActivityObbelia.class, R.id.wheel_obbelia},
                {MainActivityCircle.class, R.id.wheel_circle},
                {MainActivityChord.class, R.id.imageChord},
        });
    }

    /**
     * The wheel is drawn at its rotation plus the angle of any animation held on it, so the held
     * animation must turn it no further.
     */
    private static void assertDrawnAt(float degrees, ImageView wheel) {
        // IEEEremainder folds the gap into -180..180, so a rotation of 390 matches 30.
        assertEquals(0, Math.IEEEremainder(wheel.getRotation() - degrees, 360), 0.01);
        Animation held = wheel.getAnimation();
        Transformation turn = new Transformation();
        // An animation must be initialised before it yields a transformation.
        held.initialize(wheel.getWidth(), wheel.getHeight(), wheel.getWidth(), wheel.getHeight());
        held.getTransformation(AnimationUtils.currentAnimationTimeMillis(), turn);
        assertTrue(turn.getMatrix().isIdentity());
    }

    @Test
    public void dragTurnsTheWheelWithTheFingerAndASecondFingerChangesNothing() {
        ImageView wheel = Robolectric.buildActivity(screen).setup().get().findViewById(wheelId);
        // Fingers reach the wheel through its parent, which gives it the touch in its own turned
        // frame.
        ViewGroup parent = (ViewGroup) wheel.getParent();
        // The centre in the parent's coordinates, where the events are dispatched.
        float cx = wheel.getLeft() + wheel.getWidth() / 2f;
        float cy = wheel.getTop() + wheel.getHeight() / 2f;
        // Starting at 30 shows a drag adds to the rotation: 30 + 90 = 120.
        wheel.setRotation(30);

        // From right of the centre (90 degrees) to below it (180), then on to below left (225).
        parent.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, cx + 100, cy));
        parent.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, cx, cy + 100));
        assertDrawnAt(120, wheel);
        parent.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, cx - 100, cy + 100));
        // A further 45 degrees: 120 + 45 = 165.
        assertDrawnAt(165, wheel);

        // A second finger's moves and its lift must leave the wheel where the first finger left
        // it.
        parent.dispatchTouchEvent(Touch.event(Touch.SECOND_DOWN, cx - 100, cy + 100, cx - 100, cy));
        parent.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, cx - 100, cy + 100, cx, cy - 100));
        parent.dispatchTouchEvent(Touch.event(Touch.SECOND_UP, cx - 100, cy + 100, cx, cy - 100));
        assertDrawnAt(165, wheel);

        // A new drag starts from the rotation the wheel has: from above (0) to the left (-90).
        parent.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_UP, cx - 100, cy + 100));
        parent.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, cx, cy - 100));
        parent.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, cx - 100, cy));
        // 165 - 90 = 75; turning past above subtracts rather than adding 270.
        assertDrawnAt(75, wheel);
    }
}
