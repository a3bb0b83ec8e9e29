package gui.tool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Four numeric fields separated by dot labels, placed by absolute coordinates inside a fixed-size
 * panel.
 */
public class IPAddressEditor extends JPanel {

	/**
	 * Width 148 is the last field's x of 116, plus its width of 30, plus a 2-pixel margin;
	 * preferred, minimum and maximum height is 28, as is the fixedHeight that setSize uses, so the
	 * fields at y 2 to 24 and the border below them fit.
	 */
	private static final Dimension fixedDimension = new Dimension(148, 28);

	private static final int fixedWidth = 148;

	private static final int fixedHeight = 28;

	private String ipAddress;

	public DigitalText digitalText1 = new DigitalText();

	public DigitalText digitalText2 = new DigitalText();

	public DigitalText digitalText3 = new DigitalText();

	public DigitalText digitalText4 = new DigitalText();

	JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();

	Border border1;

	/**
	 * Get a default IPAddressEditor.
	 */
	public IPAddressEditor() {
		// Any exception from jbInit is swallowed, leaving the editor partly built.
		try {
			jbInit();
		} catch (Exception e) {

		}
	}

	/**
	 * The method for initialization.
	 */
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder();
		// With a null layout every child keeps the bounds set below: fields at x 2, 40, 78 and
		// 116, each 30 wide, with 8-pixel dot labels at 32, 70 and 108 filling the gaps.
		this.setLayout(null);
		this.setBorder(BorderFactory.createEtchedBorder());
		// The resize listener snaps the panel back to fixedWidth by fixedHeight after every
		// resize.
		this.addComponentListener(new IPAddressEditor_this_componentAdapter(
				this));
		this.setSize(fixedWidth, fixedHeight);
		this.setMaximumSize(fixedDimension);
		this.setMinimumSize(fixedDimension);
		this.setPreferredSize(fixedDimension);
		digitalText1.setMaxLength(3);
		// Values above 254 are also clamped to 254 by the key handlers.
		digitalText1.setMaxValue(254);
		digitalText1.setText("");
		digitalText1.setBorder(border1);
		digitalText1.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText1.setBounds(new Rectangle(2, 2, 30, 22));
		digitalText1
				.addKeyListener(new IPAddressEditor_digitalText1_keyAdapter(this));
		digitalText2.setBounds(new Rectangle(40, 2, 30, 22));
		digitalText2
				.addKeyListener(new IPAddressEditor_digitalText2_keyAdapter(this));
		digitalText2.setBorder(border1);
		digitalText2.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText2.setMaxLength(3);
		digitalText2.setMaxValue(254);
		digitalText2.setText("");
		digitalText3.setBounds(new Rectangle(78, 2, 30, 22));
		digitalText3
				.addKeyListener(new IPAddressEditor_digitalText3_keyAdapter(this));
		digitalText3.setBorder(border1);
		digitalText3.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText3.setMaxLength(3);
		digitalText3.setMaxValue(254);
		digitalText3.setText("");
		digitalText4.setBounds(new Rectangle(116, 2, 30, 22));
		digitalText4
				.addKeyListener(new IPAddressEditor_digitalText4_keyAdapter(this));
		digitalText4.setBorder(border1);
		digitalText4.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText4.setMaxLength(3);
		digitalText4.setMaxValue(254);
		digitalText4.setText("");
		jLabel1.setBackground(Color.white);
		jLabel1.setFont(new Font("Dialog", Font.BOLD, 14));
		jLabel1.setForeground(Color.blue);
		jLabel1.setOpaque(true);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText(".");
		jLabel1.setBounds(new Rectangle(32, 2, 8, 22));
		jLabel2.setBounds(new Rectangle(70, 2, 8, 22));
		jLabel2.setText(".");
		jLabel2.setForeground(Color.blue);
		jLabel2.setOpaque(true);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel2.setFont(new Font("Dialog", Font.BOLD, 14));
		jLabel2.setBackground(Color.white);
		jLabel3.setBounds(new Rectangle(108, 2, 8, 22));
		jLabel3.setText(".");
		jLabel3.setForeground(Color.blue);
		jLabel3.setOpaque(true);
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setFont(new Font("Dialog", Font.BOLD, 14));
		jLabel3.setBackground(Color.white);
		this.add(digitalText1, null);
		this.add(jLabel1, null);
		this.add(digitalText2, null);
		this.add(jLabel2, null);
		this.add(digitalText3, null);
		this.add(jLabel3, null);
		this.add(digitalText4, null);
		// " . . . " splits into four blank tokens, and parseInt fails on the first, so the catch
		// leaves all four fields empty.
		this.setIpAddress(" . . . ");
	}

	/**
	 * Set the IPAddress contained in this editor.
	 * 
	 * @param newIpAddress
	 *            the new IPAddress of the form nnn.nnn.nnn.nnn where nnn in
	 *            decimal.
	 */
	public void setIpAddress(String newIpAddress) {

		// Only '.' delimits and adjacent dots collapse, so "1..2.3" gives three tokens; any count
		// other than four returns without touching the fields.
		StringTokenizer strToken = new StringTokenizer(newIpAddress, ".");
		String strIPAddress[] = new String[strToken.countTokens()];
		if (strToken.countTokens() != 4)
			return;
		int i = 0;
		while (strToken.hasMoreTokens()) {
			strIPAddress[i] = strToken.nextToken();
			i++;
		}
		// Parts are not trimmed, so "1. 2.3.4" fails on " 2"; any failure clears all four fields,
		// including those already set.
		try {
			digitalText1.setValue(Integer.parseInt(strIPAddress[0]));
			digitalText2.setValue(Integer.parseInt(strIPAddress[1]));
			digitalText3.setValue(Integer.parseInt(strIPAddress[2]));
			digitalText4.setValue(Integer.parseInt(strIPAddress[3]));
			// Caches the string rebuilt from the fields.
			ipAddress = getIpAddress();
		} catch (Exception e) {
			digitalText1.setText("");
			digitalText2.setText("");
			digitalText3.setText("");
			digitalText4.setText("");
		}
	}

	/**
	 * Retrieve the IPAddress from the editor.
	 * 
	 * @return the IPAddress in the form nnn.nnn.nnn.nnn where nnn in decimal,
	 *         or null if any field is empty.
	 */
	public String getIpAddress() {

		// Any empty field yields null, so a partial address is never returned.
		if (digitalText1.getText() == null
				|| digitalText1.getText().length() == 0
				|| digitalText2.getText() == null
				|| digitalText2.getText().length() == 0
				|| digitalText3.getText() == null
				|| digitalText3.getText().length() == 0
				|| digitalText4.getText() == null
				|| digitalText4.getText().length() == 0)
			return null;

		try {
			// Integer.toString drops leading zeros, e.g. a field value of 7 gives "7", not "007".
			ipAddress = Integer.toString(digitalText1.getValue()) + ".";
			ipAddress = ipAddress + Integer.toString(digitalText2.getValue()) + ".";
			ipAddress = ipAddress + Integer.toString(digitalText3.getValue()) + ".";
			ipAddress = ipAddress + Integer.toString(digitalText4.getValue());
			return ipAddress;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * the method called when component is resized.
	 */
	void this_componentResized(ComponentEvent e) {
		// Together with the setBounds override, this keeps the panel at its fixed size whatever a
		// layout asks for.
		this.setSize(fixedWidth, fixedHeight);
		this.validate();
	}

	/**
	 * set the size of the component. The size attribute set by this method does
	 * nothing. The method is just to override the original one.
	 */
	public void setBounds(int l, int t, int w, int h) {
		// Only the position is taken; w and h are ignored.
		super.setBounds(l, t, fixedWidth, fixedHeight);
	}

	/**
	 * the method called when a key is released in digitaltext1.
	 */
	void digitalText1_keyReleased(KeyEvent e) {

		// when user press '.' or right arrow, tranfer to next field and select all.
		if (e.getKeyCode() == KeyEvent.VK_PERIOD
				|| e.getKeyCode() == KeyEvent.VK_DECIMAL
				|| e.getKeyCode() == KeyEvent.VK_RIGHT) {

			// '.', the keypad decimal and the right arrow move on even when this field is empty.
			digitalText2.requestFocus();
			digitalText2.selectAll();
			return;
		}

		// Empty or non-numeric text, e.g. after Backspace, throws here and is ignored; the clamp
		// runs before the length check, so "999" becomes 254.
		try {

			// when the value of the field is larger than 254, reset it as 254.
			if (Integer.parseInt(digitalText1.getText().trim()) > 254) {
				digitalText1.setValue(254);
				digitalText2.requestFocus();
				digitalText2.selectAll();
			}

			// when the length of the value of this field reaches the max
			// length of this field, select next field.
			if (digitalText1.getText().length() >= digitalText1.getMaxLength()) {
				// With a max length of 3, typing the third digit advances, e.g. "192" moves to
				// field 2; selectAll lets the next digit replace its content.
				digitalText2.requestFocus();
				digitalText2.selectAll();
			}
		} catch (NumberFormatException ex) {

		}
	}

	/**
	 * the method called when a key is released in digitaltext2.
	 */
	void digitalText2_keyReleased(KeyEvent e) {

		// when user press '.' or right arrow, tranfer to next field and select all.
		if (e.getKeyCode() == KeyEvent.VK_PERIOD
				|| e.getKeyCode() == KeyEvent.VK_DECIMAL
				|| e.getKeyCode() == KeyEvent.VK_RIGHT) {
			digitalText3.requestFocus();
			digitalText3.selectAll();
			return;
		}

		// when user press left arrow, tranfer to previous field and select all.
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			// Left arrow moves back regardless of the caret position.
			digitalText1.requestFocus();
			digitalText1.selectAll();
			return;
		}

		try {

			// when the value of the field is larger than 254, reset it as 254.
			if (Integer.parseInt(digitalText2.getText().trim()) > 254) {
				digitalText2.setValue(254);
				digitalText3.requestFocus();
				digitalText3.selectAll();
				// Returning skips the length check, since focus has already moved.
				return;
			}

			// when the length of the value of this field reaches the max
			// length of this field, select next field.
			if (digitalText2.getText().length() >= digitalText2.getMaxLength()) {
				digitalText3.requestFocus();
				digitalText3.selectAll();
			}
		} catch (NumberFormatException ex) {

		}
	}

	/**
	 * the method called when a key is released in digitaltext3.
	 */
	void digitalText3_keyReleased(KeyEvent e) {

		// when user press '.' or right arrow, tranfer to next field and select all.
		if (e.getKeyCode() == KeyEvent.VK_PERIOD
				|| e.getKeyCode() == KeyEvent.VK_DECIMAL
				|| e.getKeyCode() == KeyEvent.VK_RIGHT) {
			digitalText4.requestFocus();
			digitalText4.selectAll();
			return;
		}

		// when user press left arrow, tranfer to previous field and select all.
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			digitalText2.requestFocus();
			digitalText2.selectAll();
			return;
		}

		try {

			// when the value of the field is larger than 254, reset it as 254.
			if (Integer.parseInt(digitalText3.getText().trim()) > 254) {
				// Same order as field 2: clamp first, then move on, without reaching the length
				// check.
				digitalText3.setValue(254);
				digitalText4.requestFocus();
				digitalText4.selectAll();
				return;
			}

			// when the length of the value of this field reaches the max
			// length of this field, select next field.
			if (digitalText3.getText().length() >= digitalText3.getMaxLength()) {
				digitalText4.requestFocus();
				digitalText4.selectAll();
			}
		} catch (NumberFormatException ex) {

		}
	}

	/**
	 * the method called when a key is released in digitaltext4.
	 */
	void digitalText4_keyReleased(KeyEvent e) {

		// Last field: no forward move; the left arrow returns to field 3.
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			digitalText3.requestFocus();
			digitalText3.selectAll();
			return;
		}

		try {

			// when the value of the field is larger than 254, reset it as 254.
			if (Integer.parseInt(digitalText4.getText().trim()) > 254) {
				// Only clamps; there is no next field to focus.
				digitalText4.setValue(254);
				return;
			}
			if (digitalText4.getText().length() < digitalText4.getMaxLength()) {
				return;
			}

		} catch (NumberFormatException ex) {

		}
	}

}

