package gui.common.table;

/**
 * Interface allowing to define sort order independent of sort direction
 */
public interface OrderAwareComparable {

	/**
	 * Compares this object with the specified object for order.
   * Returns a negative integer, zero, or a positive integer
   * as this object is less than, equal to, or greater than the
   * specified object. The <code>isAscending</code> boolean parameter indicates
   * the sort direction.
	 * @param o the Object to be compared.
	 * @param isAscending the flag indicating sort direction
	 * @return a negative integer, zero, or a positive integer
   * as this object is less than, equal to, or greater than the
   * specified object.
	 */
	int compareTo(Object o, boolean isAscending);

} // OrderAwareComparable
