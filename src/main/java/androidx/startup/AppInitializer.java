package androidx.startup;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ComponentInitializer;
import unnamed.InitializationException;
import unnamed.StartupStrings;
import unnamed.Tracing;

/**
 * The entry point for App Startup library.
 * <p>
 * AppInitializer discovers and performs initialization based on dependencies specified by
 * {@link ComponentInitializer}s for a {@link Context} at runtime.
 *
 */
public final class AppInitializer {

    /**
     * Holding this statically does not pin an Activity, because the constructor keeps only the
     * application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AppInitializer sInstance;
    private static final Object sLock = new Object();
    final Context mContext;
    final Set<Class<? extends ComponentInitializer<?>>> mDiscovered;
    final Map<Class<?>, Object> mInitialized;

    AppInitializer(@NonNull Context context) {
        // Uses the application context so the cached singleton outlives any Activity or Service
        // passed in.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet<>();
        mInitialized = new HashMap<>();
    }

    /**
     * Retrieves an instance of {@link AppInitializer}.
     *
     * @param context The context for initializing components.
     * @return The global instance of {@link AppInitializer}.
     */
    @NonNull
    public static AppInitializer getInstance(@NonNull Context context) {
        // Double-checked locking: the volatile field makes a fully built instance visible, and the
        // second check stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    void discoverComponents() {
        try {
            Tracing.beginSection("Startup");
            ComponentName provider = new ComponentName(mContext.getPackageName(),
                    InitializationProvider.class.getName());
            // Throws NameNotFoundException when InitializationProvider is not registered for this
            // package; that is rethrown as InitializationException.
            ProviderInfo providerInfo = mContext.getPackageManager()
                    .getProviderInfo(provider, PackageManager.GET_META_DATA);
            Bundle metadata = providerInfo.metaData;
            String startup = mContext.getString(StartupStrings.androidx_startup);
            if (metadata != null) {
                Set<Class<?>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    // Only metadata entries whose value equals the androidx_startup string count,
                    // and their key is taken as a class name. Classes that do not implement
                    // ComponentInitializer are skipped silently.
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (ComponentInitializer.class.isAssignableFrom(clazz)) {
                            Class<? extends ComponentInitializer<?>> component =
                                    (Class<? extends ComponentInitializer<?>>) clazz;
                            mDiscovered.add(component);
                            // One initializing set is shared across all discovered roots, so a
                            // dependency already built for an earlier root comes from the cache.
                            initializeRecursive(component, initializing);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException exception) {
            throw new InitializationException(exception);
        } finally {
            Tracing.endSection();
        }
    }

    /**
     * Initializes a given {@link ComponentInitializer} and its dependencies if it is not already
     * initialized.
     * <p>
     * If the {@link ComponentInitializer}
     * that needs to be initialized has any dependencies, they are initialized in a DFS manner
     * such that dependency subgraphs are initialized in the correct order.As a result, the
     * components are loaded and wired into instance of {@link AppInitializer}.
     * <p>
     * This method throws {@link IllegalStateException} if there are cycles in the dependency
     * graph among {@link ComponentInitializer}s.
     *
     * @param component The {@link ComponentInitializer} component.
     * @param <T>       The type for the component.
     * @return Instance of {@link T} which the {@link ComponentInitializer} was initialized with.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    <T> T initializeRecursive(
            @NonNull Class<? extends ComponentInitializer<?>> component,
            @NonNull Set<Class<?>> initializing) {
        // The whole graph is built under the global lock, so concurrent callers are serialised.
        // Recursive calls re-enter the same monitor, which Java allows.
        synchronized (sLock) {
            boolean traceEnabled = Tracing.isEnabled();
            try {
                if (traceEnabled) {
                    Tracing.beginSection(component.getSimpleName());
                }
                // Component is still on the current path, so it depends on itself. Nested calls
                // run inside the caller's try, so the caller sees this wrapped in
                // InitializationException.
                if (initializing.contains(component)) {
                    String message = String.format("Cannot initialize %s. Cycle detected.",
                            component.getName()
                    );
                    throw new IllegalStateException(message);
                }
                @SuppressLint("StaticFieldLeak") Object result = null;
                // Uses containsKey, not get, so a component whose create returned null is cached
                // and not created again.
                if (!mInitialized.containsKey(component)) {
                    // Marked before dependencies run so that a cycle back to it is detected.
                    initializing.add(component);
                    try {
                        // Instantiate the component and initialize its dependencies first.
                        ComponentInitializer<T> instance =
                                (ComponentInitializer<T>) component.getDeclaredConstructor().newInstance();
                        List<Class<? extends ComponentInitializer<?>>> dependencies = instance.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class<? extends ComponentInitializer<?>> dependency : dependencies) {
                                if (!mInitialized.containsKey(dependency)) {
                                    initializeRecursive(dependency, initializing);
                                }
                            }
                        }
                        result = instance.create(mContext);
                        // Removed only after create succeeds. On failure the exception propagates
                        // and the set is not reused.
                        initializing.remove(component);
                        mInitialized.put(component, result);
                    } catch (Throwable throwable) {
                        throw new InitializationException(throwable);
                    }
                } else {
                    result = mInitialized.get(component);
                }
                return (T) result;
            } finally {
                Tracing.endSection();
            }
        }
    }

    /**
     * @param component The {@link ComponentInitializer} component.
     * @param <T>       The type for the component.
     * @return Instance of {@link T} which the {@link ComponentInitializer} was initialized with.
     */
    @NonNull
    public <T> T initializeComponent(@NonNull Class<? extends ComponentInitializer<T>> component) {
        // Each call starts with an empty path set, so cycle detection covers only this call's
        // graph.
        return initializeRecursive(component, new HashSet<>());
    }
}
