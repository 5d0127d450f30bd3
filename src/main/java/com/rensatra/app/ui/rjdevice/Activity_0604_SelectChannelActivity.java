/*
 * Lists the channels from the "channels" extra and returns the tapped one with RESULT_OK as a
 * SingleSelectBean under "SelectChannel"; leaving with back returns no extra.
 */
package com.rensatra.app.ui.rjdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rensatra.app.bean.Class_0604_SingleSelectBean;
import com.sylato.base.BaseActivity;
import com.wise.dedian.R;

import java.util.ArrayList;

/**
 * Picks one channel of a device; the result extra "SelectChannel" holds the channel index.
 */
public class Activity_0604_SelectChannelActivity extends BaseActivity {
    private static final String EXTRA_CHANNELS = "channels";

    /**
     * The list holds zero-based channel indexes, and onCreate requires it, so callers pass it
     * through this method.
     */
    public static void startForResult(Activity activity, int requestCode, ArrayList<Integer> channels) {
        activity.startActivityForResult(new Intent(activity, Activity_0604_SelectChannelActivity.class)
                .putIntegerArrayListExtra(EXTRA_CHANNELS, channels), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Integer> channels = getIntent().getIntegerArrayListExtra(EXTRA_CHANNELS);
        final ArrayList<String> names = new ArrayList<>();
        for (int channel : channels) {
            // Shows the indexes one-based: channel 0 appears as the channelstring_ text followed
            // by 1.
            names.add(getString(R.string.channelstring_) + (channel + 1));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // names was built in the order of channels, so one position picks both label and
                // index; position 2 of [0, 3, 5] returns channel 5 with its label.
                setResult(RESULT_OK, new Intent().putExtra("SelectChannel",
                        new Class_0604_SingleSelectBean(names.get(position), channels.get(position))));
                finish();
            }
        });
        setContentView(list);
    }
}
