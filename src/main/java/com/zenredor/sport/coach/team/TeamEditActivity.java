/*
 * Edits an existing team passed in the launching intent as "teamDetail". The team's name,
 * introduction, logo, join type, sport and district choices are loaded into the form, and the
 * presenter reads the edits back through the ITeamEditView getters. A province spinner rebuilds
 * the city spinner, and a city spinner rebuilds a district grid. Districts the user picks are kept
 * as a comma-terminated id string. A new logo arrives through onActivityResult, is shown and
 * uploaded, and saving needs at least one district. finishActivity returns RESULT_OK to the
 * caller.
 */
package com.zenredor.sport.coach.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.bean.CityDataRegist;
import com.zenredor.sport.bean.DistrictDataRegist;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.coach.team.adapter.CityAdapter;
import com.zenredor.sport.coach.team.adapter.DistrictAdapter;
import com.zenredor.sport.coach.team.adapter.ProvinceAdapter;
import com.zenredor.sport.coach.team.adapter.SportCategoryAdapter;
import com.zenredor.sport.coach.team.bean.TeamDetail;
import com.zenredor.sport.coach.team.presenter.TeamEditPresenter;
import com.zenredor.sport.coach.team.view.ITeamEditView;
import com.zenredor.sport.personalcenter.CropImageActivity;
import com.zenredor.sport.util.ActionSheetDialogUtil;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.SuperGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity serves as its own click, radio-group and text-change listener, so each handler
 * updates the same fields the getters report.
 */
