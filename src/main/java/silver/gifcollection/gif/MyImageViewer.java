/*
 * Shows saved works in a four-column grid through WorksAdapter. The list is reloaded on every
 * resume, and the square cells are sized once the grid's width is known. Tapping a work loads that
 * file into GlobalData before ActivitySelectFrameSil starts, so the editor finds its frames there.
 */
package silver.gifcollection.gif;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import silver.gifcollection.data.GlobalData;
import silver.gifcollection.gif.adapter.WorksAdapter;

/**
 * My Works: the saved works in a grid. A tap opens the work's frames in ActivitySelectFrameSil to
 * be edited and saved again.
 */
public class MyImageViewer extends AppCompatActivity {
    private Toolbar toolbar;
    GridView gridView;
    private WorksAdapter worksAdapter;

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar_nav);
        toolbar.setTitle("My Works");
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
        setContentView(R.layout.my_works_activity);

        setToolbar();

        worksAdapter = new WorksAdapter(this, BitmapFactory.decodeResource(getResources(), R.drawable.loading));
        gridView = findViewById(R.id.gridview);
        gridView.setAdapter(worksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is taken as the work's path. It must be opened before the next screen
                // starts.
                GlobalData.openWorkFile((String) worksAdapter.getItem(position));
                startActivity(new Intent(MyImageViewer.this, ActivitySelectFrameSil.class));
            }
        });
    }

    /**
     * Reloads the list each time the screen shows, so a work saved meanwhile appears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // init runs before notifyDataSetChanged, so the grid redraws from the reloaded list.
        worksAdapter.init();
        worksAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Four columns and 6 px of spacing, as in ActivityBucketPhotos.
            WorksAdapter.square_size = (gridView.getWidth() - 6) / 4;
            // Invalidated rather than changed, so the grid rebuilds its cells at the new square
            // size.
            worksAdapter.notifyDataSetInvalidated();
        }
    }
}
