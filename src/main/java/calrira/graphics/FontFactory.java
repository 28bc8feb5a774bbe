/*
 * Builds an AWT Font from name, style flags and point size.
 */
package calrira.graphics;

import java.awt.Font;

public class FontFactory {
    public static Font createFont(String name, int style, int size) {
        return new Font(name, style, size);
    }
}
