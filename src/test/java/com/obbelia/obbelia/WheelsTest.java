package com.obbelia.obbelia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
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

    @Test
    public void dragTurnsTheWheelByTheFingersTurnAndASecondFingerChangesNothing() {
        ImageView wheel = Robolectric.buildActivity(screen).setup().get().findViewById(wheelId);
        float cx = wheel.getWidth() / 2f;
        float cy = wheel.getHeight() / 2f;
        wheel.setRotation(30);

        // From right of the centre (90 degrees) to below it (180 degrees).
        wheel.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, cx + 100, cy));
        wheel.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, cx, cy + 100));
        assertEquals(120, wheel.getRotation(), 0.01);

        wheel.dispatchTouchEvent(Touch.event(Touch.SECOND_DOWN, cx, cy + 100, cx - 100, cy));
        wheel.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, cx, cy + 100, cx, cy - 100));
        wheel.dispatchTouchEvent(Touch.event(Touch.SECOND_UP, cx, cy + 100, cx, cy - 100));
        assertEquals(120, wheel.getRotation(), 0.01);

        // A new drag starts from the rotation the wheel has: from above (0) to the left (-90).
        wheel.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_UP, cx, cy + 100));
        wheel.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, cx, cy - 100));
        wheel.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, cx - 100, cy));
        assertEquals(30, wheel.getRotation(), 0.01);
    }
}
