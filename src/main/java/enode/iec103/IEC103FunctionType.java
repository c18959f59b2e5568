package enode.iec103;

import enode.iec103.table.IEC103TableRowInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A function type (FUN) of 0-255. The standard's function types are named; any other number can be
 * had through get, which returns the same object for the same number.
 */
public final class IEC103FunctionType {
    private static final Map<Integer, IEC103FunctionType> ALL = new TreeMap<>();

    public static final IEC103FunctionType DISTANCE_PROTECTION = named(128, "Distance protection");
    public static final IEC103FunctionType OVERCURRENT_PROTECTION = named(160, "Overcurrent protection");
    public static final IEC103FunctionType TRANSFORMER_DIFFERENTIAL_PROTECTION = named(176,
            "Transformer differential protection");
    public static final IEC103FunctionType LINE_DIFFERENTIAL_PROTECTION = named(192, "Line differential protection");
    public static final IEC103FunctionType GENERIC = named(254, "Generic");
    public static final IEC103FunctionType GLOBAL = named(255, "Global");

    private static final List<IEC103FunctionType> NAMED = new ArrayList<>(ALL.values());

    private final int number;
    private final String name;

    private IEC103FunctionType(int number, String name) {
        this.number = number;
        this.name = name;
    }

    private static IEC103FunctionType named(int number, String name) {
        IEC103FunctionType functionType = new IEC103FunctionType(number, name);
        ALL.put(number, functionType);
        return functionType;
    }

    /**
     * @throws IllegalArgumentException for a number outside 0-255
     */
    public static IEC103FunctionType get(int number) {
        if (number < 0 || number > 255) {
            throw new IllegalArgumentException("Function type out of range 0-255: " + number);
        }
        return ALL.computeIfAbsent(number, n -> new IEC103FunctionType(n, null));
    }

    public static List<IEC103FunctionType> getAvailable(IEC103TableRowInformation row) {
        return NAMED;
    }

    @Override
    public String toString() {
        return name == null ? "" + number : number + " " + name;
    }
}
