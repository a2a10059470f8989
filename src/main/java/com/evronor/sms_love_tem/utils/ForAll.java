/*
 * Static helpers shared by the app's screens: one color function and a set of navigation calls.
 * Most navigation methods build an explicit Intent for one activity, attach at most one id or type
 * extra, start it and then finish the calling activity, so the caller leaves the back stack. The
 * two store-page methods and share instead hand an implicit Intent to the system and leave the
 * caller running. Three public static ints hold process-wide mutable state.
 */
package com.evronor.sms_love_tem.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import com.evronor.sms_love_tem.CategoriesActivity;
import com.evronor.sms_love_tem.ContentActivity;
import com.evronor.sms_love_tem.CryptActivity;
import com.evronor.sms_love_tem.FastInfoActivity;
import com.evronor.sms_love_tem.HelpActivity;
import com.evronor.sms_love_tem.NewsActivity;
import com.evronor.sms_love_tem.NewsDetailActivity;
import com.evronor.sms_love_tem.PostsActivity;
import com.evronor.sms_love_tem.R;
import com.evronor.sms_love_tem.SearchActivity;
import com.evronor.sms_love_tem.TestActivity;
import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.News;
import com.evronor.sms_love_tem.models.Post;

public class ForAll {

    /**
     * These are not final, so any class may overwrite them, and every reader in the process sees
     * the same value.
     */
    public static int incPub=0;
    public static int adMob1StartApp2Inter=1;
    public static int adMob1StartApp2Ban=2;




    /**
     * Scales only the HSV value by 0.6 and keeps hue and saturation; e.g. opaque red 0xFFFF0000
     * has value 1.0, which becomes 0.6 and converts back to 0xFF990000 (0.6 × 255 = 153 = 0x99).
     * HSVToColor(float[]) always returns alpha 255, so a translucent input comes back opaque.
     */
    public static int darkColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.6f; // value component
        return Color.HSVToColor(hsv);
    }





    /**
     * Finishing the caller means Back from the news list does not return to the screen that opened
     * it.
     */
    public static void goToNews(Activity activity) {
        Intent next = new Intent(activity,NewsActivity.class);
        activity.startActivity(next);
        activity.finish();
    }
    /**
     * Sends the item's object id under News.ID, not a numeric id; news must be non-null or
     * getObjectId throws.
     */
    public static void goToNewsDetail(Activity activity,News news) {
        Intent next = new Intent(activity,NewsDetailActivity.class);
        next.putExtra(News.ID,news.getObjectId());
        activity.startActivity(next);
        activity.finish();
    }
    public static void goToOther(Activity activity) {
        Intent next = new Intent(activity,FastInfoActivity.class);
        activity.startActivity(next);
        activity.finish();
    }
    public static void goToCategories(Activity activity) {
        Intent next = new Intent(activity,CategoriesActivity.class);
        activity.startActivity(next);
        activity.finish();
    }
    public static void goToCrypt(Activity activity) {
        Intent next = new Intent(activity,CryptActivity.class);
        activity.startActivity(next);
        activity.finish();
    }
    public static void goToHelp(Activity activity) {
        Intent next = new Intent(activity,HelpActivity.class);
        activity.startActivity(next);
        activity.finish();
    }
    /**
     * typeFetch travels under Post.TYPE as given, so SearchActivity reads back exactly this
     * string, null included.
     */
    public static void goToSearch(Activity activity,String typeFetch) {
        Intent next = new Intent(activity,SearchActivity.class);
        next.putExtra(Post.TYPE,typeFetch);
        activity.startActivity(next);
        activity.finish();
    }
    /**
     * Opens this app's store page; unlike the in-app moves, it does not finish the caller, so Back
     * returns here.
     */
    public static void goToAbout(Activity activity) {
        Intent intentAbout = new Intent(Intent.ACTION_VIEW);
        intentAbout.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evronor.sms_love_tem"));
        // The lookup counts activities able to handle the view intent; requiring at least one
        // avoids the ActivityNotFoundException that startActivity would throw and shows the error
        // toast instead.
        if (activity.getPackageManager().queryIntentActivities(intentAbout, 0).size() > 0) {
            activity.startActivity(intentAbout);
        } else {
            Toast.makeText(activity,activity.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }
    public static void goToOtherApps(Activity activity) {
        Intent intentAbout = new Intent(Intent.ACTION_VIEW);
        // Same handler check and fallback toast as goToAbout, here for the developer listing.
        intentAbout.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example_developer"));
        if (activity.getPackageManager().queryIntentActivities(intentAbout, 0).size() > 0) {
            activity.startActivity(intentAbout);
        } else {
            Toast.makeText(activity,activity.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    public static void share(Activity activity,String stringToShare) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, stringToShare);
        // A chooser makes the system show the app picker with this title each time instead of
        // using a remembered default; the caller stays open.
        Intent sharingIntent = Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share_chooser_title));
        activity.startActivity(sharingIntent);
    }

    public static void goToTest(Activity activity, Category category) {
        Intent intent = new Intent(activity, TestActivity.class);
        // Only the category id is passed, so TestActivity must look the category up again;
        // category must be non-null.
        intent.putExtra(Category.ID,category.getId());
        activity.startActivity(intent);
        activity.finish();
    }

    public static void goToContent(Activity activity, Post post) {
        Intent intent = new Intent(activity, ContentActivity.class);
        // Only the post id is passed; post must be non-null or getId throws.
        intent.putExtra(Post.ID,post.getId());
        activity.startActivity(intent);
        activity.finish();
    }

    public static void goToPostsByCategory(Activity activity, Category category,int position) {
        Intent postsActivity = new Intent(activity, PostsActivity.class);
        postsActivity.putExtra(Category.ID,category.getId());
        // The category's position in the home list; PostsActivity saves it as the last category
        // unless it is negative.
        postsActivity.putExtra(Category.POSITION,position);
        activity.startActivity(postsActivity);
        activity.finish();
    }



}
