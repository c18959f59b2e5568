package enode.common.datapoint;

/**
 * A point of the configuration that a table row can be associated with.
 */
public class ENodeDataPoint {
    private final String name;
    private final ENodeDataPointDataType dataType;

    public ENodeDataPoint(String name, ENodeDataPointDataType dataType) {
        this.name = name;
        this.dataType = dataType;
    }

    public ENodeDataPointDataType getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return name;
    }
}
