/*
 * Reads an animated JPEG container file into parallel lists of decoded bitmaps and delays, which
 * callers then read by frame index. decode is the only way to fill an instance.
 */
package listen5.tech.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A .ajp work: a plain container of JPEG frames. The file holds the frame count (a big-endian
 * int), then for each frame its delay in milliseconds, the length of its JPEG data (both ints)
 * and that data.
 */
public class AnimatedJpeg {
    /**
     * frames and delays are always added together, so index i of each describes the same frame.
     */
    private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
    private final ArrayList<Integer> delays = new ArrayList<Integer>();

    /**
     * Reads the frames of the file; reading stops at the first frame that can't be read.
     */
    public static AnimatedJpeg decode(String path) {
        AnimatedJpeg ajp = new AnimatedJpeg();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
            try {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    int delay = in.readInt();
                    // Example: a 5000-byte frame is preceded by its delay and the int 5000, and
                    // then exactly 5000 bytes are read.
                    byte[] jpeg = new byte[in.readInt()];
                    in.readFully(jpeg);
                    ajp.frames.add(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
                    ajp.delays.add(delay);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
        }
        // Frames read before an I/O failure, such as the file ending early, are kept. A missing
        // file returns an instance with no frames.
        return ajp;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    public int getDelay(int index) {
        return delays.get(index);
    }
}
