/*
 * Shared markup defaults: red for markers and lines, line width 2, marker size 26 and arrow size
 * 12.
 */
package unnamed;

public class MarkupDefaults {
    public static final MarkupColor DEFAULT_MARKER_COLOR = MarkupColor.RED;
    public static final MarkupColor DEFAULT_LINE_COLOR = MarkupColor.RED;

    public static final int DEFAULT_LINE_WIDTH = 2;
    public static final int DEFAULT_MARKER_SIZE = 26;
    public static final int DEFAULT_ARROW_SIZE = 12;
}
