/*
 * Tests IEC103ClientSettings in two ways. One is writing its values to an XML element and reading
 * them back, including how a bad attribute stops the reading. The other is its Swing panel, whose
 * controls write straight into the settings and fire one property change per edit.
 */
package enode.iec103.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IEC103ClientSettingsTest {

    /**
     * Each call makes a new DOM document, so no test sees attributes left by another.
     */
    private static Element newElement() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        return doc.createElement("settings");
    }

    @Test
    public void saveAndLoadGiveBackEveryValue() throws Exception {
        // The values below are read into a separate instance, with the element as the only link
        // between saved and loaded.
        IEC103ClientSettings saved = new IEC103ClientSettings();
        saved.setLinkAddress(7);
        saved.setLinkLayerTimeout(2500);
        saved.setStationInitialisationType(IEC103StationInitialisationType.RESET_FCB);
        saved.setPollIntervalClass(300);
        saved.setGeneralInterrogationInterval(120);
        saved.setClockSyncPeriods(900);
        saved.setCommandTimeout(8000);
        Element element = newElement();
        saved.saveToXMLElement(element.getOwnerDocument(), element);

        IEC103ClientSettings loaded = new IEC103ClientSettings();
        loaded.loadFromXMLElement(element);
        assertEquals(7, loaded.getLinkAddress());
        assertEquals(2500, loaded.getLinkLayerTimeout());
        assertEquals(IEC103StationInitialisationType.RESET_FCB, loaded.getStationInitialisationType());
        assertEquals(300, loaded.getPollIntervalClass());
        assertEquals(120, loaded.getGeneralInterrogationInterval());
        assertEquals(900, loaded.getClockSyncPeriods());
        assertEquals(8000, loaded.getCommandTimeout());
    }

    @Test
    public void badAttributeEndsTheLoadThere() throws Exception {
        Element element = newElement();
        element.setAttribute("linkAddress", "9");
        element.setAttribute("linkLayerTimeout", "3000");
        element.setAttribute("stationInitialisationType", "RESET_FCB");
        element.setAttribute("pollIntervalClass0", "fast");
        element.setAttribute("generalInterrogationInterval", "30");
        element.setAttribute("commandTimeout", "9000");

        IEC103ClientSettings loaded = new IEC103ClientSettings();
        loaded.loadFromXMLElement(element);
        assertEquals(9, loaded.getLinkAddress());
        assertEquals(3000, loaded.getLinkLayerTimeout());
        assertEquals(IEC103StationInitialisationType.RESET_FCB, loaded.getStationInitialisationType());
        assertEquals(IEC103ClientSettings.defaultpollIntervalClass, loaded.getPollIntervalClass());
        assertEquals(IEC103ClientSettings.defaultgeneralInterrogationInterval,
                loaded.getGeneralInterrogationInterval());
        assertEquals(IEC103ClientSettings.defaultcommandTimeout, loaded.getCommandTimeout());
    }

    @Test
    public void panelChangesTheSettingsAndSwitchesTheClockSyncSpinner() {
        IEC103ClientSettings settings = new IEC103ClientSettings();
        List<String> events = new ArrayList<>();
        // Records only property names, in arrival order, to check both which settings fired and in
        // what order.
        settings.addPropertyChangeListener(event -> events.add(event.getPropertyName()));
        List<JSpinner> spinners = new ArrayList<>();
        JComboBox<?> comboBox = null;
        JCheckBox checkBox = null;
        // Sorts the panel's direct children by type; nested containers are not searched, and if
        // there were several combo boxes or check boxes only the last one found would be kept.
        for (Component component : ((java.awt.Container) settings.getPanel()).getComponents()) {
            if (component instanceof JSpinner) {
                spinners.add((JSpinner) component);
            } else if (component instanceof JComboBox) {
                comboBox = (JComboBox<?>) component;
            } else if (component instanceof JCheckBox) {
                checkBox = (JCheckBox) component;
            }
        }
        // Spinner order is the panel's child order: index 0 edits the link address, 5 the command
        // timeout, and 4 is the clock sync spinner starting at 3600, while index 1 starts at 1000.
        assertEquals(6, spinners.size());
        assertEquals(1000, spinners.get(1).getValue());
        assertEquals(3600, spinners.get(4).getValue());

        spinners.get(0).setValue(12);
        spinners.get(5).setValue(7000);
        comboBox.setSelectedItem(IEC103StationInitialisationType.RESET_FCB);
        assertEquals(12, settings.getLinkAddress());
        assertEquals(7000, settings.getCommandTimeout());
        assertEquals(IEC103StationInitialisationType.RESET_FCB, settings.getStationInitialisationType());
        // One event per edited control, named after its setting, in the order of the edits.
        assertEquals(List.of("linkAddress", "commandTimeout", "stationInitialisationType"), events);

        JSpinner clockSyncSpinner = spinners.get(4);
        // The box starts ticked: the first click clears the clock sync period status and disables
        // its spinner, and the second click enables the spinner again.
        checkBox.doClick();
        assertFalse(settings.isClockSyncPeriodStatus());
        assertFalse(clockSyncSpinner.isEnabled());
        checkBox.doClick();
        assertTrue(clockSyncSpinner.isEnabled());
    }
}
