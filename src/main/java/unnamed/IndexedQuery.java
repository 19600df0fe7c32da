/*
 * Query base class that reserves two parameter positions, given at construction, which
 * bindArgument refuses to set.
 */
package unnamed;

abstract class IndexedQuery<T> extends BaseQuery<T> {
    protected final int firstIndex;
    protected final int secondIndex;

    protected IndexedQuery(EntityDao<T, ?> model, String sqlQuery, String[] columnNames, int firstParameterIndex, int lastParameterIndex) {
        super(model, sqlQuery, columnNames);
        this.firstIndex = firstParameterIndex;
        this.secondIndex = lastParameterIndex;
    }

    public IndexedQuery<T> bindArgument(int parameterIndex, Object value) {
        // Negative indices pass this check and go straight to setParameter; a non-negative index
        // equal to either reserved position throws IllegalArgumentException.
        if (parameterIndex >= 0 && (parameterIndex == this.firstIndex || parameterIndex == this.secondIndex)) {
            throw new IllegalArgumentException("Illegal parameter index: " + parameterIndex);
        }
        return (IndexedQuery) super.setParameter(parameterIndex, value);
    }
}
