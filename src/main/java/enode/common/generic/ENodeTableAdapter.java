package enode.common.generic;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copies the selected cells of a table to the system clipboard as tab-separated lines (Ctrl+C), and
 * pastes such lines, as a spreadsheet copies them, into the table (Ctrl+V).
 */
public class ENodeTableAdapter {

    private final JTable table;

    private boolean allowPaste = false;

    public ENodeTableAdapter(JTable table) {
        this.table = table;
    }

    public ENodeTableAdapter setAllowPaste(boolean allowPaste) {
        this.allowPaste = allowPaste;
        return this;
    }

    public void install() {
        bind("eNodeCopy", KeyEvent.VK_C, this::copy);
        if (allowPaste) {
            bind("eNodePaste", KeyEvent.VK_V, this::paste);
        }
    }

    private void bind(String name, int keyCode, Runnable action) {
        table.getInputMap().put(KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK), name);
        table.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                action.run();
            }
        });
    }

    private static Clipboard getClipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    private void copy() {
        StringBuilder text = new StringBuilder();
        for (int row : table.getSelectedRows()) {
            String separator = "";
            for (int column : table.getSelectedColumns()) {
                Object value = table.getValueAt(row, column);
                text.append(separator).append(value == null ? "" : value);
                separator = "\t";
            }
            text.append('\n');
        }
        StringSelection selection = new StringSelection(text.toString());
        getClipboard().setContents(selection, selection);
    }

    /**
     * Writes the lines from the first selected cell on, into editable cells only.
     */
    private void paste() {
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        if (rows.length == 0 || columns.length == 0) {
            return;
        }
        String text;
        try {
            text = (String) getClipboard().getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException | IllegalStateException ex) {
            // Nothing that can be pasted
            return;
        }
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length && rows[0] + i < table.getRowCount(); i++) {
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length && columns[0] + j < table.getColumnCount(); j++) {
                if (table.isCellEditable(rows[0] + i, columns[0] + j)) {
                    table.setValueAt(cells[j], rows[0] + i, columns[0] + j);
                }
            }
        }
    }
}
