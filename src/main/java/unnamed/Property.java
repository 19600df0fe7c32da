/*
 * Describes one entity column by its ordinal, Java type, property name, column name and
 * primary-key flag. eq builds a criterion that compares that column to a value through an "=?"
 * placeholder.
 */
package unnamed;

public class Property {
    public final int ordinal;

    public final Class<?> type;

    public final String name;

    public final boolean primaryKey;

    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    /** Equals criteria for this property. */
    public Criterion eq(Object value) {
        return new Criterion.PropertyCriterion(this, "=?", value);
    }
}
