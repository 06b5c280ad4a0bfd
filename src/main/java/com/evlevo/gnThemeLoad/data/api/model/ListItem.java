/*
 * A plain record for one row, used both for theme roads parsed from theme_roads.json and for
 * native ad rows. Every field is public and written directly by the code that fills or measures
 * the row.
 */
package com.evlevo.gnThemeLoad.data.api.model;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One theme road of the list (or a native ad row when _isAdmobView is set).
 */
public class ListItem implements Serializable {

    public static final String KEY_LABEL = "label";
    public static final String KEY_VALUE = "value";
    public static final String KEY_TYPE  = "type";

    public String _itemId;
    public String _cat;
    public String _thumb;
    public String _topTitle;
    public String _midTopIntro;
    public String _midBotAddr;
    public String _botLeft;
    public String _botRight;

    /**
     * This is in metres, written by MainApplication.setItemDistance, which also sets _distanceStr
     * in km with two decimals; for example, 1234 gives 1.23km.
     */
    public double _distance;
    public String _distanceStr;
    /**
     * The coordinates stay strings; applyLocation parses both with Double.parseDouble and skips
     * the row when either is null.
     */
    public String _lat;
    public String _lng;

    public String _addr;
    public List<String> _imageList;
    public String _cntsType;
    public String _cnts;
    public List<Map<String, String>> _detailList;
    public String _phoneNum;

    public boolean _isFavorite;
    public boolean _isAdmobView;
    /**
     * Because it is transient, Java serialization leaves it out, so a serialized copy of a row has
     * no ad.
     */
    public transient NativeAd _admobTemplateView;
}
