/*
 * Shows today's sleep time and walking distance in a list header, above a list of history records.
 * If the band SDK (LaserCardutil) already has a current device, it requests sleep and sport data
 * at once. Otherwise it scans, connects to the band whose MAC matches the saved one, and requests
 * the data after connecting. The SDK returns results through the SportSleepDataInterface
 * callbacks, which fill the header views. Separately, a server request fetches history records and
 * appends them to the list that backs the adapter.
 */
package com.zenredor.sport.shouhuan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvavio.cn.bluetooth.DeviceOperationInterface;
import com.solvavio.cn.bluetooth.SportSleepDataInterface;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.SleepDataEntity;
import com.solvavio.cn.entity.SportDataEntity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.shouhuan.adapter.DatasAdapter;
import com.zenredor.sport.shouhuan.bean.HistorySportData;
import com.zenredor.sport.shouhuan.bean.SportDataBean;
import com.zenredor.sport.shouhuan.bean.TodaySportData;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceManager;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SportDatasActivity extends AppCompatActivity implements View.OnClickListener,SportSleepDataInterface{
    private ImageView action_back;
    private TextView nav_title,sleep_hour,sleep_minute,step_distance,step_distance_tag;
    private View headerView;
    private ListView records_list;
    /**
     * Backing list shared with mDatasAdapter; it is changed in place, then notifyDataSetChanged
     * refreshes the list.
     */
    private List<HistorySportData> mSportDataList = new ArrayList<HistorySportData>();
    private DatasAdapter mDatasAdapter;
    private TextView empty_view;
    private LaserCardutil mLaserUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_datas);
        // In both branches below this activity is the callback target, so results arrive in
        // getSportData and getSleepData.
        mLaserUtil = LaserCardutil.getInstance(this);
        if(mLaserUtil.getCurrentDevice()!=null){
            mLaserUtil.getSleepData(SportDatasActivity.this);
            // The two numbers (weight, height) are passed to the SDK as-is.
            mLaserUtil.getSportData(65,175, SportDatasActivity.this);
        }else{
            connectDevice();
        }
        initView();
    }

    /**
     * Registers the operation callback first and then starts the scan, so scan and connect results
     * reach this listener.
     */
    private void connectDevice() {
         /*链接设备对象*/
        mLaserUtil.setDeviceOperationInterface(new DeviceOperationInterface() {
            @Override
            public void scanResult(Object result) {
                // Each scanned device's MAC is compared with the saved connected-device MAC. A
                // match starts a connection, whose outcome arrives in connectResult.
                List<DeviceEntity> list = (List<DeviceEntity>) result;
                for (int i = 0; i < list.size(); i++) {
                    /*根据mac地址查找手环*/
                    if (PreferenceManager.getInstance().getConnectedDevice().equals(list.get(i).getMac())) {
                        /*链接手环*/
                        mLaserUtil.connectDevice(list.get(i));
                    }
                }
            }

            @Override
            public void connectResult(int status) {
                // Status 1 counts as connected: the global flag is set, then the same sleep and
                // sport requests as in onCreate are sent. Any other status does nothing.
                if (status == 1) {
                    SportApplication.isConnected = true;//true为连接
                    mLaserUtil.getSleepData(SportDatasActivity.this);
                    mLaserUtil.getSportData(60, 175, SportDatasActivity.this);
                }
            }

            @Override
            public void isConnected(boolean isConnect) {

            }

            @Override
            public void notifyPair(int status) {

            }
        });
         /*链接设备的动作*/
        mLaserUtil.startScanDevice();
    }

    private void initView(){
        action_back = (ImageView)findViewById(R.id.action_back);
        action_back.setOnClickListener(this);
        nav_title = (TextView)findViewById(R.id.nav_title);
        nav_title.setText("今天");
        empty_view = (TextView)findViewById(R.id.empty_view);
        // records_list is not assigned until a few lines below, so the root here is null and the
        // header comes back unattached, ready for addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.header_sport_records, records_list);
        sleep_hour = (TextView) headerView.findViewById(R.id.sleep_hour);
        sleep_minute = (TextView) headerView.findViewById(R.id.sleep_minute);
        step_distance_tag = (TextView) headerView.findViewById(R.id.step_distance_tag);
        records_list = (ListView)findViewById(R.id.records_list);
        step_distance = (TextView)headerView.findViewById(R.id.step_distance);

        mDatasAdapter = new DatasAdapter(this,mSportDataList,R.layout.item_sport_data);
        records_list.setAdapter(mDatasAdapter);
        // The header takes list position 0, so data rows start at position 1.
        records_list.addHeaderView(headerView);
        getSportDatas();
    }

    private void getSportDatas(){
        PersonalCenterManager personalCenterMan = new PersonalCenterManager(this);
        personalCenterMan.getUserSportsInfos(UrlDataUtil.getUserSportInfos, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Bytes are decoded with the platform default charset.
                String result = new String(bytes);
                try {
                    JSONObject object = new JSONObject(result);
                    // A code of 0 marks success and the "data" string is parsed by fastjson. Other
                    // codes are ignored, and a JSON error is only printed.
                    if(object.getInt("code") == 0){
                        SportDataBean sportDataBean = JSON.parseObject(object.getString("data"),SportDataBean.class);
                        // Appends rather than replaces; initView is the only caller of
                        // getSportDatas.
                        mSportDataList.addAll(sportDataBean.getHistory_infos());
                        mDatasAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Uses only the first of today's records. sleepTime is split into hours and minutes, and
     * walk_distance switches to km above 1000. For example, "135" becomes 2 and 15, and "2500"
     * becomes "2.5" km. An empty today list leaves the header unchanged.
     */
    private void initData(SportDataBean sportDataBean){
        if(sportDataBean.getToday_infos().size()!=0){
            TodaySportData todaySportData = sportDataBean.getToday_infos().get(0);
            // Both branches set minutes as total % 60; "45" shows 0 hours and 45 minutes.
            if(Integer.valueOf(todaySportData.getSleepTime())/60>0){
                int sleepHours = Integer.valueOf(todaySportData.getSleepTime())/60;
                sleep_hour.setText(String.valueOf(sleepHours));
                sleep_minute.setText(String.valueOf(Integer.valueOf(todaySportData.getSleepTime()) % 60));
            }else{
                sleep_hour.setText("0");
                sleep_minute.setText(String.valueOf(Integer.valueOf(todaySportData.getSleepTime()) % 60));
            }
            // The test is strictly greater than 1000, so "1000" is still shown as "1000" m.
            if(Integer.valueOf(todaySportData.getWalk_distance())>1000){
                step_distance.setText(String.valueOf(Float.valueOf(todaySportData.getWalk_distance()) / 1000.0f));
                step_distance_tag.setText("km");
            }else {
                step_distance.setText(todaySportData.getWalk_distance());
                step_distance_tag.setText("m");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_back:
                finish();
                break;
        }
    }

    @Override
    public void getBattery(int i) {

    }

    @Override
    public void getSportData(List<SportDataEntity> list) {
        // Only the first entity is shown. A distance of 1500f shows "1.5" with "km", while 800f
        // shows "800.0" with "m" because String.valueOf formats a float.
        if (list != null) {
            if(list.size()>0){
                SportDataEntity sportDataEntity = list.get(0);
                float distance = sportDataEntity.getDistance();
                Logger.d("sportData", list.toArray().toString());
                if(distance>1000)
                {
                    step_distance.setText(String.valueOf(distance/1000.0f));
                    step_distance_tag.setText("km");
                }else{
                    step_distance.setText(String.valueOf(distance));
                    step_distance_tag.setText("m");
                }
            }

        }
    }

    @Override
    public void getSleepData(SleepDataEntity sleepDataEntity) {
        if(sleepDataEntity!=null){
            // totalTime is split as minutes: 90 gives 1 hour and 30 minutes, and 45 gives "0" and
            // 45.
            if(sleepDataEntity.getTotalTime()/60>0){
                int sleepHours = sleepDataEntity.getTotalTime()/60;
                sleep_hour.setText(String.valueOf(sleepHours));
                sleep_minute.setText(String.valueOf(sleepDataEntity.getTotalTime() % 60));
            }else{
                sleep_hour.setText("0");
                sleep_minute.setText(String.valueOf(Integer.valueOf(sleepDataEntity.getTotalTime()) % 60));
            }
        }

    }
}
