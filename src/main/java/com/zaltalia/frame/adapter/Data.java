/*
 * Static helpers that fill list and group views from a JSONArray. For a ListView, bind wraps the
 * array in a ListViewAdapter, and the getters later read a row's fields back through the
 * DataAdapter that holds it. For a ViewGroup, bind creates one Widget per array element itself and
 * pushes each field into it by calling the method name that the ADP registered under the xml key
 * gives for that field.
 */
package com.zaltalia.frame.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltalia.frame.UIApplication;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data {


    private static JSONObject getItemObject(ListView parent, int position) {
        // The ListView must also implement DataAdapter, or this cast throws ClassCastException.
        DataAdapter da = (DataAdapter) parent;
        return da.getListViewAdapter().getItem(position);
    }

    public static String getString(ListView parent, int position, String key) {
        JSONObject obj = getItemObject(parent, position);
        return JsonBuilder.getString(obj, key);
    }

    public static double getDouble(ListView parent, int position, String key) {
        JSONObject obj = getItemObject(parent, position);
        return JsonBuilder.getDouble(obj, key);
    }

    public static int getInt(ListView parent, int position, String key) {
        JSONObject obj = getItemObject(parent, position);
        return JsonBuilder.getInt(obj, key);
    }

    public static void bind(Context context,String xml, ListView parent,
                            Class<? extends Widget> clazz, JSONArray data) {
        ListViewAdapter adapter = new ListViewAdapter(context,xml, clazz);
        adapter.setData(data);
        // Going through DataAdapter.setAdapter lets getListViewAdapter return this adapter, which
        // getItemObject and isBind rely on.
        if (parent instanceof DataAdapter) {
            ((DataAdapter) parent).setAdapter(adapter);
        } else {
            parent.setAdapter(adapter);
        }
    }

    public static void bind(Context context,String xml, ViewGroup parent, Class<? extends Widget> clazz, JSONArray data) {
        ADP adp = UIApplication.getInstance().getADP(xml);

        for (int i = 0; i < data.length(); i++) {
            try {
                /**
                 * 获取数据
                 */
                JSONObject obj = data.getJSONObject(i);
                /**
                 * 创建视图
                 */
                Widget widget = Widget.instance(context, clazz);

                /**
                 * 绑定视图
                 */
                for (String key : adp.keys()) {
                    widget.runMethod(adp.getMethodName(key), Data.getValue(obj, key));
                }
                parent.addView(widget);

            } catch (Exception e) {
                // A failing element, such as one missing a key from a comma list, is logged and
                // skipped; elements already added stay, and the loop goes on.
                e.printStackTrace();
            }
        }

    }

    public static boolean isBind(DataAdapter parent) {
        return parent.getListViewAdapter() != null;
    }

    public static void notifyDataSetChanged(DataAdapter parent) {
        parent.notifyDataSetChanged();
    }

    public static void notifyDataSetChanged(DataAdapter parent, JSONArray data) {
        parent.setData(data);
        parent.notifyDataSetChanged();
    }

    public static Object[] getValue(JSONObject obj, String key) throws JSONException {
        Object[] os;
        // A single key that is missing or JSON null yields one empty string. A comma list reads
        // each key in order, e.g. "price,unit" on {"price":3,"unit":"kg"} gives {3, "kg"}; the
        // names are not trimmed, and any missing one throws JSONException.
        if (key.indexOf(",") == -1) {
            if(obj.isNull(key)) {
                os = new Object[]{""};
            } else {
                os = new Object[]{obj.get(key)};
            }
        } else {
            String[] ks = key.split(",");
            os = new Object[ks.length];
            for (int i = 0; i < os.length; i++) {
                os[i] = obj.get(ks[i]);
            }

        }
        return os;
    }
}
