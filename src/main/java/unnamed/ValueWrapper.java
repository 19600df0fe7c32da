/*
 * Marker holding a LinkedListHead that reports itself as not nullable. With debug mode on,
 * toString prints the head's description labelled "New"; otherwise it uses Object.toString.
 */
package unnamed;

public final class ValueWrapper implements Marker {
    private final LinkedListHead wrapped;

    @Override
    public LinkedListHead getWrapped() {
        return wrapped;
    }

    public ValueWrapper(LinkedListHead wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public String toString() {
        if (DebugMode.isEnabled()) {
            return getWrapped().describe("New");
        }
        return super.toString();
    }

    @Override
    public boolean isNullable() {
        return false;
    }
}
