/*
 * Static helpers for text cleanup, input pattern checks, dp and pixel conversion, keyboard
 * control, distance, thumbnails, navigation and sharing. The text helpers strip HTML markup and
 * any characters outside Hangul syllables, ASCII letters, digits and whitespace.
 * moveToDetailIntent reads the favorites table to set an item's favorite flag, then launches a
 * detail screen with the item as an extra. shareDynamicLink builds a short Firebase dynamic link
 * for an item and opens the system share sheet with it. The PATTERN_ constants are the type keys
 * that checkPattern compares against.
 */
package com.evlevo.gnThemeLoad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.data.db.AppDatabase;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class AppUtil {

    public static String PATTERN_PHONE = "PATTERN_PHONE";
    public static String PATTERN_EMAIL = "PATTERN_EMAIL";
    public static String PATTERN_NUM = "PATTERN_NUM";
    public static String PATTERN_TEL = "PATTERN_TEL";

    /**
     * Deletes every character that is not a Hangul syllable, an ASCII letter or digit, or
     * whitespace. For example, "A-1, 가!" becomes "A1 가".
     */
    public static String replaceSpecialChar(String txt){
        return txt.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
    }

    /**
     * Runs literal replacements in order: bold tags become spaces, the listed br spellings become
     * newlines, and &nbsp becomes a space. "&nbsp;" is replaced before "&nbsp" so that its
     * semicolon does not remain. Other tags, and spellings such as <Br>, are left unchanged.
     */
    public static String replaceHtmlTags(String txt){
        return txt.replaceAll("<b>", " ")
                .replaceAll("</b>", " ")
                .replaceAll("<br>", "\n")
                .replaceAll("<br />", "\n")
                .replaceAll("<br/>", "\n")
                .replaceAll("<BR>", "\n")
                .replaceAll("<BR />", "\n")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&nbsp", " ");
    }

    static String replaceCharAll(String txt){
        // HTML replacement runs first so that br tags become newlines, which the
        // whitespace-keeping filter then preserves. For example, "a<br>b" gives "a\nb". In the
        // reverse order it would give "abrb".
        return replaceSpecialChar(replaceHtmlTags(txt));
    }

    /**
     * Queries the favorites table on the calling thread by item id and category. A null or
     * non-positive result means not a favorite. The flag is written into the passed item before
     * the item is put into the intent under keyDetail, so the detail screen receives the current
     * state.
     */
    public static void moveToDetailIntent(Context ctx, ListItem item, String keyDetail, Class <?> classResult){
        Integer itemId = AppDatabase.getDatabase(ctx).favoriteDao().get(item._itemId, item._cat);
        if(null == itemId || itemId.intValue() <= 0){
            item._isFavorite = false;
        }else{
            item._isFavorite = true;
        }

        Intent it = new Intent();
        it.setClass(ctx, classResult);
        it.putExtra(keyDetail, item);
        ctx.startActivity(it);
    }




    /**
     * Picks a regex by type key and matches it against the whole string. TEL and PHONE first
     * remove the same characters as replaceSpecialChar, so "010-1234-5678" becomes "01012345678".
     * That matches the PHONE form: 01, then one of 0, 1 or 6-9, then three or four digits, then
     * four digits. NUM accepts the empty string because of the star.
     */
    public static boolean checkPattern(String type, String str){
        String patternType = type.trim();
        String patternStr = null;
        if(StringUtils.equals(PATTERN_NUM, patternType)){
            patternStr = "^[0-9]*$";
        }
        if(StringUtils.equals(PATTERN_EMAIL, patternType)){
            patternStr = "^[_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@(?:\\w+\\.)+\\w+$";
        }
        if(StringUtils.equals(PATTERN_TEL, patternType)){
            str = str.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
            patternStr = "^\\d{2,3}\\d{3,4}\\d{4}$";
        }
        if(StringUtils.equals(PATTERN_PHONE, patternType)){
            str = str.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
            patternStr = "^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$";
        }
        return Pattern.matches(patternStr, str);
    }


    //데이터를 받아서 HTML 태그를 제거한 후 반환하는 함수
    public String removeTag(String content) throws Exception{
        // Removes opening, closing and self-closing tags whose names are letters only, with
        // optional attributes. For example, "<p class=x>Hi</p>" becomes "Hi". Tags with digits in
        // the name, such as <h1>, are left in place.
        return content.replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "");
    }


    public static int convertDpToPixel(float dp, Context ctx){
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and truncates toward zero. For example,
        // 10 dp at 480 dpi gives 30 px, and 1.5 dp at 420 dpi gives 3 px (3.9375 truncated).
        int px = (int)(dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public static float convertPixelsToDp(float px, Context ctx){
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This is the inverse of convertDpToPixel but without truncation. A round trip through the
        // int version can therefore lose a fraction.
        float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }


    /**
     * Hiding goes through the view's window token, so the view should be attached to a window. If
     * the input method service is unavailable, nothing happens.
     */
    public static void setKeyboardVisibility(Context ctx, View editTextView, boolean visible) {

        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            if (visible)
                imm.showSoftInput(editTextView, 0);
            else
                imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
        }
    }
    public static double getDistanceBetween(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude){
        float result[] = new float[2];
        // Index 0 receives the distance in metres, which is the only value returned, widened from
        // float.
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude ,result);
        return result[0];
    }

    /**
     * Returns the first non-empty entry. If the list is empty or every entry is empty, it returns
     * an empty string.
     */
    public static String getThumbnailImage(List<String> images){
        for(String image : images){
            if(!image.equals(""))
                return image;
        }
        return "";
    }






    /**
     * The link's preview uses the item's title after a fixed prefix and the item's address as the
     * description. The completion listener is registered with the activity, so it is scoped to
     * that activity's lifecycle.
     */
    public static void shareDynamicLink(final Activity act, ListItem item){
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setDomainUriPrefix("https://themeroad.example")
                .setLink(Uri.parse("https://themeroad.example/?id="+item._itemId+"&index=0"))
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.evlevo.gnThemeLoad")
                                .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle("[경상남도 걷고싶은 테마길]"+item._topTitle)
                        .setDescription(item._midBotAddr)
                        .setImageUrl(Uri.parse("http://www.appstudio.example/app/gnThemeLoad/icon.png"))
                        .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(act, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // Fall back to the default host when the short link could not be created
                        String shortLink = act.getString(R.string.reskey_dynamic_link_host);
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLinkUri = task.getResult().getShortLink();

                            shortLink = shortLinkUri.toString();

                        }
                        // This line logs on both outcomes but reads the result only when the task
                        // succeeded, because getResult on a failed task throws.
                        Log.d("DYNAMIC_LINK", "shareDynamicLink 3 : FAIL"+(task.isSuccessful() ? task.getResult() : null)+" "+task.getException());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, shortLink);
                        intent.setType("text/plain");
                        // With a null title, the chooser shows the system default. The share sheet
                        // opens with either the short link or the fallback host.
                        Intent chooser = Intent.createChooser(intent, null);
                        act.startActivity(chooser);

                    }
                });
    }

}
