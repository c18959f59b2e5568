package enode.common.datapoint;

/**
 * The data type of a point.
 */
public enum ENodeDataPointDataType {
    DIGITAL, ANALOGUE
}
