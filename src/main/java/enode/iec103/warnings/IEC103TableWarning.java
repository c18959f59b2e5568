package enode.iec103.warnings;

import java.awt.Color;

/**
 * A fault found in a cell of the IEC-103 table.
 */
public class IEC103TableWarning {

    public enum WarningType {
        /** A required cell is empty */
        MISSING(new Color(255, 240, 170)),
        /** A cell holds a value that it may not take */
        INVALID(new Color(255, 180, 180));

        private final Color cellColour;

        WarningType(Color cellColour) {
            this.cellColour = cellColour;
        }

        public Color getCellColour() {
            return cellColour;
        }
    }

    private final WarningType warningType;
    private final String shortDescription;

    public IEC103TableWarning(WarningType warningType, String shortDescription) {
        this.warningType = warningType;
        this.shortDescription = shortDescription;
    }

    public WarningType getWarningType() {
        return warningType;
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
