package enode.common.generic;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box whose popup opens as wide as its widest item when that is wider than the combo.
 */
public class AutoWideningComboBox<E> extends JComboBox<E> {

    private boolean layingOut = false;

    @Override
    public void doLayout() {
        layingOut = true;
        try {
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * The popup takes its width from this size; the combo's own layout does not.
     */
    @Override
    public Dimension getSize() {
        Dimension size = super.getSize();
        if (!layingOut) {
            size.width = Math.max(size.width, getPreferredSize().width);
        }
        return size;
    }
}
