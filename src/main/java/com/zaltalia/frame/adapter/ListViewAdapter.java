/*
 * Adapts a JSONArray to a list: each row is a Widget created from the given class and filled by
 * calling, for every key the ADP lists, the method name it maps to with that key's values. The
 * optional bind listener then sees the widget together with its JSON row.
 */
package com.zaltalia.frame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltalia.frame.widget.BindListView;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.SportApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapter extends BaseAdapter {

    private Class<? extends Widget> clazz;
    private Context context;
    private JSONArray data;
    private ADP adp;
    private BindListView.OnBindListener onBindListener;


    public ListViewAdapter(Context context, String xml, Class<? extends Widget> clazz) {
        super();
        this.context = context;
        this.clazz = clazz;
        // The xml string picks the ADP whose keys drive every getView.
        this.adp = SportApplication.getInstance().getADP(xml);
    }

    public void setOnBindListener(BindListView.OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // setData must run before the list asks for a count, since a null array throws here.
        return data.length();
    }


    @Override
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = data.getJSONObject(position);
        } catch (JSONException e) {
            // An index the array lacks is logged and yields null.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        JSONObject obj = getItem(position);
        Widget widget;
        // A recycled row keeps its Widget in the view tag, so only new rows pay for
        // Widget.instance; every row is still refilled below.
        if (view == null) {
            widget = Widget.instance(context, clazz);
            view = widget.getView();
            view.setTag(widget);
        } else {
            widget = (Widget) view.getTag();
        }

        for (String key : adp.keys()) {
            widget.runMethod(adp.getMethodName(key), getValue(obj, key));
        }
        if (onBindListener != null) {
            onBindListener.onBind(widget, obj);
        }
        return view;
    }

    private Object[] getValue(JSONObject obj, String key) {
        Object[] os;
        try {
            // Same value rules as Data.getValue, except that a JSONException is logged and the
            // whole argument array becomes null.
            if (key.indexOf(",") == -1) {
                if (obj.isNull(key)) {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
