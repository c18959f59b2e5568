/*
 * Opens the example client window on the Swing thread and checks its table's size. It then closes
 * the window and reads the settings XML that closing prints to standard output.
 */
package enode.iec103.example;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class IEC103ClientExampleTest {

    @Test
    public void windowShowsTheTableAndPrintsTheSettingsWhenClosed() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer so the printed XML can be read; the finally
        // block puts the real stream back.
        System.setOut(new PrintStream(printed, true));
        try {
            AtomicReference<JFrame> frame = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> frame.set(IEC103ClientExample.showWindow()));
            SwingUtilities.invokeAndWait(() -> {
                // Component 1 of the content pane is taken to be the scroll pane that holds the
                // table.
                JTable table = (JTable) ((JScrollPane) frame.get().getContentPane().getComponent(1)).getViewport()
                        .getView();
                assertTrue(table.getRowCount() == 4 && table.getColumnCount() == 6);
                frame.get().dispose();
            });
            // Polls up to 50 times at 100 ms, about five seconds, for either a closing settings
            // tag or a self-closing element.
            for (int i = 0; i < 50 && !printed.toString().contains("</iec103ClientSettings>")
                    && !printed.toString().contains("/>"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
        }
        String xml = printed.toString();
        assertTrue(xml, xml.contains("<iec103ClientSettings") && xml.contains("stationInitialisationType=\"RESET_CU\""));
    }
}
