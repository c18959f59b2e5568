package enode.common.generic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Shows on a table's header the tool tip of the column under the mouse.
 */
public class TableColumnHeaderToolTips extends MouseMotionAdapter {

    private final JTableHeader header;

    private final Map<TableColumn, String> toolTips = new HashMap<>();

    public TableColumnHeaderToolTips(JTable table) {
        header = table.getTableHeader();
        header.addMouseMotionListener(this);
    }

    public void setToolTip(TableColumn column, String toolTip) {
        toolTips.put(column, toolTip);
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        int column = header.columnAtPoint(event.getPoint());
        header.setToolTipText(column < 0 ? null : toolTips.get(header.getColumnModel().getColumn(column)));
    }
}
