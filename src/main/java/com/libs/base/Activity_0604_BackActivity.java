package com.libs.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.libs.base.permissions.Class_0604_PermissionsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the com.libs screens: a hook before the widgets are set up, a toolbar with a back
 * arrow, and runtime permission requests answered through a Class_0604_PermissionsCallback.
 */
public abstract class Activity_0604_BackActivity extends AppCompatActivity {
	private static final int REQUEST_SETTINGS = 0x604;
	private Class_0604_PermissionsCallback permissionsCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so the window exists, and before the subclass's own
		// onCreate code that follows its super call.
		beforeInitWidget();
	}

	/** Runs before the screen's widgets are set up. */
	protected void beforeInitWidget() {
	}

	/** Makes the toolbar the action bar, with a back arrow that closes the screen. */
	protected void initToolbar(Toolbar toolbar) {
		setSupportActionBar(toolbar);
		// getSupportActionBar is non-null only after setSupportActionBar, so the order of these
		// two lines matters.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(v -> finish());
	}

	/** Asks for the permissions not granted yet; the answer goes to the callback. */
	public void requestPermissions(int requestCode, Class_0604_PermissionsCallback callback, String... perms) {
		// Only one callback is kept, so a new request replaces one still waiting for an earlier
		// answer.
		permissionsCallback = callback;
		List<String> missing = new ArrayList<>();
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
				missing.add(perm);
			}
		}
		if (missing.isEmpty()) {
			// When all are granted, the callback hears at once with every permission asked for,
			// and no dialog is shown.
			callback.onPermissionsGranted(requestCode, Arrays.asList(perms));
		} else {
			// Only the missing permissions are asked for; the answer arrives in
			// onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// With no callback registered, the result is dropped.
		if (permissionsCallback == null) {
			return;
		}
		List<String> granted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		List<String> permanentlyDenied = new ArrayList<>();
		// permissions and grantResults share indexes. An interrupted request gives empty arrays,
		// which ends in onPermissionsGranted with an empty list.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
				// no rationale to show any more: the user chose "don't ask again"
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
					permanentlyDenied.add(permissions[i]);
				}
			}
		}
		// Granted is reported only when nothing was denied. A partial grant reports only the
		// denied list, not the granted one.
		if (denied.isEmpty()) {
			permissionsCallback.onPermissionsGranted(requestCode, granted);
			return;
		}
		permissionsCallback.onPermissionsDenied(requestCode, denied);
		// Permanently denied permissions are also in the denied list, so the callback hears of
		// them twice.
		if (!permanentlyDenied.isEmpty()) {
			permissionsCallback.onSomePermissionPermanentlyDenied(requestCode, permanentlyDenied);
		}
	}

	/** Opens this app's page in the system settings; the callback hears when the user comes back. */
	public void openPermissionSettings(Class_0604_PermissionsCallback callback) {
		// This replaces any waiting callback, as requestPermissions does.
		permissionsCallback = callback;
		startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", getPackageName(), null)), REQUEST_SETTINGS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code matters: returning from settings is the signal, and resultCode is
		// not read.
		if (requestCode == REQUEST_SETTINGS && permissionsCallback != null) {
			permissionsCallback.onSettingBack();
		}
	}
}
