/*
 * Runs the back camera's preview on a portrait screen and keeps the latest raw frame. Each tap of
 * the shoot button converts that frame from NV21 to ARGB, turns it upright and appends it to the
 * shared GlobalData.bitmaps list that ActivitySelectFrameSil works on. The camera is opened and
 * configured in onResume, bound to the surface when the surface is created, and released in
 * onPause. The preview callback and shoot therefore only run between those calls.
 */
package silver.gifcollection.gif;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import silver.gifcollection.data.GlobalData;
import silver.gifcollection.gif.util.Constant;

/**
 * Create: the camera's live preview in portrait. Each shot adds the current preview frame, turned
 * upright, to GlobalData.bitmaps; Done opens ActivitySelectFrameSil with at least two shots.
 */
public class CameraPortraitPreview extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Toolbar toolbar;
    /**
     * null between onPause and the next onResume.
     */
    Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    /**
     * The latest NV21 preview frame, or null before the first one arrives.
     */
    private byte[] lastFrame;

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar_nav);
        toolbar.setTitle("Create");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preview_activity);

        setToolbar();

        // A new session of shots starts from no frames.
        GlobalData.reset();

        holder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.shoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoot();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The smallest preview whose shorter side reaches the frame size, else the first offered.
        for (Camera.Size size : WrappedAPI5Sil.getSupportedPreviewSizes(parameters)) {
            // Example with offered sizes 320x240, 640x480 and 1280x720: 320x240 is too small
            // because 240 < 480, 640x480 is taken, and 1280x720 loses on area.
            if (Math.min(size.width, size.height) >= Constant.IMAGE_SIZE
                    && (previewSize == null || size.width * size.height < previewSize.width * previewSize.height))
                previewSize = size;
        }
        if (previewSize == null)
            previewSize = WrappedAPI5Sil.getSupportedPreviewSizes(parameters).get(0);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(parameters);
        // This only rotates what is drawn on screen. The frame data still arrives in the sensor's
        // landscape layout, which is why shoot rotates it itself.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is removed before stopping and releasing, so no frame is delivered to a
        // released camera. Releasing frees the camera for other users.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Relies on onResume having opened the camera before the surface exists.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    public void onPreviewFrame(byte[] data, Camera cam) {
        // Only a reference is kept; shoot reads whichever frame arrived last.
        lastFrame = data;
    }

    /**
     * Adds the latest preview frame, turned a quarter clockwise as the back camera's sensor lies
     * in a portrait phone.
     */
    void shoot() {
        // A tap before the first preview frame arrives adds nothing.
        if (lastFrame == null)
            return;
        int width = previewSize.width, height = previewSize.height;
        // NV21: a full-size luma plane, then one V,U pair for each 2x2 block (BT.601, video range).
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = 1192 * Math.max((lastFrame[y * width + x] & 0xff) - 16, 0);
                // Each chroma row serves two luma rows and holds width bytes of V,U pairs. For
                // example, width 640, x 5 and y 3 give 307200 + 640 + 4 = 307844.
                int chroma = width * height + (y / 2) * width + (x & ~1);
                int v = (lastFrame[chroma] & 0xff) - 128, u = (lastFrame[chroma + 1] & 0xff) - 128;
                // The coefficients are scaled by 1024, and the shift by 10 undoes that. Luma 235
                // with neutral chroma gives 1192 * 219 = 261048, and 261048 >> 10 = 254.
                argb[y * width + x] = Color.rgb(clamp((luma + 1634 * v) >> 10),
                        clamp((luma - 833 * v - 400 * u) >> 10), clamp((luma + 2066 * u) >> 10));
            }
        }
        Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        Matrix upright = new Matrix();
        upright.postRotate(90);
        // The 90 degree matrix turns a width x height frame into height x width, so 640x480
        // becomes 480x640.
        GlobalData.bitmaps.Add(Bitmap.createBitmap(frame, 0, 0, width, height, upright, true));
    }

    private static int clamp(int channel) {
        // Keeps a computed channel within 0..255, since the fixed-point sums can fall below or
        // rise above that range.
        return Math.max(0, Math.min(255, channel));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.bucket_photo_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.done)
            return super.onOptionsItemSelected(item);
        // An animation needs at least two frames, as in ActivityBucketPhotos.
        if (GlobalData.bitmaps.GetCount() < 2) {
            new AlertDialog.Builder(this).setMessage(R.string.local_select_tips)
                    .setPositiveButton(getString(R.string.queding), null).create().show();
        } else {
            // The frames stay in GlobalData.bitmaps for the next screen to read.
            startActivity(new Intent(this, ActivitySelectFrameSil.class));
        }
        return true;
    }
}
