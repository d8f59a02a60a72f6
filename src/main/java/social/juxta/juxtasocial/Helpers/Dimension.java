/*
 * Mutable holder pairing an integer width and height.
 */
package social.juxta.juxtasocial.Helpers;

public class Dimension {
    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
