/*
 * Serves as the head of a circular linked list that always reports itself active and returns
 * itself as its own list. describe walks from the head's next node until it reaches the head again
 * and prints each ListNode; toString uses it only in debug mode.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class LinkedListHead extends ListNodeBase implements Marker {
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public LinkedListHead getList() {
        return this;
    }

    public final String describe(String state) {
        StringBuilder sb = new StringBuilder();
        sb.append("List{");
        sb.append(state);
        sb.append("}[");

        boolean first = true;
        LockFreeLinkedListNode m = (LockFreeLinkedListNode) getNext();
        // The walk ends on returning to the head, so an empty list prints List{state}[]; nodes
        // that are not ListNode are skipped but still stepped over.
        while (!Checks.isEqual(m, this)) {
            if (m instanceof ListNode) {
                ListNode node = (ListNode) m;
                if(first) {
                    first = false;
                }
                else {
                    sb.append(", ");
                }
                sb.append(node);
            }
            m = m.getNextNode();
        }
        sb.append("]");
        String s = sb.toString();
        Checks.checkNotNull(s, "StringBuilder().apply(builderAction).toString()");
        return s;
    }

    @Override
    public String toString() {
        return DebugMode.isEnabled() ? describe("Active") : super.toString();
    }
}
