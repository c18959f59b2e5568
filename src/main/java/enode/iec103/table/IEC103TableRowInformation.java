package enode.iec103.table;

import enode.common.datapoint.ENodeDataPoint;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;

/**
 * One row of the IEC-103 table: its associated point (which may be null) and a value per column.
 */
public class IEC103TableRowInformation {
    private final Object[] values = new Object[IEC103TableColumnEnum.values().length];

    public IEC103TableRowInformation(ENodeDataPoint associatedPoint) {
        set(IEC103TableColumnEnum.ASSOCIATED_POINT, associatedPoint);
    }

    public Object get(IEC103TableColumnEnum column) {
        return values[column.ordinal()];
    }

    public void set(IEC103TableColumnEnum column, Object value) {
        values[column.ordinal()] = value;
    }

    public ENodeDataPoint getAssociatedPoint() {
        return (ENodeDataPoint) get(IEC103TableColumnEnum.ASSOCIATED_POINT);
    }

    public IEC103TypeID getTypeID() {
        return (IEC103TypeID) get(IEC103TableColumnEnum.TYPE_ID);
    }

    public IEC103InformationNumber getInformationNumber() {
        return (IEC103InformationNumber) get(IEC103TableColumnEnum.INFORMATION_NUMBER);
    }

    /**
     * Only measurand ASDUs have a data object; every other column is always required.
     */
    public boolean isRequired(IEC103TableColumnEnum column) {
        return column != IEC103TableColumnEnum.DATA_OBJECT || getTypeID() == IEC103TypeID.MEASURANDS_I
                || getTypeID() == IEC103TypeID.MEASURANDS_II;
    }
}
