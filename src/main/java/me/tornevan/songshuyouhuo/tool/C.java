/*
 * Static helpers shared across the app: text decorations for prices and IDs, Gson conversion of
 * JSON arrays into bean lists, and mapping of time-slot codes "1" to "5" to start hours and to a
 * sale state compared with the current hour. getTypeFromTime and getTime use the same code-to-hour
 * table, and getTypeFromTime hands each slot's start and end hours to getType.
 */
package me.tornevan.songshuyouhuo.tool;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.my.TixianRecord;

import org.json.JSONArray;
import org.json.JSONException;

public class C {
    public static final String BROADCAST_ACTION = "com.example.android.threadsample.BROADCAST";
    public static final String EXTENDED_DATA_STATUS = "com.example.android.threadsample.STATUS";
    public static String TAG = "app";

    /**
     * Shared Gson instance; makeList and makeRecordList create their own instead of using it.
     */
    public static Gson sGson = new Gson();

    public static String addyuan(String num) {
        return num.concat("元");
    }

    public static String addprefix(String num) {
        return "￥".concat(num);
    }

    public static String removeprefix(String num) {
        return num.replace("￥", "");
    }

    public static String addID(String num) {
        return "ID ".concat(num);
    }

    /**
     * Each element is turned back into JSON text and read by Gson into a GoodBean. An element that
     * isn't a JSON object leaves a null entry, so the result always has ja.length() items in the
     * same order.
     */
    public static ArrayList<GoodBean> makeList(JSONArray ja) {
        ArrayList<GoodBean> data = new ArrayList<>();
        Gson mGson = new Gson();
        for (int i = 0; i < ja.length(); i++) {
            GoodBean mitem = null;
            try {
                mitem = mGson.fromJson(String.valueOf(ja.getJSONObject(i)), GoodBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.add(mitem);
        }
        return data;
    }

    /**
     * Returns 3 before the given hour range, 2 inside it and 1 after it.
     */
    public static int getType(int start, int end) {
        int res;
        final GregorianCalendar c = new GregorianCalendar();
        // Hour of day from 0 to 23 in the device's default time zone. Example: at 14:00
        // getType(12, 16) gives 2, at 11:00 it gives 3, and at 16:00 it gives 1 because end is
        // exclusive.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour < start)
            res = 3;
        else if (hour < end && hour >= start)
            res = 2;
        else
            res = 1;
        return res;
    }

    public static int getTypeFromTime(String time) {
        int result = 0;
        // Codes outside "1" to "5" keep 0, a value getType never returns. Slot "4" ends at 24, so
        // it counts as current until midnight; slot "5" starts at 0, so it never reports 3.
        switch (time) {
            case "1":
                result = getType(8, 12);
                break;
            case "2":
                result = getType(12, 16);
                break;
            case "3":
                result = getType(16, 20);
                break;
            case "4":
                result = getType(20, 24);
                break;
            case "5":
                result = getType(0, 8);
                break;
        }
        return result;
    }

    public static String getTime(String time) {
        int result = 0;
        switch (time) {
            case "1":
                result = 8;
                break;
            case "2":
                result = 12;
                break;
            case "3":
                result = 16;
                break;
            case "4":
                result = 20;
                break;
            case "5":
                result = 0;
                break;
        }
        // Example: "3" gives "16:00"; "5" and any unknown code both give "0:00", with no leading
        // zero.
        return String.valueOf(result) + ":00";
    }

    public static String keepTwo(float num) {
        // Always two decimals with half-even rounding: 3.14159 gives "3.14" and 5 gives "5.00";
        // the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    /**
     * Same per-element Gson conversion as makeList, here into TixianRecord.TixianRequest, with the
     * same null entry for an unreadable element.
     */
    public static ArrayList<TixianRecord.TixianRequest> makeRecordList(JSONArray ja) {
        ArrayList<TixianRecord.TixianRequest> data = new ArrayList<>();
        Gson mGson = new Gson();
        for (int i = 0; i < ja.length(); i++) {
            TixianRecord.TixianRequest mitem = null;
            try {
                mitem = mGson.fromJson(String.valueOf(ja.getJSONObject(i)), TixianRecord.TixianRequest.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.add(mitem);
        }
        return data;
    }
}
