package enode.iec103.settings;

/**
 * The station initialisation that the client performs upon connection with the outstation.
 */
public enum IEC103StationInitialisationType {
    /** Reset of the communication unit */
    RESET_CU,
    /** Reset of the frame count bit */
    RESET_FCB
}
