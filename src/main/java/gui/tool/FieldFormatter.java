/*
 * Contract for checking a text field's string and producing its formatted form.
 */
package gui.tool;

public interface FieldFormatter {

	public boolean valid(String textfield);
	
	public String format(String textfield);
}
