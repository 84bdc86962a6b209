/*
 * Encodes the frames chosen on the select screen into an animated GIF file on external storage,
 * then opens MyImageViewer and, for a share, a chooser. onCreate reads fps from the intent and
 * copies the selected bitmaps from GlobalData into arrayListBitmap, forward or reversed. It then
 * calls saveGIF, which picks a timestamped file under the photo album folder and runs TaskSaveGIF.
 * The task builds the whole GIF in memory with AnimatedGifEncoder, reporting one progress step per
 * frame, and writes it to outFile. Back on the UI thread it shows the result, has the media
 * scanner index the file and moves on. outFile and arrayListBitmap must both be set before the
 * task starts.
 */
package silver.gifcollection.gif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import silver.gifcollection.data.GlobalData;

public class ActivitySaveGifSil extends AppCompatActivity {

    private Toolbar toolbar;
    Button btn_start;
    /**
     * Frames per second; genGIF turns it into the per-frame delay in milliseconds.
     */
    private int fps;
    List<Bitmap> arrayListBitmap;
    File outFile;
    private ProgressBar timeFrameBar;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    private InterstitialAd interstitialAd;


    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Saving GIF...");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void saveGIF() {
        try {
            outFile = null;
            // The album folder is created on first use; the result of mkdirs is not checked.
            File root = new File(Environment.getExternalStorageDirectory() + "/" + Silver_Const.PHOTO_ALBUM);
            if (!root.exists()) root.mkdirs();
            // The timestamp is day, month, year, then hour, minute, second, so two saves in the
            // same second get the same name and FileOutputStream overwrites the first.
            String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
            String fileName = "Square_" + timeStamp + ".gif";
            outFile = new File(root.getAbsolutePath() + "/" + fileName);
            Log.e("path...", "" + outFile.getAbsolutePath());

            // Any exception while building the path is swallowed, and then no task runs and no
            // toast appears.
            TaskSaveGIF task = new TaskSaveGIF(timeFrameBar);
            task.execute();
        } catch (Exception ex) {
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savegif_phototogifcamera);

        setToolbar();
        timeFrameBar = findViewById(R.id.progress);

        try {

            // getIntExtra already returns 10 when the extra is missing; the catch also falls back
            // to 10.
            fps = getIntent().getIntExtra("fps", 10);
        } catch (Exception ex) {
            fps = 10;
        }

        listen5.tech.util.List bitmaps = GlobalData.bitmaps;
        int count = bitmaps.GetCount();
        // genGIF publishes 0 to n-1 while it adds frames, then n, where n is the number of
        // selected frames. With all 5 of 5 frames selected, the max is 4, and the final 5 is
        // clamped to 4 by ProgressBar.
        timeFrameBar.setMax(count - 1);
        arrayListBitmap = new ArrayList<Bitmap>(bitmaps.GetCount());
        int index;
        // With reverse on and count 3, index runs 2, 1, 0. Selections are indexed by original
        // position, so each frame keeps its own checkbox choice whatever the order.
        for (int i = 0; i < count; i++) {
            if (GlobalData.reverse)
                index = count - i - 1;
            else
                index = i;

            // The cast needs selections to hold a Boolean for every bitmap index;
            // ActivitySelectFrameSil adds one per bitmap.
            if (((Boolean) GlobalData.selections.Get(index)))
                arrayListBitmap.add((Bitmap) bitmaps.Get(index));
        }

        saveGIF();

    }


    public class TaskSaveGIF extends AsyncTask<Void, Integer, String> {
        ProgressBar bar;

        /**
         * The constructor runs on the caller's thread, here the UI thread, so the toast shows
         * before execute starts.
         */
        public TaskSaveGIF(ProgressBar sb) {
            bar = sb;
            Toast.makeText(ActivitySaveGifSil.this, "Generating GIF..", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String message;
            // try-with-resources closes the stream even when writing fails. FileNotFoundException
            // is caught first because it is a subclass of IOException, and in either case the
            // toast shows the exception message.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile))) {
                bos.write(genGIF());
                bos.flush();
                message = outFile.getAbsolutePath() + " Saved";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                message = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                message = e.getMessage();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(ActivitySaveGifSil.this, result, Toast.LENGTH_LONG).show();

            // The scan makes the new file visible to media apps; its listener only logs.
            MediaScannerConnection.scanFile(ActivitySaveGifSil.this, new String[]{outFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);

                        }
                    });

            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MyImageViewer in the task and closes the
            // activities above it.
            Intent i = new Intent(ActivitySaveGifSil.this, MyImageViewer.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

            // A share offers the saved GIF to other apps.
            if (getIntent().getBooleanExtra("share", false)) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/gif");
                // The "share" extra is set by ActivitySelectFrameSil as the opposite of its
                // save-only flag.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
                startActivity(Intent.createChooser(share, "Share GIF"));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the count of frames already added, as published by genGIF.
            bar.setProgress(values[0]);
        }

        private byte[] genGIF() {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
            // This is integer division: 10 fps gives 100 ms and 3 fps gives 333 ms. The select
            // screen sends fps as seek bar progress plus 1, so it is at least 1 there.
            int delay = 1000 / fps;
            gifEncoder.setDelay(delay);
            // start must come before addFrame so the encoder has an output.
            gifEncoder.start(bos);
            int i = 0;
            for (Bitmap bitmap : arrayListBitmap) {
                gifEncoder.addFrame(bitmap);
                // The index is published before it is incremented, so the frames report 0 to n-1;
                // the call after the loop reports n.
                publishProgress(i++);
            }
            publishProgress(i);
            // finish completes the GIF, and only then are the bytes taken from memory for writing.
            gifEncoder.finish();
            return bos.toByteArray();
        }
    }


}
