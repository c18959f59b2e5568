package enode.iec103;

import enode.iec103.table.IEC103TableRowInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An information number (INF) of 0-255. The measurand and common event information numbers are
 * named; any other number can be had through get, which returns the same object for the same number.
 */
public final class IEC103InformationNumber {
    private static final Map<Integer, IEC103InformationNumber> ALL = new TreeMap<>();

    public static final IEC103InformationNumber LED_RESET = named(19, "LED reset");
    public static final IEC103InformationNumber AUXILIARY_INPUT_1 = named(27, "Auxiliary input 1");
    public static final IEC103InformationNumber GENERAL_TRIP = named(68, "General trip");
    public static final IEC103InformationNumber GENERAL_START = named(84, "General start");
    private static final List<IEC103InformationNumber> EVENTS = new ArrayList<>(ALL.values());

    public static final IEC103InformationNumber MEASURAND_I = named(144, "Measurand I");
    public static final IEC103InformationNumber MEASURAND_I_2 = named(145, "Measurand I");
    public static final IEC103InformationNumber MEASURAND_I_3 = named(146, "Measurand I");
    public static final IEC103InformationNumber MEASURAND_I_4 = named(147, "Measurand I");
    public static final IEC103InformationNumber MEASURAND_II = named(148, "Measurand II");

    private final int number;
    private final String name;

    private IEC103InformationNumber(int number, String name) {
        this.number = number;
        this.name = name;
    }

    private static IEC103InformationNumber named(int number, String name) {
        IEC103InformationNumber informationNumber = new IEC103InformationNumber(number, name);
        ALL.put(number, informationNumber);
        return informationNumber;
    }

    /**
     * @throws IllegalArgumentException for a number outside 0-255
     */
    public static IEC103InformationNumber get(int number) {
        if (number < 0 || number > 255) {
            throw new IllegalArgumentException("Information number out of range 0-255: " + number);
        }
        return ALL.computeIfAbsent(number, n -> new IEC103InformationNumber(n, null));
    }

    /**
     * The information numbers that the standard pairs with the row's type ID.
     */
    public static List<IEC103InformationNumber> getAvailable(IEC103TableRowInformation row) {
        if (row.getTypeID() == IEC103TypeID.MEASURANDS_I) {
            return List.of(MEASURAND_I, MEASURAND_I_2, MEASURAND_I_3, MEASURAND_I_4);
        }
        return row.getTypeID() == IEC103TypeID.MEASURANDS_II ? List.of(MEASURAND_II) : EVENTS;
    }

    @Override
    public String toString() {
        return name == null ? "" + number : number + " " + name;
    }
}
