/*
 * Generic interface with five type parameters and no methods.
 */
package unnamed;

public interface Function4<
        P1,
        P2,
        P3,
        P4,
        R
        > {
}
