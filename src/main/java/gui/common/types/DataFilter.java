/*
 * Decides whether a data value is kept; combo boxes use it to hide choices.
 */
package gui.common.types;

public interface DataFilter {

    boolean accept(Object dataValue);
}
