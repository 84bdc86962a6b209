/*
 * Lists the .gif and .ajp files in the album folder under the file-system root, sorted in
 * descending path order, and shows each through GifImageLoader in a square cell. init must run
 * before the adapter is displayed and again after files change. It rebuilds the list and clears
 * the loader's view bindings. getView inflates a new cell on each call and sets its height from
 * the static square_size.
 */
package silver.gifcollection.gif.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import listen5.tech.io.FileSystem;
import listen5.tech.util.Environment;
import listen5.tech.util.List;
import listen5.tech.widget.GifImageLoader;

import silver.gifcollection.gif.R;
import silver.gifcollection.gif.Silver_Const;

public class WorksAdapter extends BaseAdapter {
    Context context;
    GifImageLoader loader;
    List filePaths = new List();
    /**
     * Static and shared by all instances; it keeps the large default until a caller sets the real
     * cell size.
     */
    public static int square_size = 10000;
    LayoutInflater inflater;
    Bitmap stub;

    int latestCount;
    public WorksAdapter(Context context, Bitmap defaultImage) {
        this.context = context;
        loader = new GifImageLoader(context, defaultImage);
        stub = defaultImage;
        inflater = LayoutInflater.from(context);
    }

    public void init() {
        List files = FileSystem.GetFileList(Environment.getFileSystemRoot() + "/" + Silver_Const.PHOTO_ALBUM);
        int count = files.GetCount();
        filePaths.Clear();
        for (int i = 0; i < count; ++i)  {
            String path = (String)files.Get(i);
            // The extension test lowercases first, so ".GIF" passes too; every other file is
            // skipped.
            if (!path.toLowerCase().endsWith(".ajp") && !path.toLowerCase().endsWith(".gif"))
            {
                continue;
            }
            int j;
            int pathCount = filePaths.GetCount();
            // Inserts before the first entry that the path compares greater than or equal to,
            // which keeps the list descending. Example: [c.gif, a.gif] plus b.gif is smaller than
            // c.gif and larger than a.gif, so it goes to index 1.
            for (j = 0; j < pathCount; ++j) {
                if (path.compareTo((String)filePaths.Get(j)) >= 0) {
                    filePaths.Insert(j, path);
                    break;
                }
            }
            // j reaches pathCount when the list is empty or the path is smaller than every entry,
            // so it goes at the end.
            if (j == pathCount) {
                filePaths.Add(path);
            }
        }
        // Clears the loader's view bindings, since positions may now map to different files.
        loader.clearImageViews();
    }

    public int getCount() {
        return filePaths.GetCount();
    }

    public Object getItem(int item) {
        return filePaths.Get(item);
    }

    public long getItemId(int item) {
        // The ID is the position, so it changes whenever init reorders the list.
        return item;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new cell.
        View v = inflater.inflate(R.layout.album_frame_phototogifcamera, null);
        ImageView imgView = v.findViewById(R.id.imgFrame);
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        params.height = square_size;
        imgView.setLayoutParams(params);
        loader.DisplayImage(position, (String)filePaths.Get(position), imgView);
        return v;
    }
}
