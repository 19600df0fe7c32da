package unnamed;

/**
 * The common base of the entity wrappers WorkCycleElement and MeasuredValueItem. They
 * only call super.equals, so it adds nothing to Object.
 */
public abstract class AbstractEntity {
}
