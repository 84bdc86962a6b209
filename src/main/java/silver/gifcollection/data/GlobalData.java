/*
 * Holds app-wide static state for the GIF being edited: the frame bitmaps with a parallel list of
 * selection flags, the frame delay and the reverse flag, along with storage paths and UI flags.
 * openWorkFile fills bitmaps and selections from a file, adding one true flag per frame so the two
 * lists keep the same length. reset empties both lists and restores the defaults.
 */
package silver.gifcollection.data;

import android.graphics.drawable.BitmapDrawable;

import listen5.tech.gif.AnimatedJpeg;
import listen5.tech.gif.KGif;
import listen5.tech.util.Environment;
import listen5.tech.util.List;

public class GlobalData
{
	public static final String USER_DATA_ROOT = Environment.getFileSystemRoot()+"/listen5/data/";
	public static final String CACHE_FILE_ROOT = Environment.getFileSystemRoot()+"/listen5/cache/";
	public static final String PHONE_ALBUM_ROOT = Environment.getFileSystemRoot()+"/listen5/gif/";

	public static boolean debug = false;
	
	public static List bitmaps = new List();
	public static List selections = new List();
	/**
	 * Restored to 100 by reset and overwritten with the first frame's delay by openWorkFile.
	 */
	public static int delay = 100;
	public static boolean reverse = false;
	public static BitmapDrawable thumbDrawable;

	public static boolean my_works_changed=false;

	public static boolean tips_rotate_camera = true;
	
	public static boolean remind_no_wifi = false;
	
	public static String currentGifPath;
	
	public static void initialize()
	{
	}
	
	public static void reset()
	{
		reverse = false;
		delay = 100;
		bitmaps.Clear();
		selections.Clear();
		
		System.gc();
	}
	
	public static void openWorkFile(String workFile)
	{
		currentGifPath = workFile;
		
		// An empty path means starting with no frames, so only the defaults are restored.
		if( workFile.equals("") )
			reset();
		else if( workFile.toLowerCase().endsWith(".ajp") )
		{
			AnimatedJpeg ajp = AnimatedJpeg.decode(workFile);
			
			reverse = false;
			// Only frame 0's delay is kept, and it applies to the whole sequence.
			delay = ajp.getDelay(0);
			
			bitmaps.Clear();
			selections.Clear();
			int count = ajp.getFrameCount();
			for( int i = 0; i < count; i ++ )
			{
				bitmaps.Add(ajp.getFrame(i));
	    		selections.Add(true);
			}
		}
		else
		{
			reverse = false;
			// reset empties the lists before frames are appended, so earlier frames are not mixed
			// in.
			reset();
			
			KGif gif = new KGif();
    		try{
    			gif.loadFromFile(workFile);
    			delay = gif.getDelay(0);
    			int count = gif.getFrameCount();
    			for( int i = 0; i < count; i ++ )
    			{
    				bitmaps.Add(gif.getFrame(i));
    	    		selections.Add(true);
    			}
    		}
    		catch(OutOfMemoryError  ex){
    			// On running out of memory, every frame loaded so far is dropped, leaving both
    			// lists empty rather than partly filled. currentGifPath still names the file.
    			reverse = false;
    			bitmaps.Clear();
    			selections.Clear();
    			
    			System.gc();
    		}
		}
	}
}
