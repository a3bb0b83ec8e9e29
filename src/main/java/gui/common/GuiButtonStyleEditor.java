package gui.common;

import java.beans.PropertyEditorSupport;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The GuiButtonStyleEditor class is a property editor for the GuiButton
 * component.  This is restricted to styles defined in GuiButtonStyle.
 */
public class GuiButtonStyleEditor extends PropertyEditorSupport {
    /**
     * The table of style names and their style objects.
     * The key is the name of the public GuiButtonStyle field that
     * holds the style object contained in the value.
     */
    private Map styles;

    /**
     * The table of style objects and their names.
     * The key is a style object.
     * The value is the name of the style.
     */
    private Map names;

    /**
     * Creates a GuiButtonStyleEditor object.
     */
    public GuiButtonStyleEditor() {
        try {
            initStyles();
        }
        catch (Exception e) {
            // Only the message text is kept, not the original exception as a cause.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Initializes the names of each button style object.
     *
     * @throws Exception if the styles cannot be recognized.
     */
    private void initStyles() throws Exception {
        // The declared fields also include private ones such as PRESET_BUTTON_WIDTH. The filter
        // below keeps only the public style constants.
        Field[] fields = GuiButtonStyle.class.getDeclaredFields();
        // A TreeMap makes getTags list the style names in alphabetical order.
        styles = new TreeMap();
        names = new HashMap(fields.length);
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();

            if (
            GuiButtonStyle.class.isAssignableFrom(fields[i].getType())
            && Modifier.isPublic(fields[i].getModifiers())) {
                // A null target works because the style fields are static.
                Object style = fields[i].get(null);
                styles.put(name, style);
                names.put(style, name);
            }
        }
    }

    /**
     * An array of tags to display when asked to provide a list of
     * text strings giving valid values for the property value.
     * <br><br>
     * GuiButtonStyleEditor returns a name for each constant field.
     *
     * @return a list of string tags describing valid property values.
     */
    public String[] getTags() {
        return (String[])styles.keySet().toArray(new String[0]);
    }

    /**
     * Returns a fragment of Java code that can be used to set a
     * property to match the editors current state.
     *
     * @return a javaInitializationString for the current state.
     */
    public String getJavaInitializationString() {
        Object value = getValue();

        if (value != null) {
            String name = (String)names.get(value);

            return "GuiButtonStyle." + name;
        } else {
            return null;
        }
    }

    /**
     * Returns the property value as text.
     *
     * @return the property value as text.
     */
    public String getAsText() {
        Object value = getValue();

        // Returns null for a value that is not one of the public style constants.
        if (value != null)
            return (String)names.get(value);
        else
            return null;
    }

    /**
     * Sets the property value by parsing a given String.
     *
     * @param text the string to be parsed.
     * @exception IllegalArgumentException if the text cannot be
     *            converted to field type.
     */
    public void setAsText (String text) throws IllegalArgumentException {
        // The name must match a field exactly, for example "OK". Unknown text throws
        // IllegalArgumentException, while null text throws NullPointerException from the TreeMap.
        Object value = styles.get(text);

        if (value != null) {
            setValue(value);
        } else
            throw new IllegalArgumentException();
    }
}
