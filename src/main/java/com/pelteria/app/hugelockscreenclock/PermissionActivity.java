/*
 * Shows a setup screen with buttons for granting the overlay permission and for changing battery
 * optimization. A continue button appears only once the app can draw overlays. Each button's
 * behavior lives in a listener that receives this activity. The continue button's visibility is
 * checked at creation and checked again when a result for request code 42 returns.
 */
package com.pelteria.app.hugelockscreenclock;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.clock.listeners.BatteryOptimizationListener;
import app.clock.listeners.OverlayPermissionListener;
import app.clock.listeners.PermissionContinueListener;

public class PermissionActivity extends AppCompatActivity {




    public static final int NO_RESULT=0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 42 is handled. Results for any other code are passed to super and
        // otherwise ignored.
        switch (requestCode) {

            case 42: {
                // The result code is only logged. Visibility below rests on the actual overlay
                // permission state, not on resultCode.
                if(resultCode == RESULT_OK){
                    System.out.println("ok enableService");
                } else {
                    System.out.println("non ok enableService");
                }
                TextView v=findViewById(R.id.goToSettings);
                v.setVisibility(Settings.canDrawOverlays(PermissionActivity.this) ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission);    
        getWindow().setNavigationBarColor(getColor(R.color.colorPrimaryDark));
        
        TextView enableService=findViewById(R.id.enableService);
        enableService.setOnClickListener(new OverlayPermissionListener(this));

        TextView disableOptimization=findViewById(R.id.disableOptimization);
        disableOptimization.setOnClickListener(new BatteryOptimizationListener(this));

        TextView goToSettings=findViewById(R.id.goToSettings);
        // Hidden with GONE until the overlay permission is granted, so it takes up no space in the
        // layout.
        goToSettings.setVisibility(Settings.canDrawOverlays(PermissionActivity.this) ? View.VISIBLE : View.GONE);
        goToSettings.setOnClickListener(new PermissionContinueListener(this));


    }


}
