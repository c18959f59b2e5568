package enode.iec103;

import enode.iec103.table.IEC103TableRowInformation;

import java.util.List;

/**
 * The position of a value within a measurand ASDU.
 */
public enum IEC103DataObject {
    FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH, NINTH;

    /**
     * Measurands I carry up to four values, measurands II up to nine, other types none.
     */
    public static List<IEC103DataObject> getAvailable(IEC103TableRowInformation row) {
        List<IEC103DataObject> all = List.of(values());
        if (row.getTypeID() == IEC103TypeID.MEASURANDS_I) {
            return all.subList(0, 4);
        }
        return row.getTypeID() == IEC103TypeID.MEASURANDS_II ? all : List.of();
    }

    @Override
    public String toString() {
        return (ordinal() + 1) + " " + name().charAt(0) + name().substring(1).toLowerCase();
    }
}
