package enode.iec103.table;

import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.generic.AutoWideningComboBox;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeTableAdapter;
import enode.common.generic.ENodeTableCellEditor;
import enode.common.generic.ENodeTableCellRenderer;
import enode.common.generic.TableColumnHeaderToolTips;
import enode.iec103.IEC103DataClass;
import enode.iec103.IEC103DataObject;
import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;
import enode.iec103.warnings.IEC103TableCell;
import enode.iec103.warnings.IEC103TableWarning;
import enode.iec103.warnings.IEC103TableWarningHandler;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Class used to handle the IEC-103 table and interface it with other classes.
 * <p>
 * It supports:
 * <ul>
 * <li> Checking of validity of data entered
 * <li> Live update editing of the table
 * <li> Safe operations on the rows of the tables (moving, selecting, etc.)
 * </ul>
 */
public class IEC103TableManager {

    private final JTable jTable;

    private final IEC103TableModel tableModel;

    public final ENodeTableCellRenderer eNodeTableCellRenderer;

    /**
     * The same list object is handed to the model, so changes to it show in the table.
     * setTableRows swaps in a new list for both.
     */
    private ArrayList<IEC103TableRowInformation> tableRowsEditable;
  
    private boolean enforceValidContents = false;

    private boolean liveUpdate = false;

    private final IEC103TableAttributes tableAttributes;

    private IEC103TableWarningHandler warningHandler;

    /**
     * This builds its own JTable, which getTable returns.
     */
    public IEC103TableManager(IEC103TableAttributes tableAttributes) {
        this(null, tableAttributes);
    }

    /**
     * Order matters here. The model must be set before resetVisibleTableColumns removes columns,
     * and setLiveUpdate runs last to install the Object and Integer editors.
     */
    public IEC103TableManager(JTable inputJTable, IEC103TableAttributes tableAttributes) {
        // Initialise Table
        if (inputJTable == null) {
            inputJTable = new JTable();
        }
        jTable = inputJTable;

        tableModel = new IEC103TableModel(tableAttributes);

        eNodeTableCellRenderer = new ENodeTableCellRenderer(Object.class);

        this.tableAttributes = tableAttributes;

        warningHandler = new IEC103TableWarningHandler();

        // Alias the table row information model to allow editing
        tableRowsEditable = new ArrayList<IEC103TableRowInformation>();
        tableModel.setModelInformation(tableRowsEditable);

        // Set value of the table to allow editing
        jTable.setModel(tableModel);

        // This Swing client property ends an open cell edit when the table loses focus, so a value
        // typed before clicking elsewhere is not left pending.
        jTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Updated cells get their colours and tool tips re-rendered by this listener.
        jTable.getModel().addTableModelListener(new TableModelListenerImpl());

        // Allow copy to and from spreadsheet
        new ENodeTableAdapter(inputJTable).setAllowPaste(true).install();

        // Allow backspace to start editing
        jTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "startEditing");

        // Set custom renderer to table
        inputJTable.setDefaultRenderer(Object.class, eNodeTableCellRenderer);
        // Integer needs its own entry, or JTable's built-in Number renderer would match before
        // Object.
        inputJTable.setDefaultRenderer(Integer.class, eNodeTableCellRenderer);

        // Set tool tips and remove columns not displayed
        resetVisibleTableColumns();

        // Initialise table cell editors
        initialiseTableEditors();
        
