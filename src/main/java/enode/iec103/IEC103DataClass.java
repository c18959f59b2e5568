package enode.iec103;

import enode.iec103.table.IEC103TableRowInformation;

import java.util.List;

/**
 * The class of data in which a value is sent: class 1 for events, class 2 for cyclic measurands.
 */
public enum IEC103DataClass {
    CLASS_1, CLASS_2;

    public static List<IEC103DataClass> getAvailable(IEC103TableRowInformation row) {
        return List.of(values());
    }

    @Override
    public String toString() {
        return (ordinal() + 1) + (this == CLASS_1 ? " Events" : " Measurands");
    }
}
