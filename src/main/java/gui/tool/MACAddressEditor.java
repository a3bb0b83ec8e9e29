/*
 * Edits a six-byte hardware address as six two-character hex text fields at fixed positions, with
 * five blue '-' labels between them. Each field's keyPressed handler saves the field's current
 * content in the shared text field. Its keyReleased handler then checks the new content against
 * that copy: invalid hex or a third character puts the saved copy back, and a full pair moves
 * focus to the next field, while '-', Right and Left step between fields. setMACAddress splits a
 * 12-digit hex string into the fields, getMACAddress joins them back, and isMACAddress checks
 * both.
 */
package gui.tool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class MACAddressEditor extends JPanel {
	/**
	 * The panel reports this size as its minimum, maximum and preferred size. setSize, setBounds
	 * and the resize handler instead force fixedWidth by fixedHeight.
	 */
	private static final Dimension fixedDimension = new Dimension(148, 22);
	private static final int fixedWidth = 140;
	private static final int fixedHeight = 28;
	/**
	 * Copy of a field's content taken on key press, at most two characters and blank unless it
	 * parses as hex; the release handlers write it back when a keystroke leaves the field invalid.
	 * All six fields share it, so it holds only the copy from the last press.
	 */
	private String text;// 用来存放备用值
	/**
	 * One field per byte, index 0 leftmost.
	 */
	public JTextField[] digitalText = { new JTextField(), new JTextField(),
			new JTextField(), new JTextField(), new JTextField(),new JTextField() };
	/**
	 * Separators, each placed in the gap right after field i.
	 */
	public JLabel[] jLabel = { new JLabel(), new JLabel(), new JLabel(),
			new JLabel(), new JLabel() };

	/**
	 * Empty border given to every field, leaving the etched border of the panel as the only frame
	 * around them.
	 */
	Border border1;

	/**
	 * 构造器
	 */
	public MACAddressEditor() {
		// An Exception thrown by jbInit does not leave the constructor; the panel keeps whatever
		// part of the layout was built before it.
		try {
			jbInit();
		} catch (Exception ex) {
		}
	}

	/**
	 * 初始化
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		
		border1 = BorderFactory.createEmptyBorder();
		// With a null layout each child is placed only by the setBounds calls below, in absolute
		// pixels.
		this.setLayout(null);
		this.setBorder(BorderFactory.createEtchedBorder());
		// Any resize is answered by restoring the fixed size in this_componentResized.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});
		this.setSize(fixedWidth, fixedHeight);
		this.setMaximumSize(fixedDimension);
		this.setMinimumSize(fixedDimension);
		this.setPreferredSize(fixedDimension);
		this.setRequestFocusEnabled(false);
		for (int i = 0; i < 6; i++) {
			digitalText[i].setBorder(border1);
			digitalText[i].setHorizontalAlignment(SwingConstants.CENTER);
			digitalText[i].setText("");
			// Field i starts at x = 2 + 24i and is 16 wide, so field 1 spans 26 to 42 and field 5
			// spans 122 to 138.
			digitalText[i].setBounds(new Rectangle(2 + i * 24, 2, 16, 22));
		}
		for (int i = 0; i < 5; i++) {
			jLabel[i].setBackground(Color.white);
			jLabel[i].setFont(new Font("Dialog", Font.BOLD, 14));
			jLabel[i].setForeground(Color.blue);
			jLabel[i].setOpaque(true);
			jLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
			jLabel[i].setText("-");
			// Label i starts at 18 + 24i and is 8 wide: label 0 spans 18 to 26, exactly between
			// field 0 (2 to 18) and field 1 (26 to 42).
			jLabel[i].setBounds(new Rectangle(18 + i * 24, 2, 8, 22));
		}
		for (int i = 0; i < 5; i++) {
			this.add(digitalText[i], null);
			this.add(jLabel[i], null);
		}
		this.add(digitalText[5],null);
		// keyPressed runs before a typed character is inserted and keyReleased after it. That
		// order is what lets the copy saved in text serve to undo the keystroke.
		digitalText[0].addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText0_keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				digitalText0_keyReleased(e);
			}
		});
		digitalText[1].addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText1_keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				digitalText1_keyReleased(e);
			}
		});
		digitalText[2].addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText2_keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				digitalText2_keyReleased(e);
			}
		});
		digitalText[3].addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText3_keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				digitalText3_keyReleased(e);
			}
		});
		digitalText[4].addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText4_keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				digitalText4_keyReleased(e);
			}
		});
		digitalText[5].addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText5_keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				digitalText5_keyReleased(e);
			}
		});
	}

	/**
	 * Undoes any resize by setting the fixed size back and validating the panel again.
	 */
	void this_componentResized(ComponentEvent e) {
		this.setSize(fixedWidth, fixedHeight);
		this.validate();
	}

	/**
	 * The width and height passed in are ignored, so a layout manager can move the panel but not
	 * stretch it.
	 */
	public void setBounds(int l, int t, int w, int h) {
		super.setBounds(l, t, fixedWidth, fixedHeight);
	}

	/**
	 * Saves the field's content before the key takes effect, cut to its first two characters if
	 * longer and blanked if that does not parse as hex. Examples: "3F" stays "3F", "ABC" becomes
	 * "AB", and both "3G" and an empty field give "" because parseInt throws on them.
	 */
	void digitalText0_keyPressed(KeyEvent e) {
		text = this.digitalText[0].getText().trim();
		if (text.length() >= 3) {
			text = text.substring(0, 2);
		}
		try {
			Integer.parseInt(text.trim(), 16);
		} catch (NumberFormatException ev) {
			text = "";
		}
	}

	/**
	 * Example: with "A" saved, typing B gives "AB", which parses as hex and has two characters, so
	 * focus moves to field 1. Typing G instead gives "AG"; parseInt fails and the saved "A" is put
	 * back.
	 */
	void digitalText0_keyReleased(KeyEvent e) {
		// VK_MINUS or VK_RIGHT puts back the saved content, which drops a typed '-', and moves to
		// the next field. Selecting that field's text lets typing replace it.
		if (e.getKeyCode()==KeyEvent.VK_MINUS||e.getKeyCode()==KeyEvent.VK_RIGHT) {
			this.digitalText[0].setText(text);
			this.digitalText[1].requestFocus();
			this.digitalText[1].selectAll();
			return;
		}else if (e.getKeyCode()==KeyEvent.VK_LEFT){
			// Left does nothing here because field 0 has no field before it.
			return;
		}
		// A key that types nothing, such as Shift, Home or the Tab that brought the focus here,
		// leaves the field and the focus as they are.
		if (e.getKeyChar()==KeyEvent.CHAR_UNDEFINED||e.getKeyCode()==KeyEvent.VK_TAB) {
			return;
		}
		if (this.digitalText[0].getText() != null
				&& this.digitalText[0].getText().trim().length() != 0) {
			try {
				Integer.parseInt(this.digitalText[0].getText().trim(), 16);
				if (this.digitalText[0].getText().trim().length() >= 2) {
					// A third character, e.g. C typed into a full "AB", is undone by restoring the
					// two saved characters, and focus still moves on.
					if (this.digitalText[0].getText().trim().length() >= 3) {
						this.digitalText[0].setText(text);
					}
					this.digitalText[1].requestFocus();
					this.digitalText[1].selectAll();
				}
			} catch (NumberFormatException ev) {
				this.digitalText[0].setText(text);
			}
		}
		// Rechecks whatever the first block left: a full valid pair moves focus on, and text that
		// still fails to parse, the empty field included, is set to "".
		try {
			Integer.parseInt(this.digitalText[0].getText().trim(), 16);
			if (this.digitalText[0].getText().trim().length() >= 2) {
				this.digitalText[1].requestFocus();
				this.digitalText[1].selectAll();
			}
		} catch (NumberFormatException ev) {
			this.digitalText[0].setText("");
		}
	}

	void digitalText1_keyPressed(KeyEvent e) {
		text = this.digitalText[1].getText().trim();
		if (text.length() >= 3) {
			text = text.substring(0, 2);
		}
		try {
			Integer.parseInt(text.trim(), 16);
		} catch (NumberFormatException ev) {
			text = "";
		}
	}

	/**
	 * Same steps as digitalText0_keyReleased, with field 2 as the next field. Left here steps back
	 * to field 0 and selects its text.
	 */
	void digitalText1_keyReleased(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_MINUS||e.getKeyCode()==KeyEvent.VK_RIGHT) {
			this.digitalText[1].setText(text);
			this.digitalText[2].requestFocus();
			this.digitalText[2].selectAll();
			return;
		}else if (e.getKeyCode()==KeyEvent.VK_LEFT){
			this.digitalText[0].requestFocus();
			this.digitalText[0].selectAll();
			return;
		}
		if (e.getKeyChar()==KeyEvent.CHAR_UNDEFINED||e.getKeyCode()==KeyEvent.VK_TAB) {
			return;
		}
		if (this.digitalText[1].getText() != null
				&& this.digitalText[1].getText().trim().length() != 0) {
			try {
				Integer.parseInt(this.digitalText[1].getText().trim(), 16);
				if (this.digitalText[1].getText().trim().length() >= 2) {
					if (this.digitalText[1].getText().trim().length() >= 3) {
						this.digitalText[1].setText(text);
					}
					this.digitalText[2].requestFocus();
					this.digitalText[2].selectAll();
				}
			} catch (NumberFormatException ev) {
				this.digitalText[1].setText(text);
			}
		}
		try {
			Integer.parseInt(this.digitalText[1].getText().trim(), 16);
			if (this.digitalText[1].getText().trim().length() >= 2) {
				this.digitalText[2].requestFocus();
				this.digitalText[2].selectAll();
			}
		} catch (NumberFormatException ev) {
			this.digitalText[1].setText("");
		}
	}

	void digitalText2_keyPressed(KeyEvent e) {
		text = this.digitalText[2].getText().trim();
		if (text.length() >= 3) {
			text = text.substring(0, 2);
		}
		try {
			Integer.parseInt(text.trim(), 16);
		} catch (NumberFormatException ev) {
			text = "";
		}
	}

	/**
	 * Same steps, moving forward to field 3 or back to field 1.
	 */
	void digitalText2_keyReleased(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_MINUS||e.getKeyCode()==KeyEvent.VK_RIGHT) {
			this.digitalText[2].setText(text);
			this.digitalText[3].requestFocus();
			this.digitalText[3].selectAll();
			return;
		}else if (e.getKeyCode()==KeyEvent.VK_LEFT){
			this.digitalText[1].requestFocus();
			this.digitalText[1].selectAll();
			return;
		}
		if (e.getKeyChar()==KeyEvent.CHAR_UNDEFINED||e.getKeyCode()==KeyEvent.VK_TAB) {
			return;
		}
		if (this.digitalText[2].getText() != null
				&& this.digitalText[2].getText().trim().length() != 0) {
			try {
				Integer.parseInt(this.digitalText[2].getText().trim(), 16);
				if (this.digitalText[2].getText().trim().length() >= 2) {
					if (this.digitalText[2].getText().trim().length() >= 3) {
						this.digitalText[2].setText(text);
					}
					this.digitalText[3].requestFocus();
					this.digitalText[3].selectAll();
				}
			} catch (NumberFormatException ev) {
				this.digitalText[2].setText(text);
			}
		}
		try {
			Integer.parseInt(this.digitalText[2].getText().trim(), 16);
			if (this.digitalText[2].getText().trim().length() >= 2) {
				this.digitalText[3].requestFocus();
				this.digitalText[3].selectAll();
			}
		} catch (NumberFormatException ev) {
			this.digitalText[2].setText("");
		}
	}

	void digitalText3_keyPressed(KeyEvent e) {
		text = this.digitalText[3].getText().trim();
		if (text.length() >= 3) {
			text = text.substring(0, 2);
		}
		try {
			Integer.parseInt(text.trim(), 16);
		} catch (NumberFormatException ev) {
			text = "";
		}
	}

	/**
	 * Same steps, moving forward to field 4 or back to field 2.
	 */
	void digitalText3_keyReleased(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_MINUS||e.getKeyCode()==KeyEvent.VK_RIGHT) {
			this.digitalText[3].setText(text);
			this.digitalText[4].requestFocus();
			this.digitalText[4].selectAll();
			return;
		}else if (e.getKeyCode()==KeyEvent.VK_LEFT){
			this.digitalText[2].requestFocus();
			this.digitalText[2].selectAll();
			return;
		}
		if (e.getKeyChar()==KeyEvent.CHAR_UNDEFINED||e.getKeyCode()==KeyEvent.VK_TAB) {
			return;
		}
		if (this.digitalText[3].getText() != null
				&& this.digitalText[3].getText().trim().length() != 0) {
			try {
				Integer.parseInt(this.digitalText[3].getText().trim(), 16);
				if (this.digitalText[3].getText().trim().length() >= 2) {
					if (this.digitalText[3].getText().trim().length() >= 3) {
						this.digitalText[3].setText(text);
					}
					this.digitalText[4].requestFocus();
					this.digitalText[4].selectAll();
				}
			} catch (NumberFormatException ev) {
				this.digitalText[3].setText(text);
			}
		}
		try {
			Integer.parseInt(this.digitalText[3].getText().trim(), 16);
			if (this.digitalText[3].getText().trim().length() >= 2) {
				this.digitalText[4].requestFocus();
				this.digitalText[4].selectAll();
			}
		} catch (NumberFormatException ev) {
			this.digitalText[3].setText("");
		}
	}

	void digitalText4_keyPressed(KeyEvent e) {
		text = this.digitalText[4].getText().trim();
		if (text.length() >= 3) {
			text = text.substring(0, 2);
		}
		try {
			Integer.parseInt(text.trim(), 16);
		} catch (NumberFormatException ev) {
			text = "";
		}
	}

	/**
	 * Same steps, moving forward to field 5 or back to field 3.
	 */
	void digitalText4_keyReleased(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_MINUS||e.getKeyCode()==KeyEvent.VK_RIGHT) {
			this.digitalText[4].setText(text);
			this.digitalText[5].requestFocus();
			this.digitalText[5].selectAll();
			return;
		}else if (e.getKeyCode()==KeyEvent.VK_LEFT){
			this.digitalText[3].requestFocus();
			this.digitalText[3].selectAll();
			return;
		}
		if (e.getKeyChar()==KeyEvent.CHAR_UNDEFINED||e.getKeyCode()==KeyEvent.VK_TAB) {
			return;
		}
		if (this.digitalText[4].getText() != null
				&& this.digitalText[4].getText().trim().length() != 0) {
			try {
				Integer.parseInt(this.digitalText[4].getText().trim(), 16);
				if (this.digitalText[4].getText().trim().length() >= 2) {
					if (this.digitalText[4].getText().trim().length() >= 3) {
						this.digitalText[4].setText(text);
					}
					this.digitalText[5].requestFocus();
					this.digitalText[5].selectAll();
				}
			} catch (NumberFormatException ev) {
				this.digitalText[4].setText(text);
			}
		}
		try {
			Integer.parseInt(this.digitalText[4].getText().trim(), 16);
			if (this.digitalText[4].getText().trim().length() >= 2) {
				this.digitalText[5].requestFocus();
				this.digitalText[5].selectAll();
			}
		} catch (NumberFormatException ev) {
			this.digitalText[4].setText("");
		}
	}

	void digitalText5_keyPressed(KeyEvent e) {
		text = this.digitalText[5].getText().trim();
		if (text.length() >= 3) {
			text = text.substring(0, 2);
		}
		try {
			Integer.parseInt(text.trim(), 16);
		} catch (NumberFormatException ev) {
			text = "";
		}
	}

	/**
	 * As the last field it only moves focus back, on Left. It has no early return for '-', Right,
	 * Tab or keys that type nothing, so every release is validated: '-' typed after "AB" gives
	 * "AB-", which fails to parse, and the saved "AB" is restored.
	 */
	void digitalText5_keyReleased(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_LEFT){
			this.digitalText[4].requestFocus();
			this.digitalText[4].selectAll();
			return;
		}
		if (this.digitalText[5].getText() != null
				&& this.digitalText[5].getText().trim().length() != 0) {
			try {
				Integer.parseInt(this.digitalText[5].getText().trim(), 16);
				// Three or more characters are cut back to the saved pair; e.g. F typed after "5E"
				// gives "5EF", which is restored to "5E".
				if (this.digitalText[5].getText().trim().length() >= 3) {
					this.digitalText[5].setText(text);
				}
			} catch (NumberFormatException ev) {
				this.digitalText[5].setText(text);
			}
		}
		try {
			Integer.parseInt(this.digitalText[5].getText().trim(), 16);
		} catch (NumberFormatException ev) {
			this.digitalText[5].setText("");
		}
	}

	/**
	 * 取MAC地址
	 * 
	 * @return String 返回MAC地址
	 */
	public String getMACAddress() {
		String address="";
		// Joins the six trimmed fields with no separator: "00", "1A", "2B", "3C", "4D", "5E" give
		// "001A2B3C4D5E". A field holding one digit or none makes the total shorter than 12, so ""
		// is returned instead.
		for (int i = 0; i <	6; i++) {
			address = address + this.digitalText[i].getText().trim() ;
		}
		if (isMACAddress(address)) {
			return address;
		}
		return "";
	}

	/**
	 * 显示MAC地址
	 * 
	 * @param newMACAddress String 新MAC地址
	 * @return boolean 如果赋值成功返回true，反之返回false
	 */
	public boolean setMACAddress(String newMACAddress) {
		// Calling trim here means a null argument throws NullPointerException. Only a bare
		// 12-digit hex string is accepted; a form with ':' separators fails the length check, and
		// the fields stay as they were.
		newMACAddress = newMACAddress.trim();
		if (!isMACAddress(newMACAddress)) {
			return false;
		}
		for (int i = 0; i <	6; i++) {
			// Field i takes characters 2i and 2i+1, so "001A2B3C4D5E" puts "2B" in field 2.
			this.digitalText[i].setText(newMACAddress.substring(i*2,i*2+2));
		}

		return true;
	}

	/**
	 * 判断是否为合法MAC
	 * 
	 * @param mac String 需要判断的MAC地址
	 * @return boolean 如果为合法MAC则返回true，反之返回false
	 */
	private boolean isMACAddress(String mac) {
		mac = mac.trim();
		// parseInt would take a sign at a chunk's start, so signs are refused first.
		if (mac.length() != 12 || mac.indexOf('+') >= 0 || mac.indexOf('-') >= 0) {
			return false;
		}
		try {
			// The 12 digits are parsed in chunks of 5, 4 and 3 because a single int cannot hold
			// values above 7FFFFFFF. A five-digit chunk peaks at FFFFF, which is 1048575, well
			// within range.
			Integer.parseInt(mac.substring(0, 5), 16);
			Integer.parseInt(mac.substring(5, 9), 16);
			Integer.parseInt(mac.substring(9, mac.length()), 16);
		} catch (NumberFormatException ev) {
			return false;
		}
		return true;

	}

	/**
	 * 清空MAC地址值
	 */
	public void setEmpty() {
		// After this getMACAddress returns "" until all six fields hold two hex digits again.
		for (int i = 0; i < 6; i++) {
			digitalText[i].setText("");
		}
		
	}

}
