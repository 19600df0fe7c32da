/*
 * Callbacks for when a support action mode starts and finishes, plus a hook that may supply a
 * SupportActionMode for a given callback.
 */
package unnamed;

public interface SupportActionModeListener {
    void onSupportActionModeFinished(SupportActionMode mode);

    void onSupportActionModeStarted(SupportActionMode mode);

    SupportActionMode onWindowStartingSupportActionMode(SupportActionMode.Callback callback);
}
