/*
 * Holds one integer view id constant, assigned in a static initializer rather than inline.
 */
package unnamed;

public final class ViewIds {
    public static final int view_tree_saved_state_registry_owner;

    static {
        view_tree_saved_state_registry_owner = 2131296551;
    }
}
