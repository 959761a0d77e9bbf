package app.context;

import android.content.Context;

/**
 * Told by ContextHolder of each context it is given.
 */
public interface ContextListener {
    /**
     * Called at registration if a context is held, then on each later set; never on clear.
     */
    void onContextAvailable(Context context);
}
