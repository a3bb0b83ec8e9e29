/*
 * Checks data policies: parsing and formatting of boolean, number, date and string values, and how
 * the Gui components bind to a policy through setDataValue and getDataValue. A component with a
 * policy shows the formatted value as its text and parses its text back when read; without a
 * policy it keeps the value as given. A policy can also be found by name through a
 * DataPolicyManager. The length verifiers run on the event thread while another thread presses OK
 * on the error dialog they show.
 */
package gui.common.types;

import static gui.common.GuiTestSupport.clickLater;
import static gui.common.GuiTestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gui.common.GuiCheckBox;
import gui.common.GuiLabel;
import gui.common.GuiTestSupport.Task;
import gui.common.GuiTextArea;
import gui.common.GuiTextField;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class DataPolicyTest {

    @Test
    public void booleanPolicyFormatsParsesAndBinds() throws Exception {
        BasicBooleanPolicy policy = new BasicBooleanPolicy("Active");
        // yes and true parse to true and NO to false, so case does not matter; anything else
        // parses to null rather than failing.
        assertEquals(Boolean.TRUE, policy.parse("yes"));
        assertEquals(Boolean.TRUE, policy.parse("true"));
        assertEquals(Boolean.FALSE, policy.parse("NO"));
        assertNull(policy.parse("maybe"));
        assertEquals("true", policy.format(Boolean.TRUE));

        GuiTextField field = new GuiTextField();
        field.setDataPolicy(policy);
        field.setDataValue(Boolean.FALSE);
        assertEquals("false", field.getText());
        // Setting the text to Y reads back as true as well.
        field.setText("Y");
        assertEquals(Boolean.TRUE, field.getDataValue());

        GuiCheckBox box = new GuiCheckBox();
        // From the asserts below, index 0 stands for unselected and index 1 for selected.
        box.setDataPolicy(new BasicBinaryDataPolicy("Flag", new Object[] {"N", "Y"}));
        box.setDataValue("Y");
        assertTrue(box.isSelected());
        box.setSelected(false);
        assertEquals("N", box.getDataValue());
    }

    @Test
    public void numberAndDateShowInFieldsAndReadBack() throws Exception {
        GuiTextField number = new GuiTextField();
        GuiLabel caption = new GuiLabel();
        // The label is linked before the policy is set and still takes the policy's name with a
        // colon: Age:.
        caption.setLabelFor(number);
        number.setDataPolicy(new BasicNumberPolicy("Age", 5));
        assertEquals("Age:", caption.getText());
        number.setDataValue(new Long(42));
        assertEquals("42", number.getText());
        number.setText("17");
        assertEquals(17, ((Number)number.getDataValue()).intValue());
        number.setText("x7");
        // Text that does not parse as a number reads back as null.
        assertNull(number.getDataValue());

        GuiTextField date = new GuiTextField();
        date.setDataPolicy(new BasicDatePolicy("Since"));
        // GregorianCalendar months count from zero, so the shown month is one more than the
        // constructor argument, in month/day/year form.
        Date day = new GregorianCalendar(2001, 8, 9).getTime();
        date.setDataValue(day);
        assertEquals("09/09/2001", date.getText());
        date.setText("01/02/2003");
        assertEquals(new GregorianCalendar(2003, 1, 1).getTime(), date.getDataValue());
        assertEquals("abc", new BasicStringPolicy("Name", 10).format("abc"));

        GuiTextArea note = new GuiTextArea();
        note.setDataPolicy(new BasicStringPolicy("Note", 40));
        note.setDataValue("Call back on Monday");
        assertEquals("Call back on Monday", note.getText());
        note.setText("ring back");
        assertEquals("ring back", note.getDataValue());
    }

    @Test
    public void valueWithoutAPolicyIsKeptAndPlainSwingFieldsTakeAPolicy() throws Exception {
        GuiLabel label = new GuiLabel();
        // Without a policy the value comes back unchanged.
        label.setDataValue("kept");
        assertEquals("kept", label.getDataValue());

        BasicStringPolicy policy = new BasicStringPolicy("Name", 8);
        JTextField field = new JTextField();
        // installComponent works on a plain JTextField too, turning the policy's length of 8 into
        // the column count.
        policy.installComponent(field);
        assertEquals(8, field.getColumns());
        JComboBox box = new JComboBox();
        policy.installComponent(box);
        // A combo box gets the policy as its dataPolicy client property.
        assertSame(policy, box.getClientProperty("dataPolicy"));
    }

    @Test
    public void policyIsLookedUpByNameInTheCallersManager() throws Exception {
        final DataPolicy age = new BasicNumberPolicy("Age", 3);
        DataPolicyManager manager = new DataPolicyManager() {
            public DataPolicy getPolicy(String name) {
                return "age".equals(name) ? age : null;
            }
            public String[] getPolicyNames() {
                return new String[] {"age"};
            }
            public DataPolicy[] getPolicies() {
                return new DataPolicy[] {age};
            }
        };
        GuiTextField field = new GuiTextField();
        // The name given below is resolved through this manager, which knows only age.
        field.setDataPolicyManager(manager);
        field.setDataPolicyName("age");
        assertSame(age, field.getDataPolicy());
        field.setDataValue(new Long(7));
        assertEquals("7", field.getText());
    }

    @Test(timeout = 30000)
    public void lengthVerifiersShowAUserErrorAndRefuse() throws Exception {
        final GuiTextField field = new GuiTextField("abcdef");
        // verify shows an error dialog on the event thread; clickLater presses its OK from another
        // thread so verify can return.
        Thread answer = clickLater("OK");
        assertEquals(Boolean.FALSE, onEdt(new Task() {
            public Object run() {
                // Six characters exceed a maximum of 3, so verify refuses.
                return Boolean.valueOf(new LimitMaxLenInputVerifier(3).verify(field));
            }
        }));
        answer.join(10000);
        // The helper thread must have finished, meaning the dialog appeared and was dismissed.
        assertFalse(answer.isAlive());
        // Six characters fit a maximum of 6, so verify accepts with no dialog to answer.
        assertTrue(new LimitMaxLenInputVerifier(6).verify(field));

        answer = clickLater("OK");
        assertEquals(Boolean.FALSE, onEdt(new Task() {
            public Object run() {
                // Six characters fall short of a minimum of 8.
                return Boolean.valueOf(new LimitMinLenInputVerifier(8).verify(field));
            }
        }));
        answer.join(10000);
        assertTrue(new LimitMinLenInputVerifier(2).verify(field));
    }
}
