/*
 * Shows the add-device menu and starts a matching add flow for each option. Two rows open
 * MyActivityMix_AddDeviceActivity, and its "string" extra selects "scan" or "lan". A third row
 * opens MyActivityMix_WIfiAddDeviceActivity with an empty selectUID, and the fourth registered row
 * does nothing. When any started screen returns RESULT_OK, this menu closes.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sylato.MyActivityMix_AddDeviceActivity;
import com.sylato.MyActivityMix_WIfiAddDeviceActivity;
import com.sylato.base.BaseActivity;
import com.wise.dedian.R;

public class AddCarmeraFragmentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.MyCameraStringMix_CaiDan);

        setContentView(R.layout.mylayout_m20210508_fragment_adddevices);
        findViewById(R.id.rlfast_search).setOnClickListener(this);
        findViewById(R.id.rlfirst_search).setOnClickListener(this);
        findViewById(R.id.rllan_serach).setOnClickListener(this);
        findViewById(R.id.rltwo_search).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Registered as a listener, but a tap here takes no action.
            case R.id.rlfirst_search:

                break;
            case R.id.rltwo_search:
                Intent intent = new Intent();
                intent.putExtra("string", "scan");
                intent.setClass(AddCarmeraFragmentActivity.this, MyActivityMix_AddDeviceActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rllan_serach:
                Intent intent2 = new Intent();
                intent2.putExtra("string", "lan");
                intent2.setClass(AddCarmeraFragmentActivity.this, MyActivityMix_AddDeviceActivity.class);
                startActivityForResult(intent2, 0);

                break;
            case R.id.rlfast_search:
                Intent intent3 = new Intent();
                intent3.setClass(AddCarmeraFragmentActivity.this, MyActivityMix_WIfiAddDeviceActivity.class);
                intent3.putExtra("selectUID", "");
                // Uses request code 556 instead of 0, though onActivityResult handles every code
                // the same way.
                startActivityForResult(intent3, 556);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wifi", "AddCameraFragmentActivity onActivityResult:" + requestCode + "," + resultCode);
        // Any successful result, whatever its request code, closes the menu; a cancelled flow
        // leaves it open for another choice.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
