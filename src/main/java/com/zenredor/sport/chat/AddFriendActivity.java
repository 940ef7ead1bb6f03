/*
 * Lets the user look for friends either by a phone number typed into the search box or by a chosen
 * area and sport interest, and opens related screens such as nearby users and the address list.
 * Views are bound by ButterKnife in onCreate, after which onCreate replaces some of the bound
 * listeners with its own. Selections arrive through callbacks from a city dialog and the interest
 * fragment, are kept in areaId and sportInterestID, and become arguments for
 * SearchFriendListFragment when a search button is pressed. onPause clears these selections, so
 * they last only while the activity stays in front.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.account.SportInterestFragment;
import com.zenredor.sport.bean.CityBean;
import com.zenredor.sport.bean.CityDataRegist;
import com.zenredor.sport.bean.DistrictDataRegist;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.common.SelectCityFragment;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.EmojiExcludeFilter;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.widget.SelectCityDialog;

public class AddFriendActivity extends BaseActivity implements SelectCityFragment.OnCitySelectListener, OnActionListener, SportInterestFragment.OnInterestSaveListener, View.OnClickListener {

    @Bind(R.id.action_back)
    ImageView mBack;
    @Bind(R.id.root)
    RelativeLayout mRoot;
    @Bind(R.id.et_input)
    EditText mEditSearch;
    @Bind(R.id.rl_nearby)
    RelativeLayout mLayoutNearBy;
    @Bind(R.id.rl_addresslist)
    RelativeLayout rl_addresslist;
    @Bind(R.id.rl_area)
    RelativeLayout mLayoutArea;
    @Bind(R.id.rl_sport)
    RelativeLayout mLayoutSport;
    @Bind(R.id.btn_search)
    Button mBtnSearch;
    @Bind(R.id.tv_area)
    TextView mTvArea;
    @Bind(R.id.tv_sport_type)
    TextView mTvSportType;
    @Bind(R.id.btn_telphone_search)
    Button mButtonTelphoneSearch;

    private ChatService service;
    /**
     * Created on the first area click and reused afterwards, so each click shows the same dialog
     * instance.
     */
    private SelectCityDialog selectDialog;

    private String sportInterest = "";
    private String sportInterestID = "";
    private String photoUrl;

    /**
     * 1 when only a city was picked, 2 when a district was picked too; the dialog callback sets it
     * together with areaId.
     */
    private int areaLavel = 1;
    /**
     * An empty string means no area is picked; searchUser tests for emptiness, not null.
     */
    private String areaId = "";
    /**
     * Mirrors the search box through onTextChanged; the phone search in onClick reads the box
     * directly instead.
     */
    private String mTelphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_addfriend_new);
        // Binding must come before the calls below, which dereference the bound fields; these
        // calls replace the click listener the binder put on mBack and the editor listener on
        // mEditSearch, so a back-arrow click goes to onClick.
        ButterKnife.bind(this);

        mBack.setOnClickListener(this);
        rl_addresslist.setOnClickListener(this);
        mButtonTelphoneSearch.setOnClickListener(this);
        // The new array replaces any filters the view already had, leaving EmojiExcludeFilter as
        // the only one.
        mEditSearch.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action hides the keyboard and is consumed; returning false for any
                // other action lets the view apply its default handling.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    return true;
                }

                return false;
            }
        });

        mRoot.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so normal touch handling still sees
                // it.
                hideSoftKeyboard();
                return false;
            }
        });
    }

    @OnClick(R.id.rl_area)
    void selectArea(View v) {
        if (selectDialog == null) {
            selectDialog = new SelectCityDialog(this);
        }

        // The listener is set again on every click and replaces the previous one. For example,
        // picking city "A" with id 5 and no district gives the label "A", areaId "5" and areaLavel
        // 1; adding a district uses the district's id and shows both titles.
        selectDialog.setOnCityClickListener(new SelectCityDialog.OnCityPickListener() {

            @Override
            public void onCityPick(CityDataRegist city, DistrictDataRegist district) {
                if (district != null) {
                    areaLavel = 2;
                    mTvArea.setText(city.getTitle() + " " + district.getTitle());
                    areaId = String.valueOf(district.getId());
                } else {
                    areaLavel = 1;
                    mTvArea.setText(city.getTitle());
                    areaId = String.valueOf(city.getId());
                }
            }
        });

        selectDialog.show();
    }

    @OnClick(R.id.action_back)
    void back(View v) {
        // Pops the top fragment before finishing, but because onCreate replaced the bound
        // listener, the back arrow runs onClick's plain finish instead.
        popCurrentFragment();
        finish();
    }

    @OnClick(R.id.rl_nearby)
    void selectNearBy() {
        // The last path segment of the avatar URL decides: ".../headerimg.jpg" yields
        // "headerimg.jpg", which counts as no avatar, so a toast is shown instead of
        // NearByFragment; an empty URL does the same.
        String photoUrl = PreferenceUtil.getPhotoUrl(mContext, account);
        String[] pathSegments = photoUrl.split("/");
        String fileName = pathSegments[pathSegments.length - 1];
        if (!TextUtils.isEmpty(photoUrl) &&
                !fileName.equals("headerimg.jpg")) {
            switchToForgment(NearByFragment.getInstance());
        } else
            ToastUtil.show(mContext, "请您设置头像后使用附近人功能");
    }

    @OnClick(R.id.rl_sport)
    void selectSport() {
        switchToForgment(SportInterestFragment.newInstance(getString(R.string.app_select_sport)));
    }

    @OnClick(R.id.btn_search)
    void searchUser(View v) {
        // At least one of area or interest is required, and with both empty only the error toast
        // appears. For example, areaId "5" and sportInterestID "" pass, giving interestIds "".
        if (TextUtils.isEmpty(areaId) && TextUtils.isEmpty(sportInterestID)) {
            DialogUtil.showToast(this, R.string.error_empty_area);
        } else if (!TextUtils.isEmpty(areaId) || !TextUtils.isEmpty(sportInterestID)) {
            Bundle argument = new Bundle();
            // Search type 3 is the area or interest search. The phone search in onClick uses
            // SEARCH_BY_TELPHONE.
            argument.putInt("searchtype", 3);
            argument.putString("areaIds", areaId);
            argument.putString("interestIds", sportInterestID);
            SearchFriendListFragment frag = new SearchFriendListFragment();
            frag.setArguments(argument);
            switchToForgment(frag);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 together with result 1001 finishes this activity; any other pair
        // is ignored after the superclass call.
        if (requestCode == 100 && resultCode == 1001)
            finish();
    }

    @OnEditorAction(R.id.et_input)
    boolean onEditorAction(KeyEvent key) {
        return true;
    }

    @OnTextChanged(R.id.et_input)
    void onTextChanged(CharSequence text) {
        // Runs on every edit with the whole current text, so mTelphone matches the box after each
        // change.
        mTelphone = text.toString();
    }

    @Override
    public void onCitySelected(Object o) {
        // The fragment is popped even when o is null; only the label changes, and areaId keeps its
        // previous value.
        popCurrentFragment();
        if (o != null) {
            CityBean bean = ((CityBean) o);
            mTvArea.setText(bean.getTitle());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActionListener(Uri uri) {
        // The whole URI string must match exactly; the profile string does nothing, and any other
        // URI is ignored.
        if (uri.toString().equals("com.zenredor.sport.back")) {
            popCurrentFragment();
        } else if (uri.toString().equals("com.zenredor.sport.dynamic.UserProfileFragment")) {
        }
    }

    @Override
    protected void onPause() {
        // Resetting before super clears both search criteria and restores the two default labels,
        // so a search after returning needs new picks; sportInterest keeps its display text.
        areaId = "";
        sportInterestID = "";
        mTvArea.setText("地区");
        mTvSportType.setText("运动类型");
        super.onPause();
    }

    @Override
    public void OnInterestSaveListener(String showSportInterest, String sportInterest) {
        // Pops the interest fragment, then stores the display text and the ids; commas in the
        // shown text become two spaces, so "A,B" appears as "A  B".
        popCurrentFragment();
        this.sportInterest = showSportInterest;
        sportInterestID = sportInterest;
        String interest = showSportInterest.replace(",", "  ");
        mTvSportType.setText(interest);
    }

    @Override
    public void onClick(View view) {
        String searchtelphone;
        Bundle argument;
        SearchFriendListFragment frag;
        switch (view.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.rl_addresslist:
                // The progress dialog is shown before AddressListActivity starts, and this method
                // does not dismiss it.
                showProgressDialog();
                Intent intent = new Intent(this, AddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_telphone_search:
                // Reads the box directly rather than mTelphone; an empty box shows a toast, and
                // any other text, with no format check, opens SearchFriendListFragment with
                // SEARCH_BY_TELPHONE and that text.
                searchtelphone = mEditSearch.getText().toString();
                if (TextUtils.isEmpty(searchtelphone)) {
                    showToast(getString(R.string.error_empty_dongdong));
                } else {
                    argument = new Bundle();
                    argument.putInt("searchtype", SearchFriendListFragment.SEARCH_BY_TELPHONE);
                    argument.putString("searchtelphone", searchtelphone);
                    frag = new SearchFriendListFragment();
                    frag.setArguments(argument);
                    switchToForgment(frag);
                }
                break;
        }
    }

}
