/*
 * A value that carries both a numeric ordinal and a display text.
 */
package gui.common.types;

public interface EncodedData {

    int getOrdinal();

    String getText();
}
