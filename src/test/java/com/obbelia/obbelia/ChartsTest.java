/*
 * Builds each parameter's screen and sends synthetic touches from Touch to its chart ImageView,
 * then reads the image matrix. start records the matrix after the first layout. Each gesture test
 * compares against that recorded matrix, on all nine values with a 0.01 tolerance, so the checks
 * measure each gesture's effect rather than a fixed start position.
 */
package com.obbelia.obbelia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * The screens whose chart pans with one finger and zooms with two.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ChartsTest {
    private final Class<? extends Activity> screen;
    private final int chartId;
    private ImageView chart;
    /**
     * Where the chart sits after the first layout.
     */
    private Matrix placed;

    public ChartsTest(Class<? extends Activity> screen, int chartId) {
        this.screen = screen;
        this.chartId = chartId;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                {MainActivityCapo.class, R.id.imageCapo},
                {MainActivityChordformula.class, R.id.imageChordformula},
                {MainActivityGreensleeves.class, R.id.image_greensleeves},
                {MainActivityIntervals.class, R.id.image_intervals},
                {MainActivityQuinte.class, R.id.quinteImage},
                {MainActivityTonname.class, R.id.tonnameImage},
        });
    }

    @Before
    public void start() {
        chart = Robolectric.buildActivity(screen).setup().get().findViewById(chartId);
        // The matrix is copied so that later gestures, which change the chart's matrix, leave this
        // reference value as it was.
        placed = new Matrix(chart.getImageMatrix());
    }

    private void assertMatrix(Matrix expected) {
        float[] want = new float[9];
        float[] got = new float[9];
        expected.getValues(want);
        chart.getImageMatrix().getValues(got);
        for (int i = 0; i < 9; i++) {
            assertEquals("matrix value " + i, want[i], got[i], 0.01);
        }
    }

    @Test
    public void startHidesTheTitleAndCentresTheChartOnEachAxis() {
        ActionBar actionBar = ((AppCompatActivity) chart.getContext()).getSupportActionBar();
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        Matrix expected = new Matrix();
        // The start position is a pure translation by half the spare room on each axis. For
        // example, a view 1080 px wide with a drawable 600 px wide gives (1080 - 600) / 2 = 240
        // px.
        expected.setTranslate((chart.getWidth() - chart.getDrawable().getIntrinsicWidth()) / 2f,
                (chart.getHeight() - chart.getDrawable().getIntrinsicHeight()) / 2f);
        assertMatrix(expected);
    }

    @Test
    public void oneFingerDragsTheChartByItsOffset() {
        chart.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, 10, 10));
        chart.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 40, 70));
        Matrix expected = new Matrix(placed);
        // Finger 0 went from (10, 10) to (40, 70), so the chart moves by 40 - 10 = 30 and 70 - 10
        // = 60.
        expected.postTranslate(30, 60);
        assertMatrix(expected);
    }

    @Test
    public void twoFingersZoomAroundTheirMidpointUntilEitherLifts() {
        chart.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, 100, 100));
        chart.dispatchTouchEvent(Touch.event(Touch.SECOND_DOWN, 100, 100, 200, 100));
        chart.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
        Matrix expected = new Matrix(placed);
        // The gap between the fingers grows from 200 - 100 = 100 px to 250 - 100 = 150 px, a scale
        // of 1.5. The scale pivots on the midpoint of the starting fingers, ((100 + 200) / 2, 100)
        // = (150, 100).
        expected.postScale(1.5f, 1.5f, 150, 100);
        assertMatrix(expected);

        chart.dispatchTouchEvent(Touch.event(Touch.SECOND_UP, 100, 100, 250, 100));
        // Once the second finger lifts, moving the remaining finger must leave the zoomed matrix
        // unchanged.
        chart.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 180, 20));
        assertMatrix(expected);
    }

    @Test
    public void pinchStartingUnderTenPixelsApartDoesNotZoom() {
        chart.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, 100, 100));
        // The fingers start sqrt(3² + 4²) = 5 px apart, under the 10 px threshold, so the later
        // spread to 200 px must leave the matrix as it was placed.
        chart.dispatchTouchEvent(Touch.event(Touch.SECOND_DOWN, 100, 100, 103, 104));
        chart.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        assertMatrix(placed);
    }
}
