package com.evlevo.gnThemeLoad.ui.custom;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evlevo.gnThemeLoad.util.AdUtil;

/**
 * Base activity for screens with an AdMob banner at the bottom.
 */
public class AdmobAdActivity extends AppCompatActivity {

    protected void setAdmobBottomBanner(FrameLayout adContainer) {
        AdUtil.getInstance().addAdmob(this, "YOUR_ADMOB_BANNER_AD_UNIT_ID", adContainer);
    }
}
