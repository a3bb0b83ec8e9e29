/*
 * Base for policies whose values come from a fixed list, each with an ordinal and a text. A value
 * is formatted by turning it into its ordinal and letting the inherited format render that number.
 * Text is parsed back to a number and then to a value, or else matched against the list directly.
 * Combo boxes are filled with the formatted values, filtered by a DataFilter stored as the box's
 * dataFilter client property, and filled again whenever that property changes.
 */
package gui.common.types;

import gui.common.GuiComboBox;
import gui.common.table.GuiTableCellEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public abstract class EncodedDataPolicy extends AbstractDataPolicy {

    /**
     * One listener per policy, shared by every combo box the policy is installed on, so uninstall
     * can remove the same instance.
     */
    private DataFilterListener dataFilterListener = new DataFilterListener();

    public EncodedDataPolicy() {
        super();
    }

    public abstract Object getValue(int ordinal);

    public abstract Object getValue(String text);

    public abstract Object[] getValues();

    public abstract int getOrdinal(Object dataValue);

    public abstract String getText(Object dataValue);

    /**
     * Returns null unless a subclass overrides getDescriptionOf.
     */
    public String describe(Object dataValue) {
        return getDescriptionOf(dataValue);
    }

    public String getDescriptionOf(Object dataValue) {
        return null;
    }

    public String format(Object dataValue) {
        int ordinal = getOrdinal(dataValue);
        //invoke format() method with ordinal which is Integer type
        String text = super.format(new Integer(ordinal));
        if (text == null && dataValue != null) {
            text = dataValue.toString();
        }
        return text;
    }

    public Object parse(String text) {
        Object object = super.parse(text);
        if (object instanceof Number) {
            Number number = (Number) object;
            // NaN has no ordinal; without this check intValue would turn it into 0 and select
            // ordinal 0.
            if (isNaN(number)) {
                return null;
            }
            // Fractions are truncated, so 2.9 selects ordinal 2.
            int ordinal = number.intValue();
            return getValue(ordinal);
        } else {
            // When the result is not a number, look for a list entry equal to the raw text. This
            // only matches values that are themselves equal to the string.
            Object[] values = getValues();
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(text)) {
                        return values[i];
                    }
                }
                return null;
            }
        }
        return null;
    }

    public void installComboBox(JComboBox comboBox) {
        super.installComboBox(comboBox);
        // Listening before the model is built means a later putClientProperty with the dataFilter
        // key rebuilds the list, since JComponent fires the change under the key name.
        comboBox.addPropertyChangeListener("dataFilter", this.dataFilterListener);
        installComboBoxModel(comboBox);
    }

    public void uninstallComboBox(JComboBox comboBox) {
        comboBox.removePropertyChangeListener("dataFilter", dataFilterListener);
    }

    protected TableCellEditor createTableCellEditor() {
        return new GuiTableCellEditor(new GuiComboBox(), this);
    }

    private boolean isNaN(Number number) {
        if ((number instanceof Double && ((Double) number).isNaN()) || (number instanceof Float && ((Float) number).isNaN())) {
            return true;
        } else {
            return false;
        }
    }

    private void installComboBoxModel(JComboBox comboBox) {
        // getValues must return a non-null array here, unlike in parse, which accepts null.
        Object[] values = getValues();
        DataFilter filter = null;
        if (comboBox.getClientProperty("dataFilter") instanceof DataFilter) {
            filter = (DataFilter) comboBox.getClientProperty("dataFilter");
        }
        // The items are the formatted texts, not the value objects, so the selected item is a
        // string.
        Vector items = new Vector(values.length);
        for (int i = 0; i < values.length; i++) {
            // With no filter, or with a client property that is not a DataFilter, every value is
            // listed.
            if (filter == null || filter.accept(values[i])) {
                items.add(format(values[i]));
            }
        }
        // The new model starts with its first item selected, or with nothing selected when the
        // filter rejects every value.
        comboBox.setModel(new DefaultComboBoxModel(items));
    }

    private class DataFilterListener implements PropertyChangeListener {

        /**
         * Runs on any change of the dataFilter property, including its removal, which lists every
         * value again.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getSource() instanceof JComboBox) {
                JComboBox comboBox = (JComboBox) evt.getSource();
                installComboBoxModel(comboBox);
            }
        }
    }
}
