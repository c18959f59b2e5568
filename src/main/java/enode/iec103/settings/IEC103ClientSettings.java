/*
 * Holds the IEC 103 client's settings on top of the shared link-layer settings, stores them as
 * attributes of an XML element, and reports each change to property listeners. saveToXMLElement
 * and loadFromXMLElement each hand the link address and timeout to the base class first, then
 * handle the client fields in a fixed order. Every setter stores the new value and fires an event
 * through the base class's PropertyChangeSupport, so anything registered with
 * addPropertyChangeListener sees the update. The public panel field links back to a settings
 * panel, which setClockSyncPeriodStatus uses to enable or disable the clock-sync spinner.
 */
package enode.iec103.settings;

import enode.iec103.gui.IEC103ClientSettingsPanel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * IEC103ClientSettings holds all the information used for the operation of
 * IEC103 client. These include:
 * <p>
 * Link layer:
 * <ul>
 * <li>Link address
 * <li>Timeout - how long the client waits for result from request before trying
 * to send it again
 * </ul>
 * <p>
 * Application specific
 */
public class IEC103ClientSettings extends IEC103Settings {
    public static final int defaultpollIntervalClass = 1000;

    public static final int defaultgeneralInterrogationInterval = 60;
    /**
     * The XML attribute for this value is named timeSyncIntervalsSeconds, so 60 * 60 gives 3600
     * seconds.
     */
    public static final int defaultclockSyncPeriod = 60 * 60; // One hour
    public static final int defaultcommandTimeout = 5000;

    // Other
    private IEC103StationInitialisationType stationInitialisationType = IEC103StationInitialisationType.RESET_CU; // The
                                                                                                                  // type
                                                                                                                  // of
                                                                                                                  // station
                                                                                                                  // initialisation
                                                                                                                  // which
                                                                                                                  // the
                                                                                                                  // client
                                                                                                                  // performs
                                                                                                                  // upon
                                                                                                                  // connection
                                                                                                                  // with
                                                                                                                  // the
                                                                                                                  // outstation

    private int pollIntervalClass = defaultpollIntervalClass; // How often the
                                                              // poll class 0 data
                                                              // is requested
                                                              // from the
                                                              // outstation

    private int generalInterrogationInterval = defaultgeneralInterrogationInterval; // How
                                                                                    // often
                                                                                    // general
                                                                                    // interrogation
                                                                                    // will
                                                                                    // be
                                                                                    // performed
                                                                                    // by
                                                                                    // the
                                                                                    // client

    private int clockSyncPeriod = defaultclockSyncPeriod;// How much time
                                                         // between clock
                                                         // synchronisation
                                                         // attempts

    private int commandTimeout = defaultcommandTimeout;

    // Property name strings
    public static final String PROP_STATIONINITIALISATIONTYPE = "stationInitialisationType";
    public static final String PROP_GENERALINTERROGATIONINTERVAL = "generalInterrogationInterval";
    /**
     * Used only as the event name in setClockSyncPeriods; the XML methods use the literal
     * timeSyncIntervalsSeconds instead, so a listener and the saved file see different names for
     * the same value.
     */
    public static final String PROP_TIMESYNCINTERVALSSECONDS = "clockSyncPeriods";
    public static final String PROP_COMMANDTIMEOUT = "commandTimeout";
    /**
     * Events use this name as it stands, while the XML attribute adds a "0" suffix, giving
     * pollIntervalClass0.
     */
    public static final String PROP_POLLINTERVALCLASS = "pollIntervalClass";
    public static final String PROP_CLOCKSYNCPERIODSTATUS = "clockSyncPeriodStatus";

    /**
     * Neither XML method writes or reads this flag, so it keeps its in-memory value across save
     * and load.
     */
    private boolean clockSyncPeriodStatus = true;// Save status of clock sync
                                                 // period (enable or disable)
    public IEC103ClientSettingsPanel panel;

    @Override
    public Element saveToXMLElement(Document doc, Element parentElement) {
        super.saveToXMLElement(doc, parentElement);
        // name() writes the enum constant exactly, which is the only form valueOf in
        // loadFromXMLElement accepts when reading it back.
        parentElement.setAttribute(PROP_STATIONINITIALISATIONTYPE, stationInitialisationType.name());
        // The attribute key is built as "pollIntervalClass" + "0", and loading must build the same
        // key to find the value.
        parentElement.setAttribute(PROP_POLLINTERVALCLASS + "0", "" + pollIntervalClass);
        parentElement.setAttribute(PROP_GENERALINTERROGATIONINTERVAL, "" + generalInterrogationInterval);
        parentElement.setAttribute("timeSyncIntervalsSeconds", "" + clockSyncPeriod);
        parentElement.setAttribute(PROP_COMMANDTIMEOUT, "" + commandTimeout);
        return parentElement;
    }

