/*
 * Composite data whose fields can be changed one at a time when they are marked mutable.
 */
package gui.common.types;

public interface MutableCompositeData extends CompositeData {

    boolean isFieldMutable(String fieldName);

    void setFieldValue(String fieldName, Object value);
}
