package enode.common.generic;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field editor that writes its text into the table at every change while editing, so that
 * colours and warnings follow the typing.
 */
public class ENodeTableCellEditor extends DefaultCellEditor {

    /** The table and cell being edited, null while the editor is being set up */
    private JTable editedTable;
    private int editedRow;
    private int editedColumn;

    public ENodeTableCellEditor(int clickCountToStart) {
        super(new JTextField());
        setClickCountToStart(clickCountToStart);
        ((JTextField) getComponent()).getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent event) {
                writeText();
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                writeText();
            }

            @Override
            public void changedUpdate(DocumentEvent event) {
                writeText();
            }
        });
    }

    private void writeText() {
        if (editedTable != null) {
            editedTable.setValueAt(getCellEditorValue(), editedRow, editedColumn);
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        editedTable = null;
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        editedTable = table;
        editedRow = row;
        editedColumn = column;
        return component;
    }
}
