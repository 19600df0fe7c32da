/*
 * Holds a single integer id constant and declares nothing else.
 */
package unnamed;

public final class ViewTreeIds {
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131296550;
}
