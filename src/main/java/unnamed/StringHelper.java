package unnamed;

/**
 * This class is used to hold all String realted helper functions
 */
public class StringHelper {
	
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Checks if the string is empty or not with "" comparison
	 */
	public static boolean isEmpty(String str) {
		// Only "" is empty. null returns false.
		return "".equals(str);
	}

    public static boolean isNotEmpty(String s) {
        // Both null and "" count as empty.
        return s != null && !"".equals(s);
    }
}
