package enode.iec103;

import enode.iec103.table.IEC103TableRowInformation;

import java.util.List;

/**
 * The type identifications of the monitor direction ASDUs that carry point data.
 */
public enum IEC103TypeID {
    TIME_TAGGED_MESSAGE(1, "Time-tagged message"),
    TIME_TAGGED_MESSAGE_RELATIVE_TIME(2, "Time-tagged message with relative time"),
    MEASURANDS_I(3, "Measurands I"),
    TIME_TAGGED_MEASURANDS_RELATIVE_TIME(4, "Time-tagged measurands with relative time"),
    MEASURANDS_II(9, "Measurands II");

    private final int number;
    private final String name;

    IEC103TypeID(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public static List<IEC103TypeID> getAvailable(IEC103TableRowInformation row) {
        return List.of(values());
    }

    @Override
    public String toString() {
        return number + " " + name;
    }
}
