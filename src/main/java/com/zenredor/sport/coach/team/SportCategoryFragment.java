/*
 * Loads the list of sport interests, lets the user pick one by tapping, and reports the picked
 * names and ids to the host activity. inflaterView binds the annotated views. findViewById starts
 * the interest request and installs the click handlers, and the adapter is only created once that
 * request reports success. Taps flip each item's is_select flag. The more button joins the
 * selected items into two comma-separated strings and passes them to the OnInterestSaveListener
 * taken from the host in onAttach.
 */
package com.zenredor.sport.coach.team;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.coach.team.adapter.SportCategoryNewAdapter;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;

import java.util.List;

public class SportCategoryFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.action_back)
    ImageView mBack;
    @Bind(R.id.list_sport_category)
    ListView mListView;
    @Bind(R.id.iv_more)
    ImageView action_more;
    private String title;
    private List<SportInterest> mSportInterest;
    private SportCategoryNewAdapter mSportInterestAdapter;
    private ListView lv_sprotinterest;
    private int num_select;// 选择的个数
    /**
     * Index of the item last selected by a tap; -1 means no tap has selected anything yet.
     */
    private int selectedPosition = -1;
    private LoginService loginService;

    public SportCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_sport_category, null);
        // Fills mBack, mListView and action_more, which findViewById relies on later.
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Factory method with empty arguments.
     *
     * @return A new instance of fragment SportCategoryFragment.
     */
    public static SportCategoryFragment newInstance() {
        SportCategoryFragment fragment = new SportCategoryFragment();
        // The bundle is empty, so in onCreate getArguments() is non-null but holds no "title", and
        // title ends up null.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        loginService = new LoginService(getActivity());
    }


    @Override
    protected void findViewById(View view) {
        view.findViewById(R.id.action_back).setOnClickListener(this);
        // Uses the same id as the bound mListView, so both fields reach the same list.
        lv_sprotinterest = (ListView) view.findViewById(R.id.list_sport_category);
        action_more.setOnClickListener(this);
        loginService.getTeamInterestList(new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                // The listener hands back an untyped object. It is cast to the interest list,
                // which also becomes the source the adapter displays.
                mSportInterest = (List) obj;
                mSportInterestAdapter = new SportCategoryNewAdapter(getActivity(), mSportInterest, R.layout.item_sport_category);
                lv_sprotinterest.setAdapter(mSportInterestAdapter);
            }
        });
        lv_sprotinterest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Selecting an item first clears the item selected by the previous tap, e.g.
                // tapping 2 and then 5 leaves only 5 flagged. Tapping a flagged item clears just
                // its own flag.
                if (mSportInterest.get(position).getIs_select() == 0) {
                    if (selectedPosition != -1) {
                        mSportInterest.get(selectedPosition).setIs_select(0);
                    }
                    selectedPosition = position;
                    mSportInterest.get(position).setIs_select(1);
                    num_select++;
                } else {
                    mSportInterest.get(position).setIs_select(0);
                    num_select--;
                }
                mSportInterestAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host listener so the fragment no longer holds the detached activity.
        mListener = null;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                // The back tap is handed to the host listener as a Uri action instead of being
                // handled here.
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.iv_more:
                // Names and ids are built in the same loop order, so the nth name matches the nth
                // id.
                mOnSaveListener.OnInterestSaveListener(interestString(), interestIDString());
                break;
            default:
                break;
        }
    }
    /**
     * Joins getIname of each flagged item with commas in list order. For example, flagged items A
     * and C give "A,C", and no flagged items give an empty string.
     */
    private String interestString() {
        String interest = "";
        for (int i = 0; i < mSportInterest.size(); i++) {
            if (mSportInterest.get(i).getIs_select() == 1) {
                if (interest.equals("")) {
                    interest += mSportInterest.get(i).getIname();
                } else {
                    interest += "," + mSportInterest.get(i).getIname();
                }
            }
        }
        return interest;
    }

    /**
     * Does the same join as interestString, but over getIid.
     */
    private String interestIDString() {
        String interestID = "";
        for (int i = 0; i < mSportInterest.size(); i++) {
            if (mSportInterest.get(i).getIs_select() == 1) {
                if (interestID.equals("")) {
                    interestID += mSportInterest.get(i).getIid();
                } else {
                    interestID += "," + mSportInterest.get(i).getIid();
                }
            }
        }
        return interestID;
    }

    public OnInterestSaveListener mOnSaveListener;
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host activity must implement OnInterestSaveListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mOnSaveListener =  (OnInterestSaveListener) context;
    }

    public interface OnInterestSaveListener {
        public void OnInterestSaveListener(String interest, String interestid);
    }
}
