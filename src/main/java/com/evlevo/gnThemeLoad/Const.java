/*
 * Static native ad state shared across the app: the loaded ads, plus a cursor over them and its
 * limit.
 */
package com.evlevo.gnThemeLoad;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class Const {

    /*================================================
     * 네이티브 광고 : MainActivity가 받아 두고 ParentDataSource.insertNativeAd가 차례로 꺼내 쓴다.
     *================================================*/
    public static List<NativeAd> ADMOB_NATIVE_AD_LIST = new ArrayList<>();
    /**
     * This is reset to 0 each time MainActivity places the ads.
     */
    public static int ADMOB_NATIVE_MOVE_INDEX = 0;
    /**
     * This is set to the number of ads actually loaded when they are placed.
     */
    public static int ADMOB_NATIVE_MOVE_MAX_INDEX = 0;
}
