package enode.iec103.settings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * IEC103Settings holds all the information used for the operation of IEC103
 * client or server. These include:
 * <p>
 * Link layer settings:
 * <ul>
 * <li>Link address
 * <li>Timeout - how long the client or server waits for result from request
 * before trying to send it again
 * </ul>
 * <p>
 * Subclasses also contain their own application specific parameters
 */
public abstract class IEC103Settings {
    /**
     * These are bounds for callers to check. The setters here store any int.
     */
    public static final int MIN_SLAVE_ADDRESS = 1;
    public static final int MAX_SLAVE_ADDRESS = 254;

    public static final int MIN_LINK_ADDRESS = 0;
    public static final int MAX_LINK_ADDRESS = 255;

    /**
     * The upper bound of 65535 is the largest unsigned 16-bit value.
     */
    public static final int MIN_LINK_LAYER_TIMEOUT = 100;
    public static final int MAX_LINK_LAYER_TIMEOUT = 65535;

    public static final int defaultlinkAddress = 1;
    public static final int defaultllinkLayerTimeout = 1000;

    protected int linkAddress = defaultlinkAddress;
    protected int linkLayerTimeout = defaultllinkLayerTimeout;

    // GUI panel
    private JComponent jPanel;

    // Property name strings
    public static final String PROP_LINKADDRESS = "linkAddress";
    public static final String PROP_LINKLAYERTIMEOUT = "linkLayerTimeout";

    /**
     * Returns a JPanel displaying the existing settings. Note this can be
     * returned as a component of a JDialog or GUI.
     */
    public abstract JComponent getNewDefaultPanel();

    public JComponent getPanel() {
        // The panel is built on the first call and reused afterwards. Direct calls to
        // getNewDefaultPanel bypass this cache.
        if (jPanel == null) {
            jPanel = getNewDefaultPanel();
        }
        return jPanel;
    }

    /**
     * Subclasses call this first and then add their own attributes to the same element.
     */
    public Element saveToXMLElement(Document doc, Element parentElement) {
        parentElement.setAttribute(PROP_LINKADDRESS, "" + linkAddress);
        parentElement.setAttribute(PROP_LINKLAYERTIMEOUT, "" + linkLayerTimeout);
        return parentElement;
    }

    public void loadFromXMLElement(Element parentElement) {
        // linkAddress is parsed first. If it fails, linkLayerTimeout is not read and keeps its
        // previous value. A missing attribute is an empty string and fails the same way. Only
        // NumberFormatException is caught.
        try {
            linkAddress = Integer.valueOf(parentElement.getAttribute(PROP_LINKADDRESS));
            linkLayerTimeout = Integer.valueOf(parentElement.getAttribute(PROP_LINKLAYERTIMEOUT));
        } catch (NumberFormatException ex) {
            System.err.println("Caught stack trace: ");
            ex.printStackTrace();
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // getters and setters
    // //////////////////////////////////////////////////////////////////////////
    public int getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(int linkAddress) {
        int oldLinkAddress = this.linkAddress;
        this.linkAddress = linkAddress;
        // Listeners are only notified when the address actually changes.
        propertyChangeSupport.firePropertyChange(PROP_LINKADDRESS, oldLinkAddress, linkAddress);
    }

    public int getLinkLayerTimeout() {
        return linkLayerTimeout;
    }

    public void setLinkLayerTimeout(int linkLayerTimeout) {
        int oldlinkLayerTimeout = this.linkLayerTimeout;
        this.linkLayerTimeout = linkLayerTimeout;
        propertyChangeSupport.firePropertyChange(PROP_LINKLAYERTIMEOUT, oldlinkLayerTimeout, linkLayerTimeout);
    }

    // //////////////////////////////////////////////////////////////////////////
    // property change
    // //////////////////////////////////////////////////////////////////////////
    protected final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