        // Use the default (non live update) editors
        setLiveUpdate(false);
    }

    private void initialiseTableEditors() {
        // The flag only takes effect for client tables. The function type and information number
        // combos accept typed values; the data class and type ID combos do not.
        jTable.setDefaultEditor(IEC103DataClass.class,
                new ComboBoxCellEditor(rowInformation -> IEC103DataClass.getAvailable(rowInformation), false));
        jTable.setDefaultEditor(IEC103FunctionType.class,
                new ComboBoxCellEditor(rowInformation -> IEC103FunctionType.getAvailable(rowInformation), true));
        jTable.setDefaultEditor(IEC103InformationNumber.class,
                new ComboBoxCellEditor(rowInformation -> IEC103InformationNumber.getAvailable(rowInformation), true));
        jTable.setDefaultEditor(IEC103TypeID.class,
                new ComboBoxCellEditor(rowInformation -> IEC103TypeID.getAvailable(rowInformation), false));

        // Rows of type measurand I with information number measurand I only offer the first available data object
        jTable.setDefaultEditor(IEC103DataObject.class, new ComboBoxCellEditor(rowInformation -> {
        	List<IEC103DataObject> dataObjects = new ArrayList<IEC103DataObject>();
        	if((rowInformation.getTypeID() == IEC103TypeID.MEASURANDS_I) && (rowInformation.getInformationNumber() == IEC103InformationNumber.MEASURAND_I)) {
        		// This assumes getAvailable returns at least one object for such rows. An empty
        		// list throws IndexOutOfBoundsException here.
        		dataObjects.add(IEC103DataObject.getAvailable(rowInformation).get(0));
        	}
        	else {
        		dataObjects = IEC103DataObject.getAvailable(rowInformation);
        	}
        	return dataObjects;
        }, false));
    }

    /**
     * Disable all user actions on cells and change the colour of the cells
     * accordingly
     */
    public void disableUserInput(boolean changeBackgroundColour) {
        // One argument both greys the background and locks the model. Passing false leaves the
        // model editable and the background unchanged.
        tableModel.setEditable(!changeBackgroundColour);
        if (changeBackgroundColour) {
            jTable.setBackground(ENodeTableCellRenderer.CELL_DISABLED);
        }
    }

    /**
     * Allow a given value for this cell
     */
    public void allowEditorValue(Object value) {
        // Editors are registered per column class, so several columns can share one editor; this
        // list makes each editor receive the value only once. Values accumulate, so calling again
        // adds the value again.
        ArrayList<CellEditor> seenEditors = new ArrayList<CellEditor>();
        for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++) {
            // i is a view column index, so columns removed in resetVisibleTableColumns are not
            // visited.
            TableCellEditor cellEditor = getTable().getDefaultEditor(jTable.getColumnClass(i));
            // Only process an editor once
            if (!seenEditors.contains(cellEditor)) {
                seenEditors.add(cellEditor);

                // Only certain editors are allowed to have values inserted into them
                if (cellEditor instanceof ComboBoxCellEditor) {
                    ComboBoxCellEditor comboBoxCellEditor = (ComboBoxCellEditor) cellEditor;
                    comboBoxCellEditor.allowEditorValue(value);
                }
            }
        }
    }

    /**
     * Sets the header tool tips of all columns and removes the columns not
     * displayed for the table attributes
     */
    private void resetVisibleTableColumns() {
        TableColumnHeaderToolTips tableColumnHeaderToolTips = new TableColumnHeaderToolTips(jTable);

        IEC103TableColumnEnum[] values = IEC103TableColumnEnum.values();
        // The loop walks from the last column back, so removing one does not shift the view
        // indices of columns still to visit. It requires the column model to hold every column in
        // enum order, as it does right after setModel.
        for (int iEnum = values.length - 1; iEnum >= 0; iEnum--) {
            IEC103TableColumnEnum enumTableColumn = values[iEnum];
            // Set tool tips
            TableColumn tableColumn = jTable.getColumnModel().getColumn(iEnum);
            tableColumnHeaderToolTips.setToolTip(tableColumn,
                    enumTableColumn.getToolTip(tableAttributes.isClient()));

            // Remove columns not applicable
            if (!enumTableColumn.isDisplayed(tableAttributes)) {
                jTable.removeColumn(tableColumn);
            }
        }
    }

    /**
     * This method ensures that the rows shown in the table are up to date
     */
    public void refreshTableRows() {
        // Passing the same list back re-sets the model while keeping the selection.
        setTableRows(getTableRowsEditable());
    }

    /**
     * @return A list corresponding to the integer row numbers of the currently
     *         selected table rows
     */
    public ArrayList<Integer> getSelectedRowsIntegers() {
        ArrayList<Integer> selectedRows = new ArrayList<Integer>();
        for (int i : jTable.getSelectedRows()) {
            selectedRows.add(i);
        }
        return selectedRows;
    }

    /**
     * Set the currently selected table rows
     * 
     * @param selectedRows
     *            A list corresponding to the integer row numbers of the table
     *            rows to be selected
     */
    public void setSelectedRowsIntegers(ArrayList<Integer> selectedRows) {
        jTable.clearSelection();
        for (Integer rowView : selectedRows) {
            // The indices are view rows. An index outside the table makes JTable throw
            // IllegalArgumentException.
            jTable.addRowSelectionInterval(rowView, rowView);
        }
    }

    /**
     * @return A list corresponding to the currently selected table rows
     */
    public ArrayList<IEC103TableRowInformation> getSelectedRows() {
        ArrayList<IEC103TableRowInformation> rows = new ArrayList<IEC103TableRowInformation>();
        for (int rowView : getSelectedRowsIntegers()) {
            // The selection is in view order, which differs from list order once the table is
            // sorted or filtered.
            int rowModel = jTable.convertRowIndexToModel(rowView);
            rows.add(tableModel.getModelInformation().get(rowModel));
        }
        return rows;
    }

    /**
     * Set the currently selected table rows
     * 
     * @param selectedRows
     *            A list corresponding to the table rows to be selected
     */
    public void setSelectedRows(ArrayList<IEC103TableRowInformation> selectedRows) {
        ArrayList<Integer> selectedRowsIntegers = new ArrayList<Integer>();
        for (IEC103TableRowInformation row : selectedRows) {
            // indexOf matches by equals and takes the first match. Rows absent from the model or
            // hidden by a filter give a negative view index and are dropped.
            int rowModel = tableModel.getModelInformation().indexOf(row);
            int rowView = jTable.convertRowIndexToView(rowModel);
            if (rowView >= 0) {
                selectedRowsIntegers.add(rowView);
            }
        }
        setSelectedRowsIntegers(selectedRowsIntegers);
    }

    /**
     * Moves all the currently selected rows in the table up or down.
     * 
     * @param moveUp
     *            The boolean defining whether the table will be moved up (true)
     *            or down (false).
     */
    public void moveUpDown(boolean moveUp) {
        // The selected view indices are used directly as list positions, which matches the rows
        // only while view and model order agree. The refresh restores the old selection, so the
        // helper's new positions are applied after it.
        ArrayList<Integer> newSelections = ENodeHelper.moveUpDown(tableRowsEditable, getSelectedRowsIntegers(), moveUp);

        refreshTableRows();
        setSelectedRowsIntegers(newSelections);
    }

    public JTable getTable() {
        return jTable;
    }

    public void setWarningHandler(IEC103TableWarningHandler warningHandler) {
        // Every existing cell is re-rendered, so its colour and tool tip come from the new
        // handler.
        this.warningHandler = warningHandler;

        // Update cell validity
        for (int row = 0; row < jTable.getModel().getRowCount(); row++) {
            for (int col = 0; col < jTable.getModel().getColumnCount(); col++) {
                renderCell(row, col);
            }
        }
    }

    public boolean isEnforceValidContents() {
        return enforceValidContents;
    }

    public void setEnforceValidContents(boolean enforceValidContents) {
        this.enforceValidContents = enforceValidContents;
        tableModel.setAllowInvalidData(!enforceValidContents);
    }

    public boolean isLiveUpdate() {
        return liveUpdate;
    }

    public void setLiveUpdate(boolean liveUpdate) {
        this.liveUpdate = liveUpdate;

        if (liveUpdate) {
        	jTable.setDefaultEditor(Object.class, new ENodeTableCellEditor(2));
        	jTable.setDefaultEditor(Integer.class, new ENodeTableCellEditor(2));
        } else {
            // A plain JTable's String editor is a text field editor. Integer is set too, or
            // JTable's built-in Number editor would still be used for it.
            TableCellEditor defaultEditor = new JTable().getDefaultEditor(String.class);
            jTable.setDefaultEditor(Object.class, defaultEditor);
            jTable.setDefaultEditor(Integer.class, defaultEditor);
        }
    }

    public void setTableRows(ArrayList<IEC103TableRowInformation> tableRows) {
        // The selection is kept as row objects rather than indices, so it survives the list swap.
        // Rows missing from the new list lose their selection.
        ArrayList<IEC103TableRowInformation> selectedRows = getSelectedRows();

        tableRowsEditable = tableRows;

        tableModel.setModelInformation(tableRowsEditable);

        setSelectedRows(selectedRows);
    }

    public ArrayList<IEC103TableRowInformation> getTableRowsEditable() {
        return tableRowsEditable;
    }

    /**
     * @return The attributes of the table
     */
    public IEC103TableAttributes getTableAttributes() {
        return tableAttributes;
    }

    private IEC103TableRowInformation getRowInformation(int rowView) {
        int rowModel = jTable.convertRowIndexToModel(rowView);
        return tableModel.getModelInformation().get(rowModel);
    }

    public void stopCellEditing() {
        try {
            // getCellEditor() is null when no cell is being edited. The resulting exception is
            // ignored by the catch below.
            jTable.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
            // If nothing to be stopped ignore
        }
    }

    /**
     * @param row The row of the table that is being rendered
     * @param column The column of the table that is being rendered, or TableModelEvent.ALL_COLUMNS for all columns.
     */
    private void renderCell(int row, int column) {
        IEC103TableRowInformation rowInformation = tableModel.getModelInformation().get(row);

        // The model listener passes ALL_COLUMNS through for whole-row updates.
        if (column == TableModelEvent.ALL_COLUMNS) {
            // Render every column of the row
            for (int j = 0; j < tableModel.getColumnCount(); j++) {
                renderCell(row, j);
            }
        } else {
            IEC103TableColumnEnum columnEnum = IEC103TableColumnEnum.fromColumnIndex(column);

            // Rows with no associated point get no tooltip.
            ENodeDataPointDataType dataType = rowInformation.getAssociatedPoint() == null ? null : rowInformation.getAssociatedPoint().getDataType();
            String dataTypeString = dataType == null ? null : dataType.toString();
            // Set tooltip to be the data point data type
            eNodeTableCellRenderer.setRowColour(row, ENodeTableCellRenderer.getDefaultRowColour(rowInformation.getAssociatedPoint()));
            eNodeTableCellRenderer.setRowTooltip(row, dataTypeString);
            // Need to reset all values to show
            eNodeTableCellRenderer.setCellValueToShow(row, column, null);
            
            // Only required cells get warning colours. A null warning clears any colour and tool
            // tip left from an earlier render.
            if (rowInformation.isRequired(columnEnum)) {
                // Set cell colour and tool tip
                IEC103TableWarning warning = warningHandler
                        .getWarning(new IEC103TableCell(rowInformation, columnEnum));
                // Set cell colour and tool tip if there is an invalid warning
                if (warning == null) {
                    eNodeTableCellRenderer.setCellColour(row, column, null);
                    eNodeTableCellRenderer.setCellTooltip(row, column, null);
                } else {
                    eNodeTableCellRenderer.setCellColour(row, column, warning.getWarningType().getCellColour());
                    eNodeTableCellRenderer.setCellTooltip(row, column, warning.getShortDescription());
                }
            } else {
                // Disable cell if not necessary
                eNodeTableCellRenderer.setCellColour(row, column, ENodeTableCellRenderer.CELL_DISABLED);
                // A cell that is not required always shows blank. The override is cleared on every
                // render, so the value returns once the cell becomes required.
                eNodeTableCellRenderer.setCellValueToShow(row, column, "");
            }
        }
    }
    
    private class TableModelListenerImpl implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent event) {
            // Only updates are re-rendered here; inserts and deletes are not. The row count bounds
            // the loop because a whole-table update reports Integer.MAX_VALUE as its last row.
            if (event.getType() == TableModelEvent.UPDATE) {
                for (int row = event.getFirstRow(); row < tableModel.getRowCount()
                        && row <= event.getLastRow(); row++) {
                    renderCell(row, event.getColumn());
                }
            }
        }
    }

    /**
     * This is a combo editor whose item list is rebuilt from the edited row each time editing
     * starts.
     */
    private class ComboBoxCellEditor extends DefaultCellEditor {

        /**
         * These are values added through allowEditorValue. They are listed ahead of the row's own
         * values in every combo and are never removed.
         */
        private final ArrayList<Object> moreValues = new ArrayList<>();
        private final Function<IEC103TableRowInformation, Collection> listValuesObtainer;
        boolean editable = false;

        public ComboBoxCellEditor(Function<IEC103TableRowInformation, Collection> listValuesObtainer, boolean editable) {
            super(new AutoWideningComboBox());
            this.editable = editable;
            this.listValuesObtainer = listValuesObtainer;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {

            JComboBox comboBox = (JComboBox) getComponent();

            // Setup values
            IEC103TableRowInformation rowInformation = getRowInformation(row);

            // A new model is built on each edit, so the list reflects the row being edited.
            DefaultComboBoxModel model = new DefaultComboBoxModel<>(moreValues.toArray());

            Collection items = listValuesObtainer.apply(rowInformation);

            for (Object item : items) {
                model.addElement(item);
            }

            comboBox.setModel(model);

            // Tables that are not client tables leave the combo's editable state as it is.
            if (tableAttributes.isClient())
                comboBox.setEditable(editable);

            // The model must be set first, because super selects value in it. A non-editable combo
            // only selects an item that is in its list, which is what moreValues makes possible
            // for extra values.
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public void allowEditorValue(Object value) {
            moreValues.add(value);
        }

    }
}
