package enode.iec103.warnings;

import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;
import enode.iec103.warnings.IEC103TableWarning.WarningType;

import java.util.Collection;

/**
 * The validity check of the IEC-103 table.
 */
public class IEC103TableWarningHandler {
    public static final int MIN_COMMON_ADDRESS = 0;
    public static final int MAX_COMMON_ADDRESS = 255;

    /**
     * @return The warning of a required cell that is empty, holds a value that its column does not
     *         offer the row, or a common address out of range; null for a valid or not required cell
     */
    public IEC103TableWarning getWarning(IEC103TableCell cell) {
        IEC103TableRowInformation row = cell.getRow();
        IEC103TableColumnEnum column = cell.getColumn();
        if (!row.isRequired(column)) {
            return null;
        }
        Object value = row.get(column);
        if (value == null) {
            return new IEC103TableWarning(WarningType.MISSING, column.getHeader() + " is required");
        }
        Collection<?> available = column.getAvailable(row);
        if (available != null && !available.contains(value)) {
            return new IEC103TableWarning(WarningType.INVALID, value + " is not a valid " + column.getHeader()
                    + " for this row");
        }
        if (column == IEC103TableColumnEnum.COMMON_ADDRESS
                && ((Integer) value < MIN_COMMON_ADDRESS || (Integer) value > MAX_COMMON_ADDRESS)) {
            return new IEC103TableWarning(WarningType.INVALID, column.getHeader() + " must be "
                    + MIN_COMMON_ADDRESS + "-" + MAX_COMMON_ADDRESS);
        }
        return null;
    }
}
