/*
 * Runs the screen that creates a team. It gathers the name, introduction, notice, sport, join
 * rule, region, people and pictures from its widgets and serves them to a TeamCreatePresenter
 * through the ITeamCreateView getters. Clicks are sent to the presenter to create the team, upload
 * the logo and pictures, and fetch friends or sport types. Setters such as setInviteFriends,
 * setTeamThumbUrl, setTeamPictures and setGoupChatId store values handed in from outside. Picked
 * pictures and friends live in static collections on Bimp and Friends, which onDestroy empties.
 * onCreate must bind the views before initView, because initView and the spinner helpers configure
 * the bound widgets straight away.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.bean.CityDataRegist;
import com.zenredor.sport.bean.DistrictDataRegist;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.coach.team.adapter.CityAdapter;
import com.zenredor.sport.coach.team.adapter.DistrictAdapter;
import com.zenredor.sport.coach.team.adapter.ProvinceAdapter;
import com.zenredor.sport.coach.team.adapter.SportCategoryAdapter;
import com.zenredor.sport.coach.team.adapter.TeamCharacterGridAdapter;
import com.zenredor.sport.coach.team.adapter.TeamCoachesAdapter;
import com.zenredor.sport.coach.team.presenter.TeamCreatePresenter;
import com.zenredor.sport.coach.team.view.ITeamCreateView;
import com.zenredor.sport.dynamic.PublishBigImageActivity;
import com.zenredor.sport.personalcenter.CropImageActivity;
import com.zenredor.sport.personalcenter.FileUtil;
import com.zenredor.sport.util.ActionSheetDialogUtil;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Friends;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.SuperGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the back button, the logo and the create button. It
 * also receives callbacks from the sport-category fragment and from the action listener.
 */
