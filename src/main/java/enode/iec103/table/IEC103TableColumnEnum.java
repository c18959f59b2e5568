package enode.iec103.table;

import enode.iec103.IEC103DataClass;
import enode.iec103.IEC103DataObject;
import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;

import java.util.Collection;
import java.util.function.Function;

/**
 * The columns of the IEC-103 table model, in model order.
 */
public enum IEC103TableColumnEnum {
    ASSOCIATED_POINT("Point", Object.class, false, null, "Point holding the value"),
    COMMON_ADDRESS("Common address", Integer.class, true, null, "Common address of the ASDU carrying the value"),
    TYPE_ID("Type ID", IEC103TypeID.class, true, IEC103TypeID::getAvailable, "Type ID of the ASDU carrying the value"),
    FUNCTION_TYPE("FUN", IEC103FunctionType.class, true, IEC103FunctionType::getAvailable, "Function type of the value"),
    INFORMATION_NUMBER("INF", IEC103InformationNumber.class, true, IEC103InformationNumber::getAvailable,
            "Information number of the value"),
    DATA_OBJECT("Data object", IEC103DataObject.class, true, IEC103DataObject::getAvailable,
            "Position within the measurand ASDU of the value"),
    DATA_CLASS("Data class", IEC103DataClass.class, true, IEC103DataClass::getAvailable, "Data class of the value");

    private final String header;
    private final Class<?> columnClass;
    private final boolean editable;
    private final Function<IEC103TableRowInformation, Collection<?>> availableValues;
    private final String toolTip;

    IEC103TableColumnEnum(String header, Class<?> columnClass, boolean editable,
            Function<IEC103TableRowInformation, Collection<?>> availableValues, String toolTip) {
        this.header = header;
        this.columnClass = columnClass;
        this.editable = editable;
        this.availableValues = availableValues;
        this.toolTip = toolTip;
    }

    public static IEC103TableColumnEnum fromColumnIndex(int columnIndex) {
        return values()[columnIndex];
    }

    public String getHeader() {
        return header;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * @return The values that the column offers the row, or null where the column has no list
     */
    public Collection<?> getAvailable(IEC103TableRowInformation row) {
        return availableValues == null ? null : availableValues.apply(row);
    }

    public String getToolTip(boolean isClient) {
        return toolTip + (isClient ? " that the outstation sends" : " sent to the master");
    }

    /**
     * The outstation decides the data class, so a client table does not show it.
     */
    public boolean isDisplayed(IEC103TableAttributes tableAttributes) {
        return this != DATA_CLASS || !tableAttributes.isClient();
    }
}
