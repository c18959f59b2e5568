/*
 * Drives an IEC103TableManager's JTable through its public methods, cell editors, renderers and
 * keyboard actions. It checks that changes land in the shared row list and that cell colours and
 * tool tips follow the warning rules. setUp gives every test a fresh client table over four rows:
 * a time-tagged row with a digital point, two measurand rows whose information numbers differ, and
 * a time-tagged row with no point.
 */
package enode.iec103.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.generic.ENodeTableCellRenderer;
import enode.iec103.IEC103DataObject;
import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;
import enode.iec103.warnings.IEC103TableWarning.WarningType;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;

import org.junit.Before;
import org.junit.Test;

public class IEC103TableManagerTest {

    /** View columns of a client table */
    private static final int COMMON_ADDRESS = 1, TYPE_ID = 2, FUN = 3, INF = 4, DATA_OBJECT = 5;

    /**
     * All three are rebuilt before every test; rows is the same list handed to setTableRows, so
     * edits and moves made through the table show up in it directly.
     */
    private IEC103TableManager manager;
    private JTable table;
    private ArrayList<IEC103TableRowInformation> rows;

    /**
     * Builds a fully filled row with the function type fixed to overcurrent protection; a null
     * data type gives a row with no point, otherwise the point is named P plus the common address.
     */
    private static IEC103TableRowInformation row(ENodeDataPointDataType dataType, int commonAddress,
            IEC103TypeID typeID, IEC103InformationNumber informationNumber, IEC103DataObject dataObject) {
        IEC103TableRowInformation row = new IEC103TableRowInformation(
                dataType == null ? null : new ENodeDataPoint("P" + commonAddress, dataType));
        row.set(IEC103TableColumnEnum.COMMON_ADDRESS, commonAddress);
        row.set(IEC103TableColumnEnum.TYPE_ID, typeID);
        row.set(IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.OVERCURRENT_PROTECTION);
        row.set(IEC103TableColumnEnum.INFORMATION_NUMBER, informationNumber);
        row.set(IEC103TableColumnEnum.DATA_OBJECT, dataObject);
        return row;
    }

    @Before
    public void setUp() {
        manager = new IEC103TableManager(new IEC103TableAttributes(true));
        table = manager.getTable();
        rows = new ArrayList<>(List.of(
                row(ENodeDataPointDataType.DIGITAL, 1, IEC103TypeID.TIME_TAGGED_MESSAGE,
                        IEC103InformationNumber.GENERAL_TRIP, null),
                row(ENodeDataPointDataType.ANALOGUE, 2, IEC103TypeID.MEASURANDS_I, IEC103InformationNumber.MEASURAND_I,
                        IEC103DataObject.FIRST),
                row(ENodeDataPointDataType.ANALOGUE, 3, IEC103TypeID.MEASURANDS_I,
                        IEC103InformationNumber.MEASURAND_I_3, IEC103DataObject.SECOND),
                row(null, 4, IEC103TypeID.TIME_TAGGED_MESSAGE, IEC103InformationNumber.GENERAL_START, null)));
        manager.setTableRows(rows);
    }

    /**
     * Runs the table's own renderer for a cell, so the returned label carries the background and
     * tool tip chosen by the warning and disabled-cell rules.
     */
    private JLabel render(int row, int column) {
        return (JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    private static List<String> headers(JTable table) {
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < table.getColumnCount(); i++) {
            headers.add(table.getColumnName(i));
        }
        return headers;
    }

    /**
     * Opens the cell's combo box editor, copies its items in order, then stops editing so the next
     * edit can start.
     */
    private List<Object> comboItems(int row, int column) {
        table.editCellAt(row, column);
        JComboBox<?> comboBox = (JComboBox<?>) table.getEditorComponent();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            items.add(comboBox.getItemAt(i));
        }
        manager.stopCellEditing();
        return items;
    }

