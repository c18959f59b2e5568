package enode.iec103.table;

import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.warnings.IEC103TableCell;
import enode.iec103.warnings.IEC103TableWarningHandler;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The model of the IEC-103 table: a column per IEC103TableColumnEnum constant and a row per
 * IEC103TableRowInformation of the list it is given.
 */
public class IEC103TableModel extends AbstractTableModel {

    private final IEC103TableWarningHandler warningHandler = new IEC103TableWarningHandler();

    private ArrayList<IEC103TableRowInformation> modelInformation = new ArrayList<>();

    private boolean editable = true;

    private boolean allowInvalidData = true;

    public IEC103TableModel(IEC103TableAttributes tableAttributes) {
        // Every column is in the model whatever the table; the manager removes those not displayed.
    }

    /**
     * The list itself is kept, so later changes to it show after a refresh.
     */
    public void setModelInformation(ArrayList<IEC103TableRowInformation> modelInformation) {
        this.modelInformation = modelInformation;
        fireTableDataChanged();
    }

    public ArrayList<IEC103TableRowInformation> getModelInformation() {
        return modelInformation;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setAllowInvalidData(boolean allowInvalidData) {
        this.allowInvalidData = allowInvalidData;
    }

    @Override
    public int getRowCount() {
        return modelInformation.size();
    }

    @Override
    public int getColumnCount() {
        return IEC103TableColumnEnum.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return IEC103TableColumnEnum.fromColumnIndex(column).getHeader();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return IEC103TableColumnEnum.fromColumnIndex(column).getColumnClass();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return modelInformation.get(row).get(IEC103TableColumnEnum.fromColumnIndex(column));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        IEC103TableColumnEnum columnEnum = IEC103TableColumnEnum.fromColumnIndex(column);
        return editable && columnEnum.isEditable() && modelInformation.get(row).isRequired(columnEnum);
    }

    /**
     * Takes a value of the column's class, or its text. A text that the column cannot read, or
     * while invalid data is not allowed a value that gets a warning, leaves the cell as it was.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        IEC103TableColumnEnum columnEnum = IEC103TableColumnEnum.fromColumnIndex(column);
        IEC103TableRowInformation rowInformation = modelInformation.get(row);
        Object oldValue = rowInformation.get(columnEnum);
        try {
            rowInformation.set(columnEnum, toColumnValue(value, columnEnum, rowInformation));
        } catch (IllegalArgumentException ex) {
            return;
        }
        if (!allowInvalidData && warningHandler.getWarning(new IEC103TableCell(rowInformation, columnEnum)) != null) {
            rowInformation.set(columnEnum, oldValue);
            return;
        }
        // The type ID changes what the rest of the row requires, so the whole row is updated
        fireTableRowsUpdated(row, row);
    }

    private static Object toColumnValue(Object value, IEC103TableColumnEnum column,
            IEC103TableRowInformation rowInformation) {
        if (value == null || column.getColumnClass().isInstance(value)) {
            return value;
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        switch (column) {
        case COMMON_ADDRESS:
            return Integer.valueOf(text);
        case FUNCTION_TYPE:
            return IEC103FunctionType.get(Integer.parseInt(text.split(" ")[0]));
        case INFORMATION_NUMBER:
            return IEC103InformationNumber.get(Integer.parseInt(text.split(" ")[0]));
        default:
            for (Object available : column.getAvailable(rowInformation)) {
                if (available.toString().equals(text)) {
                    return available;
                }
            }
            throw new IllegalArgumentException("Not a value of " + column.getHeader() + ": " + text);
        }
    }
}
