package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHolder {
    /**
     * volatile so a context set on one thread is seen by readers on others.
     */
    private volatile Context context;
    /**
     * Copy-on-write lets listeners be added while setContext is iterating.
     */
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    public final void setContext(Context ctx) {
        this.context = ctx;
        // Notify listeners about the new context
        for (ContextListener listener : listeners) {
            listener.onContextAvailable(ctx);
        }
    }

    public final void clearContext() {
        // Listeners are not told when the context is cleared.
        this.context = null;
    }

    public final void addListener(ContextListener listener) {
        // Added before the read, so a context set meanwhile on another thread reaches it by one
        // way or the other.
        listeners.add(listener);
        // Read once into a local, so the null check and the delivery see the same value.
        Context ctx = context;
        // Deliver the current context right away if one is already available
        if (ctx != null) {
            listener.onContextAvailable(ctx);
        }
    }
}
