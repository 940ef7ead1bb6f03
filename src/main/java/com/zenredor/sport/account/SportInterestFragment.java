/*
 * Shows the sport interests fetched through LoginService, lets the user toggle up to five of them,
 * and on save passes the chosen names and ids to the host activity. The fetched list is both the
 * adapter's data and the selection state: each tap flips an item's is_select flag and keeps
 * num_select in step, and the save builds comma-separated strings from the same flags. The host
 * activity must implement OnInterestSaveListener, and going back is done through mListener.
 */
package com.zenredor.sport.account;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapter.SportInterestAdapter;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;

import java.util.List;

public class SportInterestFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.nav_title)
    TextView mNavTitle;
    @Bind(R.id.action_more)
    TextView action_more;

    private String title;

    private ListView lv_sprotinterest;
    private List<SportInterest> mSportInterest;
    private SportInterestAdapter mSportInterestAdapter;

    /**
     * Set from the items that arrive already selected from the server, then updated by taps in
     * this screen, so the limit of 5 applies to all selections.
     */
    private int num_select;// 计算选中的运动个数

    private LoginService loginService;
    public OnInterestSaveListener mOnSaveListener;

    public static SportInterestFragment newInstance() {
        SportInterestFragment fragment = new SportInterestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty title replaces the default navigation title.
     */
    public static SportInterestFragment newInstance(String title) {
        SportInterestFragment fragment = new SportInterestFragment();
        Bundle arg = new Bundle();
        arg.putString("title", title);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoginService is created only when arguments exist; both factory methods set arguments,
        // so a fragment built through either one always has it.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            loginService = new LoginService(getActivity());

        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_sportinterest, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void findViewById(View view) {
        view.findViewById(R.id.action_back).setOnClickListener(this);
        lv_sprotinterest = (ListView) view.findViewById(R.id.lv_sprotinterest);
        ((TextView) view.findViewById(R.id.nav_title)).setText("运动爱好");
        // nav_title first gets the default text, which is then replaced by the title argument if
        // one was given; mNavTitle is bound to that same view.
        if (!TextUtils.isEmpty(title)) {
            mNavTitle.setText(title);
        }
        action_more.setText("保存");
        action_more.setOnClickListener(this);

        loginService.getInterestList(new OnRequestSuccessListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestSuccess(Object obj) {
                // A response that arrives while the fragment is not resumed is dropped, which
                // leaves mSportInterest null and the list empty.
                if (isResumed()) {
                    mSportInterest = (List<SportInterest>) obj;
                    num_select = 0;
                    for (SportInterest s : mSportInterest) {
                        if (s.getIs_select() == 1) {
                            num_select++;
                        }
                    }
                    mSportInterestAdapter = new SportInterestAdapter(getActivity(), mSportInterest, R.layout.item_sportinterest);
                    lv_sprotinterest.setAdapter(mSportInterestAdapter);
                }
            }
        });

        // 选中的项
        lv_sprotinterest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only turning a 0 flag into 1 is subject to the limit; deselecting is always
                // allowed.
                if (mSportInterest.get(position).getIs_select() == 0) {
                    // Checked before incrementing, so at most five selections are allowed.
                    if (num_select >= 5) {
                        ToastUtil.show(mContext, "只能选择5个哦");
                        return;
                    }
                    mSportInterest.get(position).setIs_select(1);
                    num_select++;
                } else {
                    mSportInterest.get(position).setIs_select(0);
                    num_select--;
                }
                // Redraws the rows so the adapter shows the flag that was just changed.
                mSportInterestAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.action_more:
                // Saving needs a loaded list with at least one item selected, and either failure
                // shows the same toast. The null check has to come first because interestIDString
                // does not handle a null list.
                if (mSportInterest == null) {
                    mContext.showToast("至少选择一项运动！");
                } else if (TextUtils.isEmpty(interestIDString())) {
                    mContext.showToast("至少选择一项运动！");
                } else {
                    mOnSaveListener.OnInterestSaveListener(interestString(), interestIDString());
                }
                break;
        }
    }

    // 获取选中的所有运动的项名称字符串
    private String interestString() {
        // Joins the names of the selected items in list order, separated by commas without spaces;
        // an unloaded list or an empty selection gives an empty string. Example: names A, B, C
        // with only A and C selected give "A,C".
        String interest = "";
        if (mSportInterest == null) {
            interest = "";
        } else {
            for (int i = 0; i < mSportInterest.size(); i++) {
                if (mSportInterest.get(i).getIs_select() == 1) {
                    if (interest.equals("")) {
                        interest = interest + mSportInterest.get(i).getIname();
                    } else {
                        interest = interest + "," + mSportInterest.get(i).getIname();
                    }
                }
            }
        }
        return interest;
    }

    // 获取选中的所有运动的项ID字符串
    private String interestIDString() {
        // The same join as interestString, but over ids: selected ids 3 and 9 give "3,9". The
        // caller must make sure mSportInterest is non-null, and onClick treats an empty result as
        // nothing selected.
        String interestID = "";
        for (int i = 0; i < mSportInterest.size(); i++) {
            if (mSportInterest.get(i).getIs_select() == 1) {
                if (interestID.equals("")) {
                    interestID = interestID + mSportInterest.get(i).getIid();
                } else {
                    interestID = interestID + "," + mSportInterest.get(i).getIid();
                }
            }
        }

        return interestID;
    }

    @Override
    public void onStop() {
        // Cancels ToastUtil's toast when the screen stops, so the five-item warning does not
        // outlive the screen.
        ToastUtil.cancel();
        super.onStop();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast is unchecked here, so a host activity that does not implement
        // OnInterestSaveListener makes attaching throw ClassCastException.
        mOnSaveListener = (OnInterestSaveListener) context;

    }

    /**
     * Receives the comma-separated names and the matching ids of the selected sports when the user
     * saves.
     */
    public interface OnInterestSaveListener {
        public void OnInterestSaveListener(String interest, String interestId);
    }

}
