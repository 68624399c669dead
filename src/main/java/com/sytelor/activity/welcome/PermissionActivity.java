/*
 * Shows a welcome screen whose two buttons both start a runtime permission check before routing
 * the user onward. requestMissingPermissions collects whichever of five permissions are still
 * denied and asks for them in one batch under request code 1024. If none are missing, or the
 * device is below API 23, navigateNext picks login or main depending on whether the stored
 * username is empty. The system's answer arrives in onRequestPermissionsResult, which navigates
 * when all are granted and otherwise shows a dialog that opens the app's system settings page.
 */
package com.sytelor.activity.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.util.AppInfoReader;
import app.util.IntentNavigator;

import com.sytelor.base.BaseActivity;
import com.sytelor.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    public TextView welcomeText;
    public TextView permissionHint;
    public Button confirmButton;
    public TextView nextButton;

    /**
     * Returns false at the first PERMISSION_DENIED entry and true otherwise, so {GRANTED, DENIED}
     * gives false while an empty array gives true.
     */
    public final boolean allPermissionsGranted(int[] grantResults){
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty stored username means nobody is logged in, so the login screen opens; any other
     * value opens main.
     */
    public final void navigateNext(){
        if ("".equals(AppInfoReader.getUsername())) {
            IntentNavigator.instance.openLoginAndFinish(this);
        } else {
            IntentNavigator.instance.openMainAndFinish(this);
        }
    }

    /**
     * Only permissions still denied are asked for, so after a partial grant a repeat tap requests
     * just the remainder; with both storage permissions granted, the array holds three entries.
     */
    public final void requestMissingPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();

            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
                permissionsToRequest.add(Manifest.permission.ACCESS_WIFI_STATE);
            }

            // With nothing missing, the system dialog is skipped and the user moves straight on.
            if (permissionsToRequest.size() == 0) {
                navigateNext();
            } else {
                // The result comes back asynchronously in onRequestPermissionsResult, which
                // matches this same code 1024.
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1024);
            }
        } else {
            // Below API 23 permissions are granted at install time, so there is nothing to
            // request.
            navigateNext();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        // Both buttons lead to the same permission check.
        switch (v.getId()) {
            case R.id.mIBRegistCode:
                requestMissingPermissions();
                break;
            case R.id.mTVNext:
                requestMissingPermissions();
                break;
        }
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_permission;
    }

    @Override
    public void onInitData() {
        
    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.white);

        welcomeText = findViewById(R.id.mTvWelcomeText);
        permissionHint = findViewById(R.id.mTvPermissionText);
        confirmButton = findViewById(R.id.mIBRegistCode);
        nextButton = findViewById(R.id.mTVNext);

        // This activity is the listener for both buttons, and onClick tells them apart by view id.
        confirmButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Both texts are assembled at runtime so they carry the app name from resources.
        welcomeText.setText("欢迎使用"+getString(R.string.app_name));
        permissionHint.setText("为了给您提供优质、个性化的服务\n"+getString(R.string.app_name)+"将向您请求以下手机权限:");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or a single denial falls through to the dialog; an empty
        // grantResults, which Android delivers when the request is interrupted, passes
        // allPermissionsGranted and navigates.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            navigateNext();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("为了优化您的手机流量,请点击确定去设置中打开权限!");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the system details page for this fixed package; this class has no
                        // onResume, so on return the user must tap again to re-check.
                        Uri uri = Uri.parse("package:com.sytelor");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                    }
                });
                AlertDialog dialogs = builder.create();
                dialogs.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
