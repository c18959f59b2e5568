package enode.iec103.gui;

import enode.iec103.settings.IEC103ClientSettings;
import enode.iec103.settings.IEC103Settings;
import enode.iec103.settings.IEC103StationInitialisationType;

import java.awt.GridLayout;
import java.util.function.IntConsumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The panel that edits the settings of an IEC-103 client: one labelled control per setting.
 */
public class IEC103ClientSettingsPanel extends JPanel {

    private JSpinner jSpinnerClockSyncPeriod;

    public IEC103ClientSettingsPanel() {
        super(new GridLayout(0, 2, 6, 4));
    }

    /**
     * Lays out the controls, each starting at the settings' value and calling its setter when
     * changed. The settings' panel field is pointed at this panel.
     */
    public void initialise(IEC103ClientSettings settings) {
        settings.panel = this;
        addSpinner("Link address", settings.getLinkAddress(), IEC103Settings.MIN_LINK_ADDRESS,
                IEC103Settings.MAX_LINK_ADDRESS, settings::setLinkAddress);
        addSpinner("Link layer timeout (ms)", settings.getLinkLayerTimeout(), IEC103Settings.MIN_LINK_LAYER_TIMEOUT,
                IEC103Settings.MAX_LINK_LAYER_TIMEOUT, settings::setLinkLayerTimeout);

        JComboBox<IEC103StationInitialisationType> jComboBoxStationInitialisation = new JComboBox<>(
                settings.getAvailableStationInitialisationTypes().toArray(new IEC103StationInitialisationType[0]));
        jComboBoxStationInitialisation.setSelectedItem(settings.getStationInitialisationType());
        jComboBoxStationInitialisation.addActionListener(e -> settings.setStationInitialisationType(
                (IEC103StationInitialisationType) jComboBoxStationInitialisation.getSelectedItem()));
        add(new JLabel("Station initialisation"));
        add(jComboBoxStationInitialisation);

        addSpinner("Poll interval (ms)", settings.getPollIntervalClass(), 0, Integer.MAX_VALUE,
                settings::setPollIntervalClass);
        addSpinner("General interrogation interval (s)", settings.getGeneralInterrogationInterval(), 0,
                Integer.MAX_VALUE, settings::setGeneralInterrogationInterval);

        JCheckBox jCheckBoxClockSyncPeriod = new JCheckBox("Clock sync period (s)",
                settings.isClockSyncPeriodStatus());
        jCheckBoxClockSyncPeriod
                .addItemListener(e -> settings.setClockSyncPeriodStatus(jCheckBoxClockSyncPeriod.isSelected()));
        jSpinnerClockSyncPeriod = addSpinner(jCheckBoxClockSyncPeriod, settings.getClockSyncPeriods(), 0,
                Integer.MAX_VALUE, settings::setClockSyncPeriods);
        setJSpinnerClockSyncPeriodEnable(settings.isClockSyncPeriodStatus());

        addSpinner("Command timeout (ms)", settings.getCommandTimeout(), 0, Integer.MAX_VALUE,
                settings::setCommandTimeout);
    }

    private JSpinner addSpinner(String label, int value, int min, int max, IntConsumer setter) {
        return addSpinner(new JLabel(label), value, min, max, setter);
    }

    /**
     * A value outside the bounds is shown at the nearest bound, and stays in the settings until the
     * spinner is changed.
     */
    private JSpinner addSpinner(JComponent label, int value, int min, int max, IntConsumer setter) {
        JSpinner jSpinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1));
        jSpinner.addChangeListener(e -> setter.accept((Integer) jSpinner.getValue()));
        add(label);
        add(jSpinner);
        return jSpinner;
    }

    public void setJSpinnerClockSyncPeriodEnable(boolean enable) {
        jSpinnerClockSyncPeriod.setEnabled(enable);
    }
}
