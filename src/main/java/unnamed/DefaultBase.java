/*
 * Concrete subclass of AbstractBase that adds no members, inheriting all behavior unchanged.
 */
package unnamed;

class DefaultBase extends AbstractBase {

}