/**
 * Each adapter holds the editor and forwards one event to its package-private handler.
 */
class IPAddressEditor_digitalText4_keyAdapter extends KeyAdapter {

	private IPAddressEditor ipAddressEditor;

	IPAddressEditor_digitalText4_keyAdapter(IPAddressEditor ipAddressEditor) {
		this.ipAddressEditor = ipAddressEditor;
	}

	public void keyReleased(KeyEvent e) {
		ipAddressEditor.digitalText4_keyReleased(e);
	}
}

class IPAddressEditor_digitalText3_keyAdapter extends KeyAdapter {

	private IPAddressEditor ipAddressEditor;

	IPAddressEditor_digitalText3_keyAdapter(IPAddressEditor ipAddressEditor) {
		this.ipAddressEditor = ipAddressEditor;
	}

	public void keyReleased(KeyEvent e) {
		ipAddressEditor.digitalText3_keyReleased(e);
	}
}

class IPAddressEditor_digitalText2_keyAdapter extends KeyAdapter {

	private IPAddressEditor ipAddressEditor;

	IPAddressEditor_digitalText2_keyAdapter(IPAddressEditor ipAddressEditor) {
		this.ipAddressEditor = ipAddressEditor;
	}

	public void keyReleased(KeyEvent e) {
		ipAddressEditor.digitalText2_keyReleased(e);
	}
}

class IPAddressEditor_digitalText1_keyAdapter extends KeyAdapter {

	private IPAddressEditor ipAddressEditor;

	IPAddressEditor_digitalText1_keyAdapter(IPAddressEditor ipAddressEditor) {
		this.ipAddressEditor = ipAddressEditor;
	}

	public void keyReleased(KeyEvent e) {
		ipAddressEditor.digitalText1_keyReleased(e);
	}
}

/**
 * Forwards resizes so the editor can restore its fixed size.
 */
class IPAddressEditor_this_componentAdapter extends ComponentAdapter {

	private IPAddressEditor ipAddressEditor;

	IPAddressEditor_this_componentAdapter(IPAddressEditor ipAddressEditor) {
		this.ipAddressEditor = ipAddressEditor;
	}

	public void componentResized(ComponentEvent e) {
		ipAddressEditor.this_componentResized(e);
	}
}
