/*
 * Holds the frame size that the camera screen compares preview sizes against.
 */
package silver.gifcollection.gif.util;

public class Constant {
    /**
     * The length in pixels of the first frame's shorter side.
     */
    public static final float IMAGE_SIZE = 480;
}
