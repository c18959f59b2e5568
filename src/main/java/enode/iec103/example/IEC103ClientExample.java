package enode.iec103.example;

import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.iec103.IEC103DataObject;
import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;
import enode.iec103.settings.IEC103ClientSettings;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableManager;
import enode.iec103.table.IEC103TableRowInformation;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Example: a window with the client settings panel and a client point table. The settings are
 * printed as XML when the window closes.
 */
public class IEC103ClientExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(IEC103ClientExample::showWindow);
    }

    private static IEC103TableRowInformation row(ENodeDataPoint point, IEC103TypeID typeID, int functionType,
            IEC103InformationNumber informationNumber, IEC103DataObject dataObject) {
        IEC103TableRowInformation row = new IEC103TableRowInformation(point);
        row.set(IEC103TableColumnEnum.COMMON_ADDRESS, 1);
        row.set(IEC103TableColumnEnum.TYPE_ID, typeID);
        row.set(IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.get(functionType));
        row.set(IEC103TableColumnEnum.INFORMATION_NUMBER, informationNumber);
        row.set(IEC103TableColumnEnum.DATA_OBJECT, dataObject);
        return row;
    }

    static JFrame showWindow() {
        IEC103ClientSettings settings = new IEC103ClientSettings();

        IEC103TableManager tableManager = new IEC103TableManager(new IEC103TableAttributes(true));
        ArrayList<IEC103TableRowInformation> rows = new ArrayList<>();
        rows.add(row(new ENodeDataPoint("Breaker trip", ENodeDataPointDataType.DIGITAL),
                IEC103TypeID.TIME_TAGGED_MESSAGE, 160, IEC103InformationNumber.GENERAL_TRIP, null));
        rows.add(row(new ENodeDataPoint("Feeder current", ENodeDataPointDataType.ANALOGUE), IEC103TypeID.MEASURANDS_I,
                160, IEC103InformationNumber.MEASURAND_I, IEC103DataObject.FIRST));
        rows.add(row(new ENodeDataPoint("Busbar voltage", ENodeDataPointDataType.ANALOGUE),
                IEC103TypeID.MEASURANDS_II, 160, IEC103InformationNumber.MEASURAND_II, IEC103DataObject.FOURTH));
        rows.add(row(null, IEC103TypeID.TIME_TAGGED_MESSAGE, 160, IEC103InformationNumber.GENERAL_START, null));
        tableManager.setTableRows(rows);

        JPanel buttons = new JPanel();
        JButton up = new JButton("Move up");
        up.addActionListener(e -> tableManager.moveUpDown(true));
        JButton down = new JButton("Move down");
        down.addActionListener(e -> tableManager.moveUpDown(false));
        buttons.add(up);
        buttons.add(down);

        JFrame frame = new JFrame("IEC-103 client");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(settings.getPanel(), BorderLayout.NORTH);
        frame.add(new JScrollPane(tableManager.getTable()), BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent event) {
                printSettings(settings);
            }
        });
        frame.pack();
        frame.setVisible(true);
        return frame;
    }

    private static void printSettings(IEC103ClientSettings settings) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element element = doc.createElement("iec103ClientSettings");
            doc.appendChild(settings.saveToXMLElement(doc, element));
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc),
                    new StreamResult(System.out));
            System.out.println();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
