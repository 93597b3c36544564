package util;

/**
 * Joins the parts of a log or toast message.
 */
public class LogMessageBuilder {

    public static String build(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder start(String text) {
        return new StringBuilder().append(text);
    }
}
