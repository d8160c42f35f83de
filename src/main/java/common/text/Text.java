/*
 * Small string-building helpers around StringBuilder.
 */
package common.text;

public class Text {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    /**
     * The capacity only sizes the buffer, so longer parts still fit. A null part appends "null".
     */
    public static String concat(int capacity, String... parts) {
        StringBuilder text = new StringBuilder(capacity);
        for (String part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
