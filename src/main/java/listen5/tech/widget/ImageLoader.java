/*
 * Loads image thumbnails by media id on a pool of worker threads and keeps them in a memory cache
 * keyed by the id. displayImage records which id each ImageView now wants, then shows either a
 * cached bitmap or the stub and queues a PhotosLoader. The loader fetches the thumbnail, caches it
 * and posts a BitmapDisplayer to the UI thread. At each stage imageViewReused compares the view's
 * latest id with the task's id, so a view rebound to another item never shows the older image.
 */
package listen5.tech.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import silver.gifcollection.gif.WrappedAPI5Sil;

public class ImageLoader {
    MemoryCache memoryCache;
    /**
     * Maps each view to the id it last requested. The weak keys let discarded views drop out. The
     * map is synchronized because worker threads read it while the UI thread writes it.
     */
    Map<ImageView, Long> imageViews;

    ExecutorService executorService;
    final Bitmap stub;

    private Context mContext;

    public ImageLoader(Context context, Bitmap stub)
    {
        memoryCache = new MemoryCache();
        imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, Long>());
        // At most four thumbnails load at once, and further tasks wait in the executor's queue.
        executorService = Executors.newFixedThreadPool(4);
        this.stub = stub;
        this.mContext=context;
    }

    public void displayImage(long id, String url, ImageView imageView)
    {
        imageView.setBackgroundColor(0x40000000);
        imageView.setPadding(1,1,1,1);

        // The new id is recorded before the cache lookup, so any task still pending for this view
        // sees the change and stops.
        imageViews.put(imageView, id);
        // The cache key is the decimal string of the id, for example id 42 gives "42".
        Bitmap bitmap = memoryCache.get(String.valueOf(id));
        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
        {
            queuePhoto(id, url, imageView);
            // The stub stays visible until the worker posts the real bitmap for this id.
            imageView.setImageBitmap(stub);
        }
    }

    private void queuePhoto(long id, String url, ImageView imageView)
    {
        PhotoToLoad p = new PhotoToLoad(id, url, imageView);
        executorService.submit(new PhotosLoader(p));
    }

    //Task for the queue
    private class PhotoToLoad
    {
        public long id;
        public String url;
        public ImageView imageView;

        public PhotoToLoad(long _id, String u, ImageView i){
            id=_id;
            url=u;
            imageView=i;
        }
    }

    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        PhotosLoader(PhotoToLoad photoToLoad){
            this.photoToLoad=photoToLoad;
        }

        @Override
        public void run() {
            // This first check skips the fetch entirely if the view was rebound while the task
            // waited in the queue.
            if(imageViewReused(photoToLoad))
                return;
            Bitmap bmp=getThumbnail(photoToLoad.id, photoToLoad.url);
            if(bmp==null) {
                return;
            }
            // The bitmap is cached even if the view moves on next, so a later displayImage for
            // this id hits the cache.
            memoryCache.put(String.valueOf(photoToLoad.id), bmp);
            if(imageViewReused(photoToLoad))
                return;
            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
            // The view's context is cast to Activity to reach runOnUiThread, so the views must
            // come from an Activity context.
            Activity a=(Activity)photoToLoad.imageView.getContext();
            a.runOnUiThread(bd);
        }
    }

    Bitmap getThumbnail(long id, String url) {
        return WrappedAPI5Sil.getThumbnail(mContext,id,MediaStore.Images.Thumbnails.MICRO_KIND);
    }

    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
        public void run()
        {
            // The check runs again on the UI thread because the view can be rebound between
            // posting and running.
            if(imageViewReused(photoToLoad))
                return;
            if(bitmap!=null)
                photoToLoad.imageView.setImageBitmap(bitmap);
        }
    }

    boolean imageViewReused(PhotoToLoad photoToLoad) {
        Long id = imageViews.get(photoToLoad.imageView);
        // A missing entry or a different id counts as reused. For example, a view asks for 7 and
        // then 9; the task for 7 finds 9 here and is dropped.
        if (id == null || id != photoToLoad.id)
            return true;
        return false;
    }

    public void clearCache()
    {
        memoryCache.clear();
    }
}
