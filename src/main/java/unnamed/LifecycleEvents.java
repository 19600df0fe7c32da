/*
 * Static hooks for the create, start, resume, pause and stop stages, each receiving a lifecycle
 * owner and a LifecycleHost; none of them performs any action.
 */
package unnamed;

public final class LifecycleEvents {
    public static void onCreate(androidx.lifecycle.b lifecycleOwner, LifecycleHost immediate) {
    }

    public static void onStart(androidx.lifecycle.b lifecycleOwner, LifecycleHost immediate) {
    }

    public static void onResume(androidx.lifecycle.b lifecycleOwner, LifecycleHost immediate) {
    }

    public static void onPause(androidx.lifecycle.b lifecycleOwner, LifecycleHost immediate) {
    }

    public static void onStop(androidx.lifecycle.b lifecycleOwner, LifecycleHost immediate) {
    }
}
