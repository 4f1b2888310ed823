/*
 * Merges the string elements of a JSON array held under one fixed key in two JSON object texts,
 * drops duplicates, and returns a new JSON object text holding the union under that same key.
 * Identical inputs are returned unchanged without being parsed.
 */
package com.huawei.hms.framework.network.grs.remote;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayMerger {

    public static String a(String jsonStr1, String jsonStr2) throws JSONException {
        String ret = "";
        // equals is called on jsonStr1, so a null first argument throws NullPointerException.
        // Equal texts skip parsing, so even malformed but identical inputs come back as they are.
        if (!jsonStr1.equals(jsonStr2)) {
            ret = b(jsonStr1, jsonStr2);
        } else {
            ret = jsonStr1;
        }
        return ret;
    }

    private static String b(String jsonStr1, String jsonStr2) throws JSONException {
        String ret = "";
        // HashSet removes duplicate values but keeps no order, so the merged array may list
        // elements in a different order than either input.
        Set<String> resultSet = new HashSet<String>();
        final String arrayKey = (StringDecryptor._se_v1("")).intern();
        JSONArray jsonArray;
        if (!TextUtils.isEmpty(jsonStr1)) {
            // A null or empty input is skipped, but a non-empty one must hold an array under
            // arrayKey, otherwise getJSONArray throws JSONException.
            jsonArray = new JSONObject(jsonStr1).getJSONArray(arrayKey);
            int l = jsonArray.length();
            for (int i = 0; i < l; i++) {
                resultSet.add(jsonArray.getString(i));
            }
        }

        if (!TextUtils.isEmpty(jsonStr2)) {
            jsonArray = new JSONObject(jsonStr2).getJSONArray(arrayKey);
            int l = jsonArray.length();
            for (int i = 0; i < l; i++) {
                resultSet.add(jsonArray.getString(i));
            }
        }

        // Example: ["x","y"] and ["y","z"] give a set of three values. If both inputs are empty or
        // hold only empty arrays, the result is an empty string, not an object with an empty
        // array.
        if (resultSet.isEmpty()) {
            ret = "";
        } else {
            JSONObject target = new JSONObject();
            JSONArray mergedArray = new JSONArray();
            for (String x : resultSet) {
                mergedArray.put(x);
            }
            target.put(arrayKey, mergedArray);
            ret = target.toString();
        }
        return ret;
    }
}