public class TeamCreateActivity extends BaseActivity implements  ITeamCreateView,OnActionListener,
SportCategoryFragment.OnInterestSaveListener,View.OnClickListener{
    
	@Bind(R.id.action_back)
    ImageView mBack;
	@Bind(R.id.iv_more)
	ImageView mMore;
	@Bind(R.id.sport_selected)
	TextView mTeamSelectedSport;//选择的类型
	@Bind(R.id.city_grid)
	SuperGridView mTeamDistrictGrid;//所在区
	@Bind(R.id.team_thumb)
	ImageView mTeamThumb;//球队头像
	@Bind(R.id.team_name)
	EditText mTeamName;//球队名称
	@Bind(R.id.team_introduce)
	EditText mTeamIntroduce;//球队简介
	@Bind(R.id.team_notice)
	EditText mTeamNotice;//球队公告
	@Bind(R.id.team_introduce_hint)
	TextView mTeamIntroduceHint;//输入100内
	@Bind(R.id.team_notice_hint)
	TextView mTeamNoticeHint;//输入100内
	@Bind(R.id.btn_team_create)
	Button mBtnTeamCreate;//创建球队
	@Bind(R.id.btn_create_group_chat)
	CheckBox mTeamCreateGroupChat;//是否创建群聊
	@Bind(R.id.team_join_need_agree)
	RadioButton mTeamJoinNeedAgree;
	@Bind(R.id.team_join_need_none)
	RadioButton mTeamJoinNeedNone;
	@Bind(R.id.radio_group)
	RadioGroup mTeamJoinGroup;
	@Bind(R.id.team_characteristic_grid)
	SuperGridView mTeamCharactGrid;//球队风采
	@Bind(R.id.team_label_team_coach_grid)
	SuperGridView mTeamCoachGrid;//球队教练
	@Bind(R.id.team_label_team_leader_grid)
	SuperGridView mTeamLeaderGrid;//球队负责人
	@Bind(R.id.team_label_team_member_grid)
	SuperGridView mTeamMemberGrid;//球队成员
	@Bind(R.id.spinner_province)
	Spinner mSpinnerProvince;
	@Bind(R.id.spinner_city)
	Spinner mSpinnerCity;
	@Bind(R.id.grid_team_category)
	SuperGridView mTeamSportCategory;
	/**
	 * Static handle to the live instance. It is set in onCreate and set back to null in onDestroy.
	 */
	public static TeamCreateActivity mInstance;
	private ProvinceAdapter mProvinceAdapter;
	private List<ProvinceDataRegist> provinceList;
	private  TeamCoachesAdapter mCoachesAdapter;
	private TeamCoachesAdapter mLeadersAdapter;
	private TeamCoachesAdapter mMembersAdapter; 
	private SportCategoryAdapter mSportCategoryAdapter;
	private TeamCharacterGridAdapter mTeamCharacterAdapter;
	private List<ExpandListChild> mListCoaches = new ArrayList<ExpandListChild>();
	private List<ExpandListChild> mListLeaders = new ArrayList<ExpandListChild>();
	private List<ExpandListChild> mListMembers = new ArrayList<ExpandListChild>();
	private List<ImageItem> mLocalTempImages = new ArrayList<ImageItem>();
	private TeamCreatePresenter mTeamCreatePresenter;
	private String interestId = "";	
	/**
	 * Index in the sport grid of the single item marked selected, or -1 when none is. Both
	 * selection paths use it to unmark the old item before marking a new one.
	 */
	private int selectSportCategoryPositon = -1;
	private int selectDistrictPositon = -1;
	private String provinceId = "";
	private String cityId  = "";
	/**
	 * 1 when joining needs approval, 2 otherwise. getJoniType returns it as text.
	 */
	private int joinType = 1;
	/**
	 * Kept at -1 or 1 by the group-chat checkbox and returned by isCreateGroupChat.
	 */
	private int mIsTeamChat = -1;//-1 不需要创建群聊；1需要
	private int mTeamJoinType = 1;
	private String mTeamGroupChatId = "";
	private String mSportType = "";
	/**
	 * Comma-terminated district ids picked in the grid, for example "3,7,". mSelectedIds copies
	 * this text after each click and is what getCountryIds returns.
	 */
	private StringBuilder selectedId = new StringBuilder();	
	/**
	 * Comma-terminated friend ids for each role. setInviteFriends rebuilds them, and getCoaches,
	 * getTeamMembers and getTeamLeaders return them as they are.
	 */
	private StringBuilder mSelectedCoaches = new StringBuilder(); 
	private StringBuilder mSelectedMembers = new StringBuilder();
	private StringBuilder mSelectedLeaders = new StringBuilder();
	private String mSelectedIds;
	private List<DistrictDataRegist> mDistrictList = new ArrayList<DistrictDataRegist>();
	/**
	 * Local path of the chosen logo image, which getTeamThumb wraps in a File. mTeamLogoUrl
	 * instead holds whatever setTeamThumbUrl receives.
	 */
	private String mUserHeadUrl = "";
	private String mTeamLogoUrl = "";
	private String mTeamPictures = "";
	private ArrayMap<String, ImageItem> mSelectedImages = new ArrayMap<String, ImageItem>();
	private List<ImageItem> mTakeImageList = new ArrayList<ImageItem>();
	private List<ImageItem> mSelectedImageList = new ArrayList<ImageItem>();
	private boolean isTakePhoto = false;
	private boolean isTakeThumb = false;
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_team_create);
	        mInstance = this;
	        ButterKnife.bind(this);
	        // The presenter gets this activity as its view. It must exist before initView, which
	        // calls initSportType on it.
	        mTeamCreatePresenter = new TeamCreatePresenter(this);
	        initView();
	 }
	  
	private void initView(){
		mMore.setVisibility(View.GONE);
		mBack.setOnClickListener(this);
		// Snapshot of the chat groups known locally when the screen opens. getRecentGroups later
		// compares the group manager's list against it.
		mLocalGroups = HuanXinHelper.getInstance().getLocalAllGroups();
		mTeamThumb.setOnClickListener(this);
		mBtnTeamCreate.setOnClickListener(this);
		mTeamCreateGroupChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// While the account is stopped, the box is forced back to unchecked and a dialog
				// is shown. mIsTeamChat is changed only in the else branch.
				boolean flag = PreferenceUtil.isAccountStoped(TeamCreateActivity.this, account);
				 if (flag) {
					 mTeamCreateGroupChat.setChecked(false); 
					 showConrimDialog(getString(R.string.dialog_title_account_stoped));
				 } else {	
					 if (isChecked) {
							mIsTeamChat = 1;
						}else {
							mIsTeamChat = -1;
						}
				}
				
			}
		});
		//球队入群设置
		mTeamJoinGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the agree button, including the none button, counts as
				// join type 2.
				if (checkedId == R.id.team_join_need_agree) {
					joinType = 1;
				}else {
					joinType = 2;
				}
			}
		});
		initSpinner();
       //文字提示
        mTeamIntroduce.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Refreshes the counter with the current length. For example, 37 characters fills
				// the format string with "37".
				mTeamIntroduceHint.setText(Util.getFormatString(TeamCreateActivity.this, String.valueOf(s.length()), R.string.format_edit_num100));
			}
		});
        mTeamNotice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mTeamNoticeHint.setText(Util.getFormatString(TeamCreateActivity.this, String.valueOf(s.length()), R.string.format_edit_num100));
			}
		});
        mSportCategoryAdapter = new SportCategoryAdapter(this);
        mTeamSportCategory.setAdapter(mSportCategoryAdapter);
        mTeamSportCategory.setOnItemClickListener(mTeamSportCategoryItemClickListener);
        // Items for this grid are added only through updateSportType, so the grid stays empty
        // until that is called.
        mTeamCreatePresenter.initSportType();
        //球队风采
        mTeamCharacterAdapter = new TeamCharacterGridAdapter(this, Bimp.tempSelectBitmap);
        mTeamCharactGrid.setAdapter(mTeamCharacterAdapter);
        mTeamCharacterAdapter.update();
        mTeamCharactGrid.setOnItemClickListener(mTeamCharactItemClickListener);
        //球队教练
        mCoachesAdapter = new TeamCoachesAdapter(this, mListCoaches);
        mTeamCoachGrid.setAdapter(mCoachesAdapter);
        mTeamCoachGrid.setOnItemClickListener(mTeamCoachItemClickListener);
        //球队负责人
        mLeadersAdapter = new TeamCoachesAdapter(this, mListLeaders);
        mTeamLeaderGrid.setAdapter(mLeadersAdapter);
        mTeamLeaderGrid.setOnItemClickListener(mTeamLeaderItemClickListener);
        //球队成员
        mMembersAdapter = new TeamCoachesAdapter(this,mListMembers);
        mTeamMemberGrid.setAdapter(mMembersAdapter);
        mTeamMemberGrid.setOnItemClickListener(mTeamMemberItemClickListener);
	}

	/**
	 * 球队风采
	 */
	private SuperGridView.OnItemClickListener mTeamCharactItemClickListener = new SuperGridView.OnItemClickListener() {
		
		@Override
		public void onItemClick(LinearLayout parent, View view, int position) {
			//最后一格为添加图片，其余查看大图
			if (position == Bimp.teamCharacterSelectBitmap.size()) {
					ActionSheetDialogUtil.ActionSheetTeamDialog2(mContext, "9", 111);
			}else {
				Intent intent = new Intent(mContext, PublishBigImageActivity.class);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		}
	};
	private SuperGridView.OnItemClickListener mTeamCoachItemClickListener = new SuperGridView.OnItemClickListener() {
		
		@Override
		public void onItemClick(LinearLayout parent, View view, int position) {
			//球队教练
			if (position == 0) {
				mTeamCreatePresenter.getFriends(1);
			}
		}
	};
	   private SuperGridView.OnItemClickListener mTeamSportCategoryItemClickListener = new SuperGridView.OnItemClickListener() {
			
			@Override
			public void onItemClick(LinearLayout parent, View view, int position) {
				// The cell at position 7 also asks the presenter for the full category list. The
				// selection code below still runs for that cell.
				if (position == 7) {
					mTeamCreatePresenter.getSportsCatetory();
				}
				 SportInterest mSport = mSportCategoryAdapter.getSportList().get(position);
				 // This keeps one selection. If item 2 is selected and item 4 is clicked, item 2
				 // is set to 0, item 4 to 1, and the index becomes 4. Clicking the item that is
				 // already selected leaves it selected, while the label and interestId are still
				 // set from it.
				 if(mSport.getIs_select() == 0){
						if(selectSportCategoryPositon != -1){
							mSportCategoryAdapter.getSportList().get(selectSportCategoryPositon).setIs_select(0);
						}
						selectSportCategoryPositon = position;
						mSportCategoryAdapter.getSportList().get(selectSportCategoryPositon).setIs_select(1);
					}
				mSportCategoryAdapter.notifyDataSetChanged();
				mTeamSelectedSport.setText(mSportCategoryAdapter.getSportList().get(position).getIname());
				String type = String.valueOf(mSportCategoryAdapter.getSportList().get(position).getIid());
				interestId = String.valueOf(mSportCategoryAdapter.getSportList().get(position).getIid());
			}
		};
	private SuperGridView.OnItemClickListener mTeamMemberItemClickListener = new SuperGridView.OnItemClickListener() {
		
		@Override
		public void onItemClick(LinearLayout parent, View view, int position) {
			//球队成员
			if (position == 0) {
				mTeamCreatePresenter.getFriends(3);
			}
		}
	};
	 private SuperGridView.OnItemClickListener mTeamLeaderItemClickListener = new SuperGridView.OnItemClickListener() {
			
			@Override
			public void onItemClick(LinearLayout parent, View view, int position) {
				//球队负责人
				if (position == 0) {
					mTeamCreatePresenter.getFriends(2);
				}
			}
		};
	
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Request 500 refreshes the picture grid and uploads it on success. When request 500 is
	// cancelled, the temp file, if it decodes, is used as the logo instead.
	if (requestCode == 500 && resultCode == RESULT_OK) {
		mTeamCharacterAdapter.update();
		mTeamCreatePresenter.uploadTeamPicture(ddhid);
	}else if (requestCode == 500 && resultCode == RESULT_CANCELED) {
			Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE);
			if (bm != null) {
				mTeamThumb.setImageBitmap(bm);
				mUserHeadUrl = Constant.TMPFILE;
				// getTeamThumb turns the path stored just above into the File sent with this
				// upload.
				mTeamCreatePresenter.uploadTeamThumb(ddhid);
				
				Bimp.tempSelectBitmap.clear();
			}
	}else if (requestCode == Constant.CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
		// A camera shot meant for the logo goes through cropping first, under request 5001. That
		// result comes back to the 5001 branch below.
		if(Constant.whichOne.equals("CAMERA")){
			Intent mIntent = new Intent(getBaseContext(), CropImageActivity.class);
			mIntent.putExtra("whichOne", "CAMERA");
			startActivityForResult(mIntent, 5001);
		}
		else 
		{
			// Pictures are only added while fewer than 6 are already in tempSelectBitmap.
			if(Bimp.tempSelectBitmap.size() < 6)
			{
				 // The first decode reads only the bounds and allocates no pixels. The second
				 // decode subsamples, and the decoder may round 10 down to 8. A 4000×3000 photo
				 // then loads at about 500×375 before being written back to the same temp file.
				 BitmapFactory.Options options = new BitmapFactory.Options();  
				 options.inJustDecodeBounds = true;  
				 BitmapFactory.decodeFile(Constant.TMPFILE, options); 
				 options.inSampleSize = 10;  
				 options.inJustDecodeBounds = false;  
				 Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE, options); 
				 FileUtil.writeImage(bm, Constant.TMPFILE, 100);
				 ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(Constant.TMPFILE);
					mSelectedImageList.add(takePhoto);
					mTeamCharacterAdapter.update();
					mTeamCreatePresenter.uploadTeamPicture(ddhid);
			}
		}
	
	}else if(requestCode == 111 && resultCode == RESULT_OK){
		// Photos from the team-picture sheet (request 111) are scaled the same way. They are then
		// added to the static map that getTeamFace reads.
		isTakePhoto = true;
		BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;  
		 BitmapFactory.decodeFile(Constant.TMPFILE, options); 
		 options.inSampleSize = 10;  
		 options.inJustDecodeBounds = false;  
		 Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE, options); 
		ImageItem takePhoto = new ImageItem();
		takePhoto.setBitmap(bm);
		// The current time in milliseconds is the map key, so two photos taken in the same
		// millisecond would share a key and the later one would replace the earlier.
		takePhoto.setImageId(String.valueOf(System.currentTimeMillis()));
		takePhoto.setImagePath(Constant.TMPFILE);
		Bimp.teamCharacterSelectBitmap.put(takePhoto.imageId, takePhoto);
		mTeamCharacterAdapter.update();
		mTeamCreatePresenter.uploadTeamPicture(ddhid);
	}else if (requestCode == 10001 && resultCode == RESULT_OK) {
		// Results for request 10001 are handed to the presenter unchanged.
		mTeamCreatePresenter.onActivityForResult(requestCode, resultCode, data);
	}else if(requestCode == 5000 && resultCode == RESULT_CANCELED && intent != null){//上传球队头像
		Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE);
		if (bm != null) {
			mTeamThumb.setImageBitmap(bm);
			mUserHeadUrl = Constant.TMPFILE;
			mTeamCreatePresenter.uploadTeamThumb(ddhid);
			
			Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size()-1);
		}
	}else if(requestCode == 5001 && resultCode == RESULT_OK && intent != null){//上传球队头像
		Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE);
		if (bm != null) {
			mTeamThumb.setImageBitmap(bm);
			mUserHeadUrl = Constant.TMPFILE;
			mTeamCreatePresenter.uploadTeamThumb(ddhid);
			
			Bimp.tempSelectBitmap.clear();
		}
	}
}
	
	@Override
	protected void onDestroy() {
		// The Bimp and Friends collections are static and outlive the activity. Clearing them here
		// means the next instance starts with no picked pictures or friends.
		mInstance = null;
		Friends.mFriendLists.clear();
		mTakeImageList.clear();
		Friends.mSelectedMembers.clear();
		Bimp.oneSelectBitmap.clear();
		Bimp.tempSelectBitmap.clear();
		Bimp.teamCharacterSelectBitmap.clear();
		super.onDestroy();
	}
	@Override
	public void onUploadTeamPictureFailed() {
		
	}

	@Override
	public void getFriends() {
		
	}

	@Override
	public String getCoaches() {
		return mSelectedCoaches.toString();
	}

	/**
	 * 设置教练，负责人，成员
	 * 1 教练；2 负责人3 成员
	 */
	@Override
	public void setInviteFriends(List<ExpandListChild> mList,int type) {
		// Replaces the role list with the picker's result. The id string is rebuilt, and ids are
		// appended as "id," unless already present.
		ExpandListChild mChild;
		switch (type) {
		case 1:
			mListCoaches.clear();
			mListCoaches.addAll(mList);
			mCoachesAdapter.notifyDataSetChanged();
			mSelectedCoaches.setLength(0);
			// Example: friend ids 5, 15, 5 give ",5," then ",5,15,", and the final 5 is skipped
			// because ",5," is already there, leaving "5,15,".
			for(int i = 0;i < mListCoaches.size();i++){
				mChild = mListCoaches.get(i);
				// The indexOf test matches whole comma-delimited ids only.
				if (("," + mSelectedCoaches).indexOf("," + mChild.getFriendId() + ",") == -1) {
					mSelectedCoaches.append(mChild.getFriendId() + ",");
				}
			}
			break;
		case 2:
			mListLeaders.clear();
			mListLeaders.addAll(mList);
			mLeadersAdapter.notifyDataSetChanged();
			mSelectedLeaders.setLength(0);
			for(int i = 0;i < mListLeaders.size();i++){
				mChild = mListLeaders.get(i);
				if (("," + mSelectedLeaders).indexOf("," + mChild.getFriendId() + ",") == -1) {
					mSelectedLeaders.append(mChild.getFriendId() + ",");
				}
			}
			break;
		case 3:
			mListMembers.clear();
			mListMembers.addAll(mList);
			mMembersAdapter.notifyDataSetChanged();
			mSelectedMembers.setLength(0);
			for(int i = 0;i < mListMembers.size();i++){
				mChild = mListMembers.get(i);
				if (("," + mSelectedMembers).indexOf("," + mChild.getFriendId() + ",") == -1) {
					mSelectedMembers.append(mChild.getFriendId() + ",");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public String getTeamIntroduce() {
		return Util.replaceBlank(mTeamIntroduce.getText().toString().trim());
	}

	@Override
	public String getTeamNotice() {
		return Util.replaceBlank(mTeamNotice.getText().toString().trim());
	}

	@Override
	public boolean getIsAuthrised() {
		return false;
	}

	@Override
	public String getTeamName() {
		return Util.replaceBlank(mTeamName.getText().toString().trim());
	}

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
	public Context getContext() {
		return this;
	}
	@Override
	public List<File> getTeamFace() {
		// Clears the grid's backing list, then returns one File per entry in
		// Bimp.teamCharacterSelectBitmap, in that map's iteration order. setTeamPictures refills
		// the list from the same map.
		List<File> mSelectedFiles = new ArrayList<File>();
		Bimp.tempSelectBitmap.clear();
			for(Map.Entry<String, ImageItem> entry : Bimp.teamCharacterSelectBitmap.entrySet()){
				File mFile = new File(entry.getValue().getImagePath());
				mSelectedFiles.add(mFile);
			}
		return mSelectedFiles;
	}

	@Override
	public List<DistrictDataRegist> getDistricts() {
		return mDistrictList;
	}
	@Override
	public File getTeamThumb() {
		File file = null;
		try {
				// The File is only a wrapper around mUserHeadUrl. The code does not check that the
				// file exists.
				file = new File(mUserHeadUrl);
				return file;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	
	
	public  void setSpinnerProvince(final List<ProvinceDataRegist> provinceList){
		mProvinceAdapter = new ProvinceAdapter(this, provinceList, R.layout.item_city2);
		// Preselects the first province's id so getProvinceId has a value before the user touches
		// the spinner. An empty list makes get(0) throw.
		provinceId = String.valueOf(provinceList.get(0).getId());
		mSpinnerProvince.setAdapter(mProvinceAdapter);
		mSpinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Picking a province rebuilds the city spinner, which resets cityId to its first
				// city, and shows the first city's districts. Spinner also reports its initial
				// selection once it is laid out, so this also runs for position 0.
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
	
	public void update()
	{
		mTeamCharacterAdapter.update();
	}
	
	public  void setSpinnerCity(final List<CityDataRegist> cityList){
		CityAdapter mCityAdapter = new CityAdapter(this, cityList, R.layout.item_city2);
		mSpinnerCity.setAdapter(mCityAdapter);
		// Defaults to the first city, as setSpinnerProvince does for provinces.
		cityId = String.valueOf(cityList.get(0).getId());
		mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Changing city clears the picked district ids. setSpinnerDistrict then resets
				// mSelectedIds and every district's selected flag, so the text and the grid agree
				// again.
				selectedId.delete(0, selectedId.length());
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

	@Override
	public void updateSportType(List<SportInterest> sportInterests) {
		mSportCategoryAdapter.addInterests(sportInterests);
	}

	@Override
	public void onActionListener(Uri uri) {
		if(uri.toString().equals("com.zenredor.sport.back")){
			popCurrentFragment();
		}
	}

	@Override
	public void OnInterestSaveListener(String sportInterest, String sportInterestID) {
		popCurrentFragment();
		mTeamSelectedSport.setText(sportInterest);
		SportInterest mSport;
		// Only indices 0–6 are checked, so the adapter must hold at least 7 items. Integer.valueOf
		// throws on a non-numeric id. If no item matches, the grid mark stays as it was, but
		// interestId still takes the new id.
		for(int i  = 0; i < 7;i++){
			if(Integer.valueOf(sportInterestID).intValue() == mSportCategoryAdapter.getSportList().get(i).getIid()){
				mSport = mSportCategoryAdapter.getSportList().get(i);
				if(mSport.getIs_select() == 0){
						if(selectSportCategoryPositon != -1){
							mSportCategoryAdapter.getSportList().get(selectSportCategoryPositon).setIs_select(0);
						}
						selectSportCategoryPositon = i;
						mSportCategoryAdapter.getSportList().get(selectSportCategoryPositon).setIs_select(1);
					}
				mSportCategoryAdapter.notifyDataSetChanged();
			}
		}
		interestId =sportInterestID;
	}
	public void setSpinnerDistrict(final List<DistrictDataRegist> districtList){
		// Every district starts unselected, which matches mSelectedIds being emptied below.
		for(int i = 0; i < districtList.size();i++){
			districtList.get(i).setIsSelected(0);
		}
		mSelectedIds = "";
		final DistrictAdapter mDistrictAdapter = new DistrictAdapter(this, districtList);
		mTeamDistrictGrid.setAdapter(mDistrictAdapter);
		mTeamDistrictGrid.setOnItemClickListener(new SuperGridView.OnItemClickListener() {
			
			@Override
			public void onItemClick(LinearLayout parent, View view, int position) {
				DistrictDataRegist mDistrict = districtList.get(position);
				String areaId = String.valueOf(districtList.get(position).getId());
				// A tap toggles the district. Picking ids 12 then 2 builds "12,2,", and tapping 12
				// again removes its entry.
				if (mDistrict.getIsSelected() == 0) {
					selectedId.append(areaId+",");
					districtList.get(position).setIsSelected(1);
				}else {
					int i = ("," + selectedId).indexOf("," + areaId + ",");
					// Deletes the id and its trailing comma. It matches only a whole
					// comma-delimited id, so removing "2" from "12,2," strikes the right entry.
					selectedId.delete(i, i+areaId.length()+1);
					String str = selectedId.toString();
					districtList.get(position).setIsSelected(0);
				}
				mSelectedIds = selectedId.toString();
				mDistrictAdapter.notifyDataSetChanged();
			}
		});
	}
	
	public void initSpinner(){
		// Starts from the first province and its first city, so the region ids and the district
		// grid are filled before any user choice. Util.getProvince must return at least one
		// province with at least one city.
		provinceList = Util.getProvince(this);
		List<CityDataRegist> cityList = provinceList.get(0).getChilds();
		List<DistrictDataRegist> districtList = cityList.get(0).getChilds();
		setSpinnerProvince(provinceList);
		setSpinnerCity(cityList);
		setSpinnerDistrict(districtList);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_back:
			finish();
			break;
		case R.id.team_thumb:
			ActionSheetDialogUtil.ActionSheetTeamDialog(mContext, "8");
			break;
		case R.id.btn_team_create:
			// The presenter pulls every field it needs through the getters below.
			mTeamCreatePresenter.createTeam(ddhid);
			break;
		default:
			break;
		}
	}
	@Override
	public void setTeamThumbUrl(String url) {
		mTeamLogoUrl = url;
	}
	@Override
	public void showLoading(String msg) {
		showProgressDialog(msg);
	}
	@Override
	public void setTeamPictures(String urls) {
		mTeamPictures = urls;
		File mFile;
		// Appends each saved picture to the grid's backing list without clearing it first. That
		// list is emptied in getTeamFace, onDestroy and some result branches.
		for(Map.Entry<String, ImageItem> entry : Bimp.teamCharacterSelectBitmap.entrySet()){
			mFile = new File(entry.getValue().getImagePath());
			Bimp.tempSelectBitmap.add(entry.getValue());
		}
		
		mTeamCharacterAdapter.notifyDataSetChanged();
		mTeamCharacterAdapter.update();
	}
	@Override
	public String getTeamPictures() {
		return mTeamPictures;
	}
	@Override
	public String getSportType() {
		return interestId;
	}
	@Override
	public String getJoniType() {
		return String.valueOf(joinType);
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
	public String getCountryIds() {
		return mSelectedIds;
	}
	@Override
	public String getTeamChatId() {
		return mTeamGroupChatId;
	}
	@Override
	public String getTeamLeaders() {
		return mSelectedLeaders.toString();
	}
	@Override
	public String getTeamMembers() {
		return mSelectedMembers.toString();
	}
	@Override
	public int isCreateGroupChat() {
		return mIsTeamChat;
	}
	@Override
	public String getTeamLogo() {
		return mTeamLogoUrl;
	}
	@Override
	public void finishActivity() {
		finish();
	}
	
	private Map<String, EMGroup> mLocalGroups = new HashMap<String, EMGroup>();
	@Override
	public Map<String, EMGroup> getLocalGroups() {
		return null;
	}
	@Override
	public void setGoupChatId(String groupId) {
		mTeamGroupChatId = groupId;
	}
	/**
	 * 返回第一个不在本地群组缓存中的群组
	 */
	@Override
	public EMGroup getRecentGroups() {
		 // Returns the first group, in the manager's order, whose id was not in the snapshot taken
		 // in initView, or null if every group was already there.
		 List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
		 for(int i = 0; i < grouplist.size();i++){
			if(!mLocalGroups.containsKey(grouplist.get(i).getGroupId())){
				return grouplist.get(i);
			}
		}
		 return null;
	}
}
