/*
 * Loads the user's saved items from the server, parses each JSON entry by hand into a MyCollection
 * and lists them. Tapping an entry opens a venue or place detail screen chosen by its type, then
 * closes this list. onCreate binds the list and sets the item handler before initView starts the
 * request. The handler reads myCollectionList, which initView creates empty and onSuccess fills
 * only when the response code is 0.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapternew.MyCollectionAdapter;
import com.zenredor.sport.entitynew.MyCollection;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.MyCollectionManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.ListViewCompat;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity implements
        View.OnClickListener {
    private ListViewCompat lv_collection;
    private MyCollectionAdapter mMyCollectionAdapter;
    private MyCollection myCollection;
    /**
     * The list is filled in server order, so a row position maps straight to its entry in the
     * click handler.
     */
    private ArrayList<MyCollection> myCollectionList;
    /**
     * This field is only read inside the click handler, and each click overwrites it.
     */
    private int uc_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionlist_bookvenue);

        findViewById();
        setOnClickListener();
        initView();
    }

    /**
     * This is a private no-argument overload; the calls inside it that take an id go to
     * Activity.findViewById.
     */
    private void findViewById() {
        lv_collection = (ListViewCompat) findViewById(R.id.lv_collection_mycollection);

        findViewById(R.id.include_back_titlebar).setOnClickListener(this);
    }

    private void initView() {
        // Each call starts from a new empty list, and onSuccess appends to it.
        myCollectionList = new ArrayList<MyCollection>();

        MyCollectionManager myCollectionMan = new MyCollectionManager(
                MyCollectionActivity.this);
        myCollectionMan.getAllMyCollections(UrlDataUtil.myCollection_path,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String json = new String(responseBody);

                        try {
                            // A parse error, a missing key or a wrong type lands in the catch
                            // below, which only prints the stack trace. If that happens inside the
                            // loop, entries already added stay in the list but no adapter is set
                            // and the dialog stays open.
                            JSONObject obj = new JSONObject(json);

                            // Only code 0 fills the list; any other code leaves the screen empty,
                            // closes the progress dialog and shows the server's message.
                            if (obj.getInt("code") == 0) {
                                JSONArray dataArray = obj.getJSONArray("data");

                                for (int i = 0; i < dataArray.length(); i++) {
                                    // Each entry reads eight keys with strict getters, with
                                    // uc_create_datetime read as a long. One key missing from any
                                    // entry stops the whole loop.
                                    myCollection = new MyCollection();
                                    myCollection.setUc_title(dataArray
                                            .getJSONObject(i).getString(
                                                    "uc_title"));
                                    myCollection.setUc_third_pk(dataArray
                                            .getJSONObject(i).getInt(
                                                    "uc_third_pk"));
                                    myCollection.setUser_avatar(dataArray
                                            .getJSONObject(i).getString(
                                                    "user_avatar"));
                                    myCollection
                                            .setUc_create_datetime(dataArray
                                                    .getJSONObject(i).getLong(
                                                            "uc_create_datetime"));
                                    myCollection.setUc_type(dataArray
                                            .getJSONObject(i).getInt("uc_type"));
                                    myCollection.setUc_intro(dataArray
                                            .getJSONObject(i)
                                            .getString("uc_intro"));
                                    myCollection.setUc_img_url(dataArray
                                            .getJSONObject(i).getString(
                                                    "uc_img_url"));
                                    myCollection
                                            .setUser_collect_id(dataArray
                                                    .getJSONObject(i).getInt(
                                                            "user_collect_id"));
                                    myCollectionList.add(myCollection);
                                }
                                // The adapter is built only after every entry has parsed, and it
                                // gets the same list the click handler reads.
                                mMyCollectionAdapter = new MyCollectionAdapter(
                                        MyCollectionActivity.this);
                                mMyCollectionAdapter
                                        .setMyCollectionList(myCollectionList);

                                lv_collection.setAdapter(mMyCollectionAdapter);
                                AppUtil.stopProgressDialog();
                            } else {
                                AppUtil.stopProgressDialog();
                                ToastUtil.show(MyCollectionActivity.this, obj.getString("msg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures close the progress dialog, tell the user and leave the list empty.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        AppUtil.stopProgressDialog();
                        ToastUtil.show(MyCollectionActivity.this, "网络请求失败");
                    }
                });
    }

    private void setOnClickListener() {
        lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Any type other than 3 or 4 opens nothing, but the screen still closes.
                uc_type = myCollectionList.get(position).getUc_type();

                if (uc_type == 3) {// 场馆
                    Intent intent = new Intent(MyCollectionActivity.this,
                            VenueDetailActivity.class);
                    // The venue id is sent as a String, while the place branch sends the same
                    // field as an int. For example, pk 12 travels as "12" here but as int 12
                    // below.
                    intent.putExtra("venue_venue_id",
                            myCollectionList.get(position).getUc_third_pk()
                                    + "");
                    intent.putExtra("sport_item_id", 0);

                    // Both branches pass sport_item_id 0 and which 2 along with the id.
                    intent.putExtra("which", 2);

                    startActivity(intent);
                } else if (uc_type == 4) {// 场地
                    Intent intent = new Intent(MyCollectionActivity.this,
                            PlaceDetailActivity.class);
                    intent.putExtra("venue_product_id",
                            myCollectionList.get(position).getUc_third_pk());
                    intent.putExtra("sport_item_id", 0);

                    intent.putExtra("which", 2);

                    startActivity(intent);
                }

                // finish runs after startActivity in every case, so going back from a detail
                // screen skips this list.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_back_titlebar:
                finish();

                break;

            default:
                break;
        }

    }
}
