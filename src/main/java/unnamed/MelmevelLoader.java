package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * The base of the app's loaders. Its static flag is the one loader-running state that the loaders
 * set and the screens read.
 */
public abstract class MelmevelLoader<T> extends AsyncTaskLoader<T> {

    private static volatile boolean loaderRunning = false;

    public MelmevelLoader(Context context) {
        super(context);
    }

    public static boolean isLoaderRunning() {
        return loaderRunning;
    }

    public static void setLoaderRunning(boolean running) {
        loaderRunning = running;
    }

    /**
     * Hook the loaders call at the start of their background work; it does nothing.
     */
    protected void _debugAsync() {
    }
}
