package com.obbelia.obbelia;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

/**
 * Touch events of one or more fingers, as the screens receive them.
 */
final class Touch {
    /**
     * Pointer index 1 goes in the index bits: 5 | 1 << 8 = 0x105.
     */
    static final int SECOND_DOWN =
            MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP =
            MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private Touch() {
    }

    /**
     * An event with one finger for each x, y pair, the first pair being finger 0.
     */
    static MotionEvent event(int action, float... xy) {
        // An odd count drops the last value.
        int count = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new PointerProperties();
            // Ids equal positions, so a finger keeps its id across events as long as it keeps its
            // place.
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every event is stamped time 0 and has precision 1 on both axes.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
