/*
 * Shows the fetched ads as a plain list of app names built in code, and opens the store page of
 * the tapped app.
 */
package silver.gifcollection.gif;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the apps that MyLocalAdsService fetched, by name. A tap opens the app's store page.
 */
public class AdActivityFirst extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept final so the click listener can read it. names is built in the same order, so a
        // row's position indexes this list.
        final ArrayList<MyLocalAdsService.AdData> apps = MyLocalAdsService.AdData.getArrAdDataExit();
        ArrayList<String> names = new ArrayList<String>();
        for (MyLocalAdsService.AdData app : apps)
            names.add(app.getApp_name());

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The market: scheme asks the store app for the package's details page.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + apps.get(position).getPackage_name())));
            }
        });
        setContentView(listView);
    }
}
