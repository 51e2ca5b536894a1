package com.syvidex.sdk.wrapper.runtime;

import com.syvidex.msdk.api.DSOrderBean;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the page's JSON payloads into the SDK's types.
 */
public class DataTransform {

    /**
     * {"cpOrderID":…,"price":…,"productName":…} → DSOrderBean. Bad JSON leaves the rest unset.
     */
    public static DSOrderBean transformPayData(String data) {
        DSOrderBean orderBean = new DSOrderBean();
        try {
            JSONObject json = new JSONObject(data);
            // Fields set before a failing one stay set: with price missing, cpOrderID is set,
            // price stays 0 and productName stays null.
            orderBean.setCpOrderID(json.getString("cpOrderID"));
            // The cast to float can round, e.g. 0.59 is stored as the float nearest to it.
            orderBean.setPrice((float) json.getDouble("price"));
            orderBean.setProductName(json.getString("productName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderBean;
    }

    /**
     * Every key of the role report, its value as text.
     */
    public static HashMap<String, String> transformSubmitData(String data) {
        // Bad JSON gives an empty or partial map, never null.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns numbers into text, so roleLevel 3 becomes "3".
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
