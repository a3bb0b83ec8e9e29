/*
 * Read access to a value made of named fields, looked up by name.
 */
package gui.common.types;

public interface CompositeData {

    String[] getFieldNames();

    int getFieldCount();

    Object getFieldValue(String fieldName);
}