    private void press(int keyCode) {
        // Invokes the action bound to Ctrl plus the key straight from the table's maps, with no
        // key event dispatched.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK);
        table.getActionMap().get(table.getInputMap().get(keyStroke))
                .actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, ""));
    }

    @Test
    public void clientAndServerTablesShowTheirColumnsAndHeaderToolTips() {
        assertEquals(List.of("Point", "Common address", "Type ID", "FUN", "INF", "Data object"), headers(table));
        JTable serverTable = new IEC103TableManager(new IEC103TableAttributes(false)).getTable();
        assertEquals(List.of("Point", "Common address", "Type ID", "FUN", "INF", "Data object", "Data class"),
                headers(serverTable));

        JTableHeader header = table.getTableHeader();
        // The move lands 5 pixels inside the Type ID header; the asserts expect the header to have
        // set its tool tip to that column's client text in response.
        int x = table.getCellRect(0, TYPE_ID, true).x + 5;
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, 5, 0, false));
        assertEquals(IEC103TableColumnEnum.TYPE_ID.getToolTip(true), header.getToolTipText());
        assertTrue(header.getToolTipText().endsWith("that the outstation sends"));
    }

    @Test
    public void dataObjectComboOffersWhatTheMeasurandRowMayTake() {
        // Row 1, with MEASURAND_I, is offered only FIRST; row 2, with MEASURAND_I_3, is offered
        // four data objects.
        assertEquals(List.of(IEC103DataObject.FIRST), comboItems(1, DATA_OBJECT));
        // After this call the extra value heads every combo, including the Type ID column's.
        manager.allowEditorValue("None");
        assertEquals(List.of("None", IEC103DataObject.FIRST, IEC103DataObject.SECOND, IEC103DataObject.THIRD,
                IEC103DataObject.FOURTH), comboItems(2, DATA_OBJECT));
        assertEquals("None", comboItems(0, TYPE_ID).get(0));
    }

    @Test
    public void functionTypeTypedIntoAClientTableIsKept() {
        table.editCellAt(0, FUN);
        JComboBox<?> comboBox = (JComboBox<?>) table.getEditorComponent();
        assertTrue(comboBox.isEditable());
        // Text typed into the editable function type combo becomes the IEC103FunctionType for that
        // number, the same instance get(77) returns.
        comboBox.getEditor().setItem("77");
        manager.stopCellEditing();
        assertSame(IEC103FunctionType.get(77), rows.get(0).get(IEC103TableColumnEnum.FUNCTION_TYPE));
    }

    @Test
    public void typeIDChangeMakesTheDataObjectRequired() {
        // A time-tagged row needs no data object, so the cell is locked, blank and drawn in the
        // disabled colour.
        assertFalse(table.isCellEditable(0, DATA_OBJECT));
        assertEquals("", render(0, DATA_OBJECT).getText());
        assertEquals(ENodeTableCellRenderer.CELL_DISABLED, render(0, DATA_OBJECT).getBackground());

        // A type ID's display text is accepted and parsed into the enum; with MEASURANDS_II the
        // empty data object becomes required and so shows as missing.
        table.setValueAt("9 Measurands II", 0, TYPE_ID);
        assertSame(IEC103TypeID.MEASURANDS_II, rows.get(0).getTypeID());
        assertTrue(table.isCellEditable(0, DATA_OBJECT));
        assertEquals(WarningType.MISSING.getCellColour(), render(0, DATA_OBJECT).getBackground());
    }

    @Test
    public void warningsFlagFaultyCellsUntilTheyAreMended() {
        // An emptied common address is missing, and a measurand information number on a
        // time-tagged row is not among the values that column offers the row.
        table.setValueAt(null, 0, COMMON_ADDRESS);
        table.setValueAt(IEC103InformationNumber.MEASURAND_I, 0, INF);
        assertEquals(WarningType.MISSING.getCellColour(), render(0, COMMON_ADDRESS).getBackground());
        assertEquals("Common address is required", render(0, COMMON_ADDRESS).getToolTipText());
        assertEquals(WarningType.INVALID.getCellColour(), render(0, INF).getBackground());
        // 300 parses as a number but lies above the 0-255 common address range, so the cell is
        // invalid.
        table.setValueAt("300", 1, COMMON_ADDRESS);
        assertEquals(WarningType.INVALID.getCellColour(), render(1, COMMON_ADDRESS).getBackground());

        // Once the cells are mended the normal background returns, and the tool tip falls back to
        // the point's data type.
        table.setValueAt("5", 0, COMMON_ADDRESS);
        table.setValueAt(IEC103InformationNumber.GENERAL_TRIP, 0, INF);
        assertEquals(table.getBackground(), render(0, COMMON_ADDRESS).getBackground());
        assertEquals("DIGITAL", render(0, COMMON_ADDRESS).getToolTipText());
        assertEquals(table.getBackground(), render(0, INF).getBackground());
        // A row without a point has a colour of its own
        assertEquals(ENodeTableCellRenderer.getDefaultRowColour(null), render(3, INF).getBackground());
    }

    @Test
    public void enforceValidContentsRefusesAndThenKeepsAValue() {
        // With enforcement on, a value the column does not offer the row is refused and the old
        // value stays: GENERAL_TRIP as INF on a measurand row, and type ID text given as a data
        // object.
        manager.setEnforceValidContents(true);
        table.setValueAt(IEC103InformationNumber.GENERAL_TRIP, 1, INF);
        table.setValueAt("1 Time-tagged message", 1, DATA_OBJECT);
        assertSame(IEC103InformationNumber.MEASURAND_I, rows.get(1).getInformationNumber());
        assertSame(IEC103DataObject.FIRST, rows.get(1).get(IEC103TableColumnEnum.DATA_OBJECT));

        manager.setEnforceValidContents(false);
        table.setValueAt(IEC103InformationNumber.GENERAL_TRIP, 1, INF);
        assertSame(IEC103InformationNumber.GENERAL_TRIP, rows.get(1).getInformationNumber());
        assertEquals(WarningType.INVALID.getCellColour(), render(1, INF).getBackground());
    }

    @Test
    public void movingTwoSelectedRowsUpKeepsThemSelected() {
        IEC103TableRowInformation second = rows.get(2), third = rows.get(3);
        // Rows 2 and 3 move up one place each, pushing the old row 1 down to 3; the selection
        // follows to 1 and 2 and still names the same row objects after a refresh.
        manager.setSelectedRowsIntegers(new ArrayList<>(List.of(2, 3)));
        manager.moveUpDown(true);
        assertEquals(List.of(second, third), rows.subList(1, 3));
        assertEquals(List.of(1, 2), manager.getSelectedRowsIntegers());
        manager.refreshTableRows();
        assertEquals(List.of(second, third), manager.getSelectedRows());
    }

    @Test
    public void disabledUserInputLocksAndGreysTheTable() {
        // Every column, including the point column, becomes read-only, and cells use the disabled
        // colour.
        manager.disableUserInput(true);
        for (int column = 0; column < table.getColumnCount(); column++) {
            assertFalse(table.isCellEditable(1, column));
        }
        assertEquals(ENodeTableCellRenderer.CELL_DISABLED, render(1, FUN).getBackground());
    }

    @Test
    public void copyAndPasteTwoRowsThroughTheClipboard() throws Exception {
        // Copy takes the selected block, rows 0-1 by columns 1-3, as one tab-separated line per
        // row ending in a newline, using each cell's display text.
        table.setRowSelectionInterval(0, 1);
        table.setColumnSelectionInterval(COMMON_ADDRESS, FUN);
        press(KeyEvent.VK_C);
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertEquals("1\t1 Time-tagged message\t160 Overcurrent protection\n"
                + "2\t3 Measurands I\t160 Overcurrent protection\n", copied);

        // Paste starts at the lead cell, row 2's common address, overwrites rows 2 and 3 from that
        // column on, and parses the text back into numbers and type IDs.
        table.changeSelection(2, COMMON_ADDRESS, false, false);
        press(KeyEvent.VK_V);
        assertEquals(Arrays.asList(1, IEC103TypeID.TIME_TAGGED_MESSAGE, 2, IEC103TypeID.MEASURANDS_I),
                Arrays.asList(table.getValueAt(2, COMMON_ADDRESS), rows.get(2).getTypeID(),
                        table.getValueAt(3, COMMON_ADDRESS), rows.get(3).getTypeID()));
    }

    @Test
    public void liveUpdateReachesTheModelBeforeTheEditStops() {
        // Without live update, the editor's text reaches the model only when editing stops.
        table.editCellAt(0, COMMON_ADDRESS);
        ((JTextField) table.getEditorComponent()).setText("42");
        assertEquals(1, table.getValueAt(0, COMMON_ADDRESS));
        manager.stopCellEditing();
        assertEquals(42, table.getValueAt(0, COMMON_ADDRESS));

        // With live update, each text change is parsed and stored at once and the warning colour
        // follows it: 300 is out of range, 43 is within it.
        manager.setLiveUpdate(true);
        table.editCellAt(0, COMMON_ADDRESS);
        JTextField editor = (JTextField) table.getEditorComponent();
        editor.setText("300");
        assertEquals(300, table.getValueAt(0, COMMON_ADDRESS));
        assertEquals(WarningType.INVALID.getCellColour(), render(0, COMMON_ADDRESS).getBackground());
        editor.setText("43");
        assertEquals(43, table.getValueAt(0, COMMON_ADDRESS));
        assertEquals(table.getBackground(), render(0, COMMON_ADDRESS).getBackground());
    }
}
