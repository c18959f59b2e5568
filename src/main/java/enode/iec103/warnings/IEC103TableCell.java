/*
 * Pairs one table row with one of its columns, so that a single cell can be handed around and
 * checked as a unit, as the warning handler does by reading both parts.
 */
package enode.iec103.warnings;

import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;

/**
 * A cell of the IEC-103 table: a row and a column.
 */
public class IEC103TableCell {
    private final IEC103TableRowInformation row;
    private final IEC103TableColumnEnum column;

    public IEC103TableCell(IEC103TableRowInformation row, IEC103TableColumnEnum column) {
        this.row = row;
        this.column = column;
    }

    public IEC103TableRowInformation getRow() {
        return row;
    }

    public IEC103TableColumnEnum getColumn() {
        return column;
    }
}
