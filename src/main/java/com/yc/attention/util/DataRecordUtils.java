/*
 * Stores timing records for each exercise as JSON strings in the "Record" SharedPreferences file:
 * the fastest time ever, the current day, and that day's average time with its count. saveModel
 * and saveTang run the same update and differ only in the key: models are keyed by entity.id
 * combined with entity.number, poems by entity.title. getModel and getTang read the stored string
 * back and fall back to an empty string when nothing is saved.
 */
package com.yc.attention.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.attention.entity.ModelEntity;
import com.yc.attention.entity.TangPoetryEntity;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.DataUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRecordUtils {

    /**
     * Opened once when the class loads, through MyApplication.context, so that context must be set
     * before first use. The single shared editor serves every save.
     */
    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;
    static {
        sp = MyApplication.context.getSharedPreferences("Record", Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    /**
     * The first save creates a record with the time as both the fastest time and the day average,
     * and a count of 1. On later saves, Fastest is lowered only when the new time is smaller.
     */
    public static void saveModel(ModelEntity entity, float time){
        String json = getModel(entity);
        JSONObject object = null;
        if (DataUtils.isEmpty(json)){
            object = new JSONObject();
            try {
                object.put("Fastest", (double) time);
                object.put("day", DataUtils.timeToData(System.currentTimeMillis()));
                object.put("dayTime", (double) time);
                object.put("dayCount", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            try {
                object = new JSONObject(json);
                double f = DataUtils.getDouble(object, "Fastest");
                if (f > time){
                    object.put("Fastest", (double) time);
                }
                String timeToData = DataUtils.timeToData(System.currentTimeMillis());
                String day = DataUtils.getString(object, "day");
                // On the same day, the stored average is turned back into a total and the new time
                // is added. With dayTime 10, dayCount 2 and time 13, this gives (10×2+13)/3 = 11
                // and a count of 3. Math.max keeps a stored count below 1 from skewing the
                // average.
                if (day.equals(timeToData)){
                    int dayCount = object.optInt("dayCount", 1);
                    dayCount = Math.max(1, dayCount);
                    double avg = DataUtils.getDouble(object, "dayTime");
                    avg *= dayCount;
                    avg+=time;
                    dayCount++;
                    avg /= dayCount;
                    object.put("dayTime", avg);
                    object.put("dayCount", dayCount);
                }else{
                    object.put("day", timeToData);
                    object.put("dayCount", 1);
                    object.put("dayTime", BigDecimal.valueOf(time).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // apply writes in the background, and each save replaces the whole record under that key.
        editor.putString(entity.id + entity.number, object.toString());
        editor.apply();
    }

    public static String getModel(ModelEntity entity){
        return sp.getString(entity.id + entity.number, "");
    }

    /**
     * Same algorithm as saveModel. Poems that share a title share one record.
     */
    public static void saveTang(TangPoetryEntity entity, float time){
        String json = getTang(entity);
        JSONObject object = null;
        if (DataUtils.isEmpty(json)){
            object = new JSONObject();
            try {
                object.put("Fastest", (double) time);
                object.put("day", DataUtils.timeToData(System.currentTimeMillis()));
                object.put("dayTime", (double) time);
                object.put("dayCount", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                object = new JSONObject(json);
                double f = DataUtils.getDouble(object, "Fastest");
                if (f > time){
                    object.put("Fastest", time);
                }
                String timeToData = DataUtils.timeToData(System.currentTimeMillis());
                String day = DataUtils.getString(object, "day");
                if (day.equals(timeToData)){
                    int dayCount = object.optInt("dayCount", 1);
                    dayCount = Math.max(1, dayCount);
                    double avg = DataUtils.getDouble(object, "dayTime");
                    avg *= dayCount;
                    avg+=time;
                    dayCount++;
                    avg /= dayCount;
                    object.put("dayTime", avg);
                    object.put("dayCount", dayCount);
                }else{
                    object.put("day", timeToData);
                    object.put("dayCount", 1);
                    object.put("dayTime", BigDecimal.valueOf(time).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.putString(entity.title, object.toString());
        editor.apply();
    }

    public static String getTang(TangPoetryEntity entity){
        return sp.getString(entity.title, "");
    }



}