public class TeamEditActivity extends BaseActivity implements ITeamEditView, OnActionListener,
        SportCategoryFragment.OnInterestSaveListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        TextWatcher {

    @Bind(R.id.action_back)
    ImageView mBack;
    @Bind(R.id.team_thumb)
    ImageView mTeamLogo;
    @Bind(R.id.team_characteristic_grid)
    SuperGridView mTeamCharactGrid;
    @Bind(R.id.team_label_team_coach_grid)
    SuperGridView mTeamCoachGrid;
    @Bind(R.id.team_label_team_leader_grid)
    SuperGridView mTeamLeaderGrid;
    @Bind(R.id.city_grid)
    SuperGridView mTeamDistrictGrid;
    @Bind(R.id.grid_team_category)
    SuperGridView mTeamSportCategory;
    @Bind(R.id.team_introduce)
    EditText mTeamIntroduce;
    @Bind(R.id.sport_selected)
    TextView mTeamSelectedSport;
    @Bind(R.id.team_name)
    EditText mTeamName;
    @Bind(R.id.radio_group)
    RadioGroup mTeamJoinGroup;
    @Bind(R.id.team_join_need_agree)
    RadioButton mTeamNeedAgree;
    @Bind(R.id.team_join_need_none)
    RadioButton mTeamNoNeedAgree;
    @Bind(R.id.team_introduce_hint)
    TextView mTeamIntroduceHint;
    @Bind(R.id.btn_team_create)
    Button mBtnTeamCreate;

    @Bind(R.id.spinner_province)
    Spinner mSpinnerProvince;
    @Bind(R.id.spinner_city)
    Spinner mSpinnerCity;

    private ProvinceAdapter mProvinceAdapter;
    private SportCategoryAdapter mSportCategoryAdapter;
    private TeamEditPresenter mTeamEditPresenter;
    protected CityDataRegist selectCity;
    protected DistrictDataRegist selectDistrict;
    private int joinType = 1;//需要审核1，不需要审核2
    /**
     * Sport type id as a string; initData sets it from the team, and later a grid click or the
     * sport fragment's callback replaces it.
     */
    private String interestId = "";
    private TeamDetail mTeamDetail;
    /**
     * provinceId and cityId hold the current spinner choices. initData seeds them with the saved
     * ids, and initSpinner parses them with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException there.
     */
    private String provinceId = "";
    private String cityId = "";
    /**
     * Starts as the team's stored logo value and is replaced by setTeamThumbUrl; getTeamLogo
     * returns whatever is here.
     */
    private String teamLogoUrl = "";
    /**
     * The city that selectedCountryIds currently belongs to. A district click compares it with
     * cityId to decide whether the old picks must be cleared.
     */
    private String oldCityId = "";
    private StringBuilder selectedDistrictIds = new StringBuilder();
    @Override
    public void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public File getTeamLogoFile() {
        File file = null;
        try {
            file = new File(mUserHeadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public void setTeamThumbUrl(String url) {
        this.teamLogoUrl = url;
    }

    @Override
    public void showLoading(String msg) {
        showProgressDialog(msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_edit);
        ButterKnife.bind(this);
        mTeamDetail = (TeamDetail) getIntent().getSerializableExtra("teamDetail");
        mTeamEditPresenter = new TeamEditPresenter(this);

        mBack.setOnClickListener(this);
        mTeamLogo.setOnClickListener(this);
        mBtnTeamCreate.setOnClickListener(this);

        mTeamJoinGroup.setOnCheckedChangeListener(this);
        mTeamIntroduce.addTextChangedListener(this);

        mTeamIntroduceHint.setText(Util.getFormatString(this,String.valueOf(mTeamIntroduce.getText().length()),R.string.format_edit_num100));
        mTeamIntroduce.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        initData();
    }

    /**
     * Does nothing without a team detail, which leaves the form empty. Integer.valueOf on the join
     * type and the sport type throws if either is not numeric. The stored district ids go into
     * selectedCountryIds before initSpinner, so the first district grid shows them as selected.
     */
    private void initData() {
        if (mTeamDetail != null) {
            mTeamIntroduce.setText(mTeamDetail.getIntroduce());
            mTeamName.setText(mTeamDetail.getTeamName());
            Glide.with(getApplicationContext()).load(mTeamDetail.getLogoUrl()).placeholder(R.drawable.icon_default_team_head).into(mTeamLogo);
            interestId = mTeamDetail.getSportType();
            teamLogoUrl = mTeamDetail.getLogo();
            provinceId = mTeamDetail.getProvinceId();
            cityId = mTeamDetail.getCityId();
            // Matching oldCityId to cityId keeps the first district click in the team's own city
            // from wiping the loaded picks.
            oldCityId = cityId;
            joinType = Integer.valueOf(mTeamDetail.getJoinType());
            // setChecked also fires onCheckedChanged, which writes the same joinType back.
            if (joinType == 1) {
                mTeamNeedAgree.setChecked(true);
            } else {
                mTeamNoNeedAgree.setChecked(true);
            }
            mTeamSelectedSport.setText(mTeamDetail.getSportName());
            mSportCategoryAdapter = new SportCategoryAdapter(this);
            mSportCategoryAdapter.setSelectedId(Integer.valueOf(mTeamDetail.getSportType()));
            mTeamSportCategory.setAdapter(mSportCategoryAdapter);
            mTeamSportCategory.setOnItemClickListener(mTeamSportCategoryItemClickListener);
            mTeamEditPresenter.initSportType();
            // The stored ids must be comma-joined in the same form that indexOfId searches, for
            // example "12,34,".
            selectedCountryIds.append(mTeamDetail.getCountryIds());
            initSpinner();
        }
    }

    /**
     * Needs a non-empty list, because cityId is reset to the first city at once. Picking a city
     * stores its id and rebuilds the district grid from a copy of that city's children.
     */
    private void setSpinnerCity(final List<CityDataRegist> cityList) {
        CityAdapter mCityAdapter = new CityAdapter(this, cityList, R.layout.item_city2);
        mSpinnerCity.setAdapter(mCityAdapter);
        // Overwrites any earlier cityId, which is why initSpinner saves the value before this call
        // and restores it afterwards.
        cityId = String.valueOf(cityList.get(0).getId());
        mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityId = String.valueOf(cityList.get(position).getId());
                List<DistrictDataRegist> mDistrictList = new ArrayList<DistrictDataRegist>();
                mDistrictList.addAll(cityList.get(position).getChilds());
                setSpinnerDistrict(mDistrictList);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Stays 0 until the first province selection callback. That first callback only records
     * provinceId, so the city and district state loaded from the team is not rebuilt.
     */
    private int selectedFlag = 0;//判断是否是第一次初始化的flag
    /**
     * Needs a non-empty list. provinceId points at the first province until a selection callback
     * changes it.
     */
    private void setSpinnerProvince(final List<ProvinceDataRegist> provinceList) {
        mProvinceAdapter = new ProvinceAdapter(this, provinceList, R.layout.item_city2);
        provinceId = String.valueOf(provinceList.get(0).getId());
        mSpinnerProvince.setAdapter(mProvinceAdapter);
        mSpinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On every callback after the first, any stored district ids are dropped, because
                // they belong to a city of the previous province.
                if (selectedFlag == 1){
                    String oldProvinceId = provinceId;
                    String newProvinceId = String.valueOf(provinceList.get(position).getId());
                    String string = selectedCountryIds.toString();
                    //对于新的省份如果注册城市不同,请选择城市范围取消
                    if (selectedCountryIds.length() > 1){
                        selectedCountryIds.setLength(0);
                    }
                }
                if (selectedFlag == 0){
                    selectedFlag = 1;
                    provinceId = String.valueOf(provinceList.get(position).getId());
                    return;
                }
                // Rebuilds the city spinner for the new province and the district grid for its
                // first city; that province must have at least one city.
                provinceId = String.valueOf(provinceList.get(position).getId());
                List<CityDataRegist> mCityList = new ArrayList<CityDataRegist>();
                mCityList.addAll(provinceList.get(position).getChilds());

                setSpinnerCity(mCityList);
                List<DistrictDataRegist> mDistrictList = new ArrayList<DistrictDataRegist>();
                mDistrictList.addAll(mCityList.get(0).getChilds());

                setSpinnerDistrict(mDistrictList);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



    /**
     * Comma-terminated district ids, for example "12,34,". The district grid, the province
     * listener, the save check and getCountryIds all share this value.
     */
    protected StringBuilder selectedCountryIds = new StringBuilder();

    /**
     * Wrapping in commas makes only whole entries match. For "12,34,", the id "34" is searched as
     * ",34," in ",12,34,," and found at 3, while "4" gives -1. The added leading comma and the
     * comma that starts the match cancel out, so 3 is also where "34" starts in the unwrapped
     * string.
     */
    private int indexOfId(String id) {
        String ids = "," + selectedCountryIds + ",";
        return ids.indexOf("," + id + ",");
    }

    public void setSpinnerDistrict(final List<DistrictDataRegist> districtList) {
        for (int i = 0; i < districtList.size(); i++) {
            // Each district's mark is set from a search of the comma-joined id string, so an id
            // counts as chosen only when it appears there as a whole entry.
            if (indexOfId(String.valueOf(districtList.get(i).getId())) != -1) {
                districtList.get(i).setIsSelected(1);
            }else{
                districtList.get(i).setIsSelected(0);
            }
        }
        // A fresh adapter and click listener replace the old ones, and the listener keeps this
        // districtList.
        final DistrictAdapter mDistrictAdapter = new DistrictAdapter(this, districtList);
        mTeamDistrictGrid.setAdapter(mDistrictAdapter);
        mTeamDistrictGrid.setOnItemClickListener(new SuperGridView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayout parent, View view, int position) {

                DistrictDataRegist mDistrict = districtList.get(position);
                String areaId = String.valueOf(districtList.get(position).getId());
                int cityId = mDistrict.getPid();

                // When the city has changed since the last click, every mark is cleared and the id
                // string is emptied, so the picks always come from one city.
                if (!TeamEditActivity.this.cityId.equals(oldCityId)){
                    for (int i = 0; i < districtList.size(); i++) {
                        if (selectedCountryIds.indexOf(String.valueOf(districtList.get(i).getId())) != -1) {
                            districtList.get(i).setIsSelected(0);
                        }else{
                            districtList.get(i).setIsSelected(0);
                        }
                    }
                    selectedCountryIds.delete(0,selectedCountryIds.length());
                    oldCityId = TeamEditActivity.this.cityId;
                }

                // Appending the id plus a comma keeps the string comma-terminated, which indexOfId
                // and the delete below depend on.
                if (mDistrict.getIsSelected() == 0) {
                    selectedCountryIds.append(areaId + ",");
                    districtList.get(position).setIsSelected(1);
                } else {
                    // Removes the id together with its trailing comma, e.g. "12,34," minus "12"
                    // leaves "34,". Only a whole entry matches, so an id that is also a prefix
                    // of another stored id does not match that one.
                    selectedCountryIds.delete(indexOfId(areaId), indexOfId(areaId) + areaId.length() + 1);
                    districtList.get(position).setIsSelected(0);
                }
                mSelectedIds = selectedCountryIds.toString();
                mDistrictAdapter.notifyDataSetChanged();
            }
        });
    }

    private String mSelectedIds;

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void stopLoading() {
        dissmissProgressDialog();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public String getSportType() {
        return interestId;
    }


    @Override
    public String getCountryIds() {
        return selectedCountryIds.toString();
    }

    @Override
    public String getProvinceId() {
        return provinceId;
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    @Override
    public String getJoinType() {
        return String.valueOf(joinType);
    }

    @Override
    public String getTeamName() {
        return mTeamName.getText().toString().trim();
    }

    @Override
    public String getTeamIntroduce() {
        return mTeamIntroduce.getText().toString().trim();
    }

    @Override
    public String getTeamLogo() {
        return teamLogoUrl;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Loads the province tree, finds the index of the saved province (0 if absent), and maps ids
     * to indexes to pick that province's cities. The first province is used when no match is
     * found. The same map is then cleared and refilled with city ids to pick the district list.
     * The list must be non-empty at each level.
     */
    public void initSpinner() {
        provinceList = Util.getProvince(this);
        ArrayMap<Integer,Integer> mProMap = new ArrayMap<Integer,Integer>(provinceList.size());
        List<CityDataRegist> cityList = new ArrayList<CityDataRegist>();
        int p = 0;
        for (int i = 0; i < provinceList.size(); i++) {

            if(Integer.valueOf(provinceId) == provinceList.get(i).getId()){
                p = i;
            }
            mProMap.put(provinceList.get(i).getId(),i);

        }
        //查找当前省数组列表
        if (mProMap.containsKey(Integer.valueOf(provinceId))){
            int index = mProMap.get(Integer.valueOf(provinceId));
            cityList = provinceList.get(index).getChilds();

        }else{
            cityList = provinceList.get(0).getChilds();
        }

        setSpinnerProvince(provinceList);
        // Because selectedFlag is still 0, the first selection callback only records provinceId
        // and does not rebuild the city list chosen here.
        mSpinnerProvince.setSelection(p,true);
        // setSpinnerCity resets cityId to the first city, so the saved id is restored before it is
        // used to find the city position.
        String savedCityId = cityId;
        setSpinnerCity(cityList);
        cityId = savedCityId;
        mProMap.clear();
        int cityPos = 0;
        for (int i = 0; i < cityList.size(); i++) {

            if(Integer.valueOf(cityId) == cityList.get(i).getId()){
                cityPos = i;
            }
            mProMap.put(cityList.get(i).getId(),i);

        }
        mSpinnerCity.setSelection(cityPos,true);
        List<DistrictDataRegist> districtList ;
        if (mProMap.containsKey(Integer.valueOf(cityId))){
            int index = mProMap.get(Integer.valueOf(cityId));
            districtList = cityList.get(index).getChilds();
            setSpinnerDistrict(districtList);
        }else{
            districtList = cityList.get(0).getChilds();
            setSpinnerDistrict(districtList);
        }
        mProMap.clear();

    }
    private void initCityList() {
    }

    @Override
    public void onActionListener(Uri uri) {
        if (uri.toString().equals("com.zenredor.sport.back")) {
            popCurrentFragment();
        }
    }

    //省份列表
    private List<ProvinceDataRegist> provinceList;
    @Override
    public void OnInterestSaveListener(String sportInterest, String sportInterestID) {
        popCurrentFragment();
        mTeamSelectedSport.setText(sportInterest);
        interestId =   sportInterestID;
        for (int i = 0; i < 7; i ++){
            if (Integer.valueOf(sportInterestID) == mSportCategoryAdapter.getSportList().get(i).getIid()){
                SportInterest mSport = mSportCategoryAdapter.getSportList().get(i);
                if (mSport.getIs_select() == 0){
                    //取消之前选中
                    if (selectSportCategoryPositon != -1)
                        mSportCategoryAdapter.getSportList().get(selectSportCategoryPositon).setIs_select(0);
                    selectSportCategoryPositon = i;
                    mSportCategoryAdapter.getSportList().get(selectSportCategoryPositon).setIs_select(1);
                }
                mSportCategoryAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void updateSportType(List<SportInterest> mSportInterest) {
        mSportCategoryAdapter.addInterests(mSportInterest);
        selectSportCategoryPositon = mSportCategoryAdapter.getSelectedPosition();
    }

    /**
     * -1 means no sport is marked. Each handler clears the old mark before setting a new one, so
     * at most one entry has is_select 1.
     */
    private int selectSportCategoryPositon = -1;//选中的运动类型的positon

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.team_thumb:
                ActionSheetDialogUtil.ActionSheetTeamDialog(mContext, "8");
                break;
            case R.id.btn_team_create:

                if (mTeamDetail != null) {
                    if (selectedCountryIds == null || selectedCountryIds.length() < 1) {
                        showToast("请选择地区");
                    } else {
                        mTeamEditPresenter.updateTeam(ddhid,mTeamDetail.getTeamId());
                    }

                }
                break;
        }
    }

    /**
     * Clicking an unmarked cell moves the mark there, while clicking the marked cell leaves it in
     * place. In both cases the cell's name and id become the current sport. Position 7, the eighth
     * cell, also opens SportCategoryFragment, whose result arrives in OnInterestSaveListener.
     */
    private SuperGridView.OnItemClickListener mTeamSportCategoryItemClickListener = new SuperGridView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearLayout parent, View view, int position) {
            SportInterest mSport = mSportCategoryAdapter.getSportList().get(position);
            if (mSport.getIs_select() == 0){
                //取消之前选中
                if (selectSportCategoryPositon != -1)
                    mSportCategoryAdapter.getSportList().get(selectSportCategoryPositon).setIs_select(0);
                selectSportCategoryPositon = position;
                mSportCategoryAdapter.getSportList().get(selectSportCategoryPositon).setIs_select(1);
            }
            mSportCategoryAdapter.notifyDataSetChanged();

            mTeamSelectedSport.setText(mSportCategoryAdapter.getSportList().get(position).getIname());
            String id = String.valueOf(mSportCategoryAdapter.getSportList().get(position).getIid());
            interestId = String.valueOf(mSportCategoryAdapter.getSportList().get(position).getIid());
            if (position == 7) {
                switchToForgment(new SportCategoryFragment());
            }
        }
    };

    /**
     * Path of the picked logo image, set to Constant.TMPFILE in onActivityResult and read by
     * getTeamLogoFile.
     */
    private String mUserHeadUrl = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bimp.teamCharacterSelectBitmap.clear();
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is passed to the crop screen, which replies under code
        // 5001.
        if (requestCode == Constant.CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            if (Constant.whichOne.equals("CAMERA")) {
                Intent mIntent = new Intent(getBaseContext(), CropImageActivity.class);
                mIntent.putExtra("whichOne", "CAMERA");
                startActivityForResult(mIntent, 5001);
            }
        } else if (requestCode == 500 && resultCode == RESULT_CANCELED && intent != null) {
            // If decoding fails, nothing changes. Otherwise mUserHeadUrl is set before
            // uploadTeamThumb, so getTeamLogoFile already points at the new image during the
            // upload.
            Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE);
            if (bm != null) {
                mTeamLogo.setImageBitmap(bm);
                mUserHeadUrl = Constant.TMPFILE;
                mTeamEditPresenter.uploadTeamThumb(ddhid);
                // Drops the most recently added entry of the shared list once its image has been
                // taken as the logo.
                Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
            }
        } else if (requestCode == 5001 && resultCode == RESULT_OK && intent != null) {
            Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE);
            if (bm != null) {
                mTeamLogo.setImageBitmap(bm);
                mUserHeadUrl = Constant.TMPFILE;
                mTeamEditPresenter.uploadTeamThumb(ddhid);
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.team_join_need_agree) {
            joinType = 1;
        } else {
            joinType = 2;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
            mTeamIntroduceHint.setText(Util.getFormatString(this,String.valueOf(s.toString().length()),R.string.format_edit_num100));
    }
}
