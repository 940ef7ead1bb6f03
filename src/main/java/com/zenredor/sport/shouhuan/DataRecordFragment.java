/*
 * Fragment for a sports-history screen built from a ListView whose header holds sleep hour, sleep
 * minute and step distance fields. onCreateView inflates the layout, inflates the header
 * separately and adds it to the list, then calls initView to look up the title and header text
 * views. newInstance gives the fragment an empty arguments Bundle.
 */
package com.zenredor.sport.shouhuan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.shouhuan.bean.SportDataBean;

import java.util.ArrayList;
import java.util.List;

public class DataRecordFragment extends Fragment implements View.OnClickListener {

    private TextView btn_cancel;
    private TextView nav_title,sleep_hour,sleep_minute,step_distance;

    private ListView recordsList;
    private List<SportDataBean> mSportDataList = new ArrayList<>();

    private TextView empty_view;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Must be inflated before initView runs, since initView finds the header fields inside it.
     */
    private View headerView;
    public DataRecordFragment() {
    }

    /**
     * No argument keys are written, so the Bundle stays empty.
     */
    public static DataRecordFragment newInstance() {
        DataRecordFragment fragment = new DataRecordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports_history_records, container, false);
        recordsList = (ListView) view.findViewById(R.id.records_list);
        // Passing the list as the parent with attachToRoot false gives the header the list's
        // layout params without adding it as a child; addHeaderView adds it.
        headerView = inflater.inflate(R.layout.header_sport_records, recordsList, false);
        // On older Android versions a header must be added before setAdapter, so this call stays
        // ahead of any adapter.
        recordsList.addHeaderView(headerView);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        nav_title = (TextView) view.findViewById(R.id.nav_title);
        // These fields are searched in headerView rather than the fragment view because the header
        // is a separate inflated tree.
        sleep_hour = (TextView) headerView.findViewById(R.id.sleep_hour);
        sleep_minute = (TextView) headerView.findViewById(R.id.sleep_minute);
        step_distance = (TextView) headerView.findViewById(R.id.step_distance);

    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:

                break;
        }

    }

}
