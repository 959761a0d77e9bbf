/*
 * Drives one ContextHolder through the whole listener contract. A listener added before setContext
 * hears the context when it is set. A listener added while a context is held hears it at once. A
 * listener added after clearContext hears nothing until the next setContext, and then all three
 * listeners hear it.
 */
package app.context;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContextHolderTest {
    private final Context first = RuntimeEnvironment.getApplication();
    /**
     * It wraps the application context, so the two contexts are distinct objects and each list can
     * show which context it was given.
     */
    private final Context second = new ContextWrapper(first);

    @Test
    public void listenersGetTheContextWhenSetOrAtOnceAndNothingAfterItIsCleared() {
        ContextHolder holder = new ContextHolder();
        List<Context> early = new ArrayList<>();
        List<Context> late = new ArrayList<>();
        List<Context> afterClear = new ArrayList<>();

        holder.addListener(early::add);
        assertEquals(Collections.emptyList(), early);
        holder.setContext(first);
        assertEquals(Collections.singletonList(first), early);

        holder.addListener(late::add);
        assertEquals(Collections.singletonList(first), late);

        holder.clearContext();
        holder.addListener(afterClear::add);
        assertEquals(Collections.emptyList(), afterClear);

        holder.setContext(second);
        assertEquals(Arrays.asList(first, second), early);
        assertEquals(Arrays.asList(first, second), late);
        assertEquals(Collections.singletonList(second), afterClear);
    }
}