    @Override
    public void loadFromXMLElement(Element parentElement) {
        // Link address and timeout are loaded first, and the base class catches its own number
        // errors, so a bad base value does not stop the client fields from loading.
        super.loadFromXMLElement(parentElement);
        try {
            // DOM getAttribute returns an empty string for a missing attribute, and valueOf("")
            // throws. The catch then skips every later assignment, so no client field is updated.
            stationInitialisationType = IEC103StationInitialisationType
                    .valueOf(parentElement.getAttribute(PROP_STATIONINITIALISATIONTYPE));
            // Assignments run in order, so a failure here leaves the station type already updated
            // but this field and every later one at their old values.
            pollIntervalClass = Integer.valueOf(parentElement.getAttribute(PROP_POLLINTERVALCLASS + "0"));
            generalInterrogationInterval = Integer
                    .valueOf(parentElement.getAttribute(PROP_GENERALINTERROGATIONINTERVAL));
            // A missing attribute reads as an empty string, which Integer.valueOf would reject, so
            // that case and "0" are both mapped to 0 here and the command timeout can still be
            // loaded.
            if (parentElement.getAttribute("timeSyncIntervalsSeconds").isEmpty()
                    || parentElement.getAttribute("timeSyncIntervalsSeconds").equals("0")) {
                clockSyncPeriod = 0;
            } else {
                clockSyncPeriod = Integer.valueOf(parentElement.getAttribute("timeSyncIntervalsSeconds"));
            }
            commandTimeout = Integer.valueOf(parentElement.getAttribute(PROP_COMMANDTIMEOUT));
        } catch (Exception e) {
            // A missing or invalid attribute leaves the remaining values unchanged
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // getters and setters
    // //////////////////////////////////////////////////////////////////////////
    public List<IEC103StationInitialisationType> getAvailableStationInitialisationTypes() {
        // A new fixed-size list is built on each call, in the enum's declaration order, and can be
        // used to fill a choice list.
        return Arrays.asList(IEC103StationInitialisationType.values());
    }

    public int getPollIntervalClass() {
        return pollIntervalClass;
    }

    public void setPollIntervalClass(int pollIntervalClass0) {
        int oldPollIntervalClass0 = this.pollIntervalClass;
        this.pollIntervalClass = pollIntervalClass0;
        // PropertyChangeSupport only notifies listeners when the old and new ints differ, so
        // setting the same interval again fires nothing.
        this.propertyChangeSupport.firePropertyChange(PROP_POLLINTERVALCLASS, oldPollIntervalClass0, pollIntervalClass0);
    }

    public IEC103StationInitialisationType getStationInitialisationType() {
        return stationInitialisationType;
    }

    public void setStationInitialisationType(IEC103StationInitialisationType stationInitialisationType) {
        IEC103StationInitialisationType oldStationInitialisationType = this.stationInitialisationType;
        this.stationInitialisationType = stationInitialisationType;
        // The old value is captured before the field is overwritten, so listeners get both the
        // previous and the new type. Passing the same constant again fires no event.
        propertyChangeSupport.firePropertyChange(PROP_STATIONINITIALISATIONTYPE, oldStationInitialisationType,
                stationInitialisationType);
    }

    public int getCommandTimeout() {
        return commandTimeout;
    }

    public void setCommandTimeout(int commandTimeout) {
        int oldCommandTimeout = this.commandTimeout;
        this.commandTimeout = commandTimeout;
        propertyChangeSupport.firePropertyChange(PROP_COMMANDTIMEOUT, oldCommandTimeout, commandTimeout);
    }

    public int getClockSyncPeriods() {
        return clockSyncPeriod;
    }

    public void setClockSyncPeriods(int timeSyncIntervalsSeconds) {
        int oldTimeSyncIntervalsSeconds = this.clockSyncPeriod;
        // The parameter name says seconds, matching the XML attribute, while the event uses
        // PROP_TIMESYNCINTERVALSSECONDS.
        this.clockSyncPeriod = timeSyncIntervalsSeconds;
        propertyChangeSupport.firePropertyChange(PROP_TIMESYNCINTERVALSSECONDS, oldTimeSyncIntervalsSeconds,
                timeSyncIntervalsSeconds);
    }

    public int getGeneralInterrogationInterval() {
        return generalInterrogationInterval;
    }

    /**
     * No range check is made here, so a value such as 0 or a negative number is stored and saved
     * as given.
     */
    public void setGeneralInterrogationInterval(int generalInterrogationInterval) {
        int oldGeneralInterrogationInterval = this.generalInterrogationInterval;
        this.generalInterrogationInterval = generalInterrogationInterval;
        propertyChangeSupport.firePropertyChange(PROP_GENERALINTERROGATIONINTERVAL, oldGeneralInterrogationInterval,
                generalInterrogationInterval);
    }

    public boolean isClockSyncPeriodStatus() {
        return clockSyncPeriodStatus;
    }

    public void setClockSyncPeriodStatus(boolean status) {
        boolean oldClockSyncPeriodStatus = this.clockSyncPeriodStatus;
        this.clockSyncPeriodStatus = status;
        // Both branches pass the new status straight to the spinner, so true enables it and false
        // disables it. With no panel attached, only the field and the event change.
        if (status == false) {
            if (panel != null)
                panel.setJSpinnerClockSyncPeriodEnable(false);
        } else {
            if (panel != null)
                panel.setJSpinnerClockSyncPeriodEnable(true);
        }
        // The panel is updated before listeners are told, so a listener that reads the panel
        // already sees the new enabled state.
        propertyChangeSupport.firePropertyChange(PROP_CLOCKSYNCPERIODSTATUS, oldClockSyncPeriodStatus,
                clockSyncPeriodStatus);
    }

    /**
     * Returning JPanel narrows the base class's JComponent return type, so callers of this class
     * get the panel type without a cast.
     */
    @Override
    public JPanel getNewDefaultPanel() {
        // Each call builds a new panel, which initialise assigns to the panel field. getPanel in
        // the base class keeps the first panel built.
        IEC103ClientSettingsPanel clientSettingsPanel = new IEC103ClientSettingsPanel();
        clientSettingsPanel.initialise(this);
        return clientSettingsPanel;
    }
}
