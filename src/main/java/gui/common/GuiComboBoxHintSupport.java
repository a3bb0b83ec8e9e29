/*
 * Keeps the input hint list of a combo box's GuiTextField editor in step with the items of the
 * combo box's model. The constructor wires things up only when the editor component is a
 * GuiTextField. It then listens for the combo box's "model" property and adds one list data
 * listener to the current model. Each addition, removal, content change or model replacement
 * rebuilds the hints. It then stores a fresh object under a client property of the text field to
 * signal the change.
 */
package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.EncodedDataPolicy;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class GuiComboBoxHintSupport {
    private GuiComboBox guiComboBox;
    private GuiTextField guiTextField;
    private ComboBoxModel comboBoxModel;
    /**
     * A single instance, so the same listener can be removed from a model that is replaced and
     * then added to the new one.
     */
    private PrivateListener listener = new PrivateListener();

    //construct
    protected GuiComboBoxHintSupport(GuiComboBox box) {
        Component m = box.getEditor().getEditorComponent();
        if (m instanceof GuiTextField) {
            this.guiTextField = (GuiTextField) m;
            this.guiComboBox = box;
            try {
                jbInit();
            } catch (Exception e) {
            }
        }
    }

    private static void logDebug(String s) {
    }


    //event listener.
    private class PrivateListener implements ListDataListener {
        public void intervalAdded(ListDataEvent e) {
            comboBoxModel_intervalAdded(e);
        }

        public void intervalRemoved(ListDataEvent e) {
            comboBoxModel_intervalRemoved(e);
        }

        public void contentsChanged(ListDataEvent e) {
            comboBoxModel_contentsChanged(e);
        }
    }


    //============================Internal implementation=======================================
    void jbInit() throws Exception {
        guiComboBox.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                guiComboBox_propertyChange(e);
            }
        });

        // The listener is attached before the first hint build, so later list events keep the
        // hints current.
        comboBoxModel = guiComboBox.getModel();
        comboBoxModel.addListDataListener(listener);


        //update hint.
        updateHint();
    }


    /**
     * A new Object never equals the previous value, so each put fires a property change on the
     * text field even though the key is reused.
     */
    void comboBoxModel_intervalAdded(ListDataEvent e) {
        updateHint();

        // signal the model change through a client property
        guiTextField.putClientProperty("comboBox_model", new Object());
    }

    void comboBoxModel_intervalRemoved(ListDataEvent e) {
        updateHint();

        // signal the model change through a client property
        guiTextField.putClientProperty("comboBox_model", new Object());
    }

    /**
     * Content changes use a key of their own, separate from the one used for additions, removals
     * and model replacement.
     */
    void comboBoxModel_contentsChanged(ListDataEvent e) {
        updateHint();

        // signal the model change through a client property
        guiTextField.putClientProperty("comboBox_model_3", new Object());
    }

    private void updateHint() {
        logDebug("updateHint");
        comboBoxModel = guiComboBox.getModel();
        int ns = comboBoxModel.getSize();
        Vector newHints = new Vector(ns);
        for (int i = 0; i < ns; ++i) {
            String xx = comboBoxModel.getElementAt(i).toString();
            logDebug("updateHint:" + i + ":" + xx);
            DataPolicy dp = guiComboBox.getDataPolicy();
            // For an encoded policy the element text is parsed and its description appended. For
            // example, an element "A" whose description is "Active" becomes the hint "A-Active",
            // and a null or empty description leaves "A".
            if (dp instanceof EncodedDataPolicy) {
                Object value = dp.parse(xx);
                EncodedDataPolicy encodedDataPolicy = (EncodedDataPolicy) dp;
                String desc = encodedDataPolicy.getDescriptionOf(value);
                if (desc != null && desc.length() > 0) {
                    xx += "-" + desc;
                }
            }
            newHints.add(xx);
        }
        // The editor may have been replaced since construction, so the field reference is
        // refreshed before the hints are set. Otherwise the earlier field would keep receiving
        // them.
        Component m = guiComboBox.getEditor().getEditorComponent();
        if (m instanceof GuiTextField) {
            guiTextField = (GuiTextField) m;
        }
        guiTextField.setInputHint(newHints);
    }


    void guiComboBox_propertyChange(PropertyChangeEvent e) {
        if ("model".equals(e.getPropertyName())) {
            // The old value is null when no model was set before. Otherwise the shared listener is
            // detached, so the discarded model no longer triggers updates.
            if (e.getOldValue() != null) {
                ComboBoxModel oldModel = (ComboBoxModel) e.getOldValue();
                oldModel.removeListDataListener(listener);
            }
            ComboBoxModel newModel = guiComboBox.getModel();
            if (newModel != null) {
                this.comboBoxModel = newModel;
                comboBoxModel.addListDataListener(listener);
            }
            updateHint();

            // signal the model change through a client property
            guiTextField.putClientProperty("comboBox_model", new Object());
        }
    }
}
