package unnamed;

/**
 * This class is used to do array operations which involves strings...
 */
public abstract class StringArrayUtils {

	/**
	 * Joins the array of strings in a single line with ,'s to separate them
	 */
	public static String join(String[] stringArray) {
		// A null array gives null. An empty array gives "".
		if(stringArray == null) {
			return null;
		}

		int i;
		StringBuffer strBuffer = new StringBuffer();

		// The separator ", " is added only between elements. {"a","b","c"} gives "a, b, c".
		for(i=0; i<stringArray.length; i++) {
			strBuffer.append(stringArray[i]);
			if(i+1 < stringArray.length) {
				strBuffer.append(",");
				strBuffer.append(" ");
			}
		}
		return strBuffer.toString();
	}
}
