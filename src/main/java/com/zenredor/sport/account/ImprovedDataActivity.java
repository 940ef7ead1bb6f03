/*
 * Collects a profile (head picture, nickname, sex, birthday, area and sport interests), submits
 * it, and then logs the account in without a password. onCreate reads ddhid, account and whichFrom
 * from the intent, sets up the birthday and area popups, and calls initView, which fetches the
 * interest list; when whichFrom is 3, the locally stored LoginBean pre-fills the form. Submitting
 * chains uploadHeadPic, an optional picture upload, completeUserInfo and then noPassLogin, each
 * started from the previous request's success callback. A picked picture travels through the
 * shared Bimp.tempSelectBitmap list: onActivityResult fills it after camera and crop, onResume and
 * submission read it, and onDestroy clears it.
 */
package com.zenredor.sport.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.DataBaseConfig;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.bean.LoginBean;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.personalcenter.AreaPopupWindow;
import com.zenredor.sport.personalcenter.BirthdayPopupWindow;
import com.zenredor.sport.personalcenter.CropImageActivity;
import com.zenredor.sport.util.ActionSheetDialogUtil;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.GlideRoundTransform;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the listener for both popups, so birthday and area choices
 * arrive back here through the three save callbacks.
 */
public class ImprovedDataActivity extends BaseActivity implements View.OnClickListener, BirthdayPopupWindow.SaveBirthdayListener, AreaPopupWindow.SaveAreaListener {
    
    private View                   view;
    private ImageView              riv_head;
    private TextView               tv_title, tv_birthday, tv_area, tv_info;
    private ImageView              iv_male, iv_female;
    private GridView               gv_sport;
    private EditText               et_nickname;
    private Button                 btn_login;
    /**
     * sex is 1 for male and 0 for female, as set in onClick and initUserData. whichFrom is only
     * acted on for 1 and 3; any other value skips validation and makes the back button do nothing.
     */
    private int                    sex             = 1, whichFrom;
    public String                  account;
    /**
     * The area ids start as empty strings, so a user who never picks an area submits empty ids.
     * The ids are replaced by saveAreaListener or by the stored LoginBean.
     */
    private String                 area            = "", ddhid, version, provinceId = "", cityId = "", countryId = "";
    /**
     * userheadUrl is the stored photo URL, filled only by initUserData. It is resubmitted when no
     * new picture was picked.
     */
    private String                 birthday, interestID = "", interest, userheadUrl;
    private List<SportInterest>    sportInterestList;
    private ImprovedDataAdapter    mImprovedDataAdapter;
    private LoginService           mServiceLogin;
    private LoginShortcutManager   mLoginShortcutManager;
    /**
     * The province list is loaded once in onCreate and handed to the area popup.
     */
    private List<ProvinceDataRegist> mProvinceDataRegist;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The inflated root is kept in a field because the birthday popup is initialised with it.
        view = getLayoutInflater().inflate(R.layout.activity_improvedata, null);
        setContentView(view);
        
        // The manager must exist before initView, which uses it for the interest request.
        mLoginShortcutManager = new LoginShortcutManager(this);
        ddhid = intent.getStringExtra("ddhid");
        account = intent.getStringExtra("account");
        // Defaults to 0 when the extra is absent, which matches neither the 1 nor the 3 branch
        // used elsewhere.
        whichFrom = intent.getIntExtra("whichFrom", 0);
        // Runs after whichFrom is read, because the hint text depends on it, and before initView,
        // which needs gv_sport.
        findViewById();
        
        // 生日选择
        BirthdayPopupWindow.getInstance().initPopupWindow(mContext, view);
        // The popups are singletons, so each onCreate rebinds them to this activity's context and
        // listener.
        BirthdayPopupWindow.getInstance().setSaveBirthdayListener(this);
        // 地区选择
        mProvinceDataRegist = Util.getProvince(mContext);
        // The popup is given tv_area together with the province list; chosen text also reaches
        // tv_area through saveCityListener.
        AreaPopupWindow.getInstance().initPopupWindow(mContext, mProvinceDataRegist, tv_area, 2);
        AreaPopupWindow.getInstance().setSaveAreaListener(this);
        // Starts the interest request last, once every view and popup is ready.
        initView();
    }
    
    /**
     * This no-argument overload does not replace Activity.findViewById(int), so the calls with an
     * id inside it still resolve to the framework lookup.
     */
    private void findViewById() {
        findViewById(R.id.rl_action_back).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_male).setOnClickListener(this);
        findViewById(R.id.rl_female).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);
        // The shared title bar's done button has no use on this screen.
        findViewById(R.id.tv_done).setVisibility(View.GONE);
        
        tv_info = (TextView) findViewById(R.id.tv_info);
        // Only the complete-your-profile entry (whichFrom 3) shows the note that the profile must
        // be finished before sport social features can be used.
        if (whichFrom == 3) {
            tv_info.setText("只有完善信息，才能使用运动交友");
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("完善信息");
        
        riv_head = (ImageView) findViewById(R.id.riv_head);
        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday_value);
        tv_area = (TextView) findViewById(R.id.tv_area_value);
        gv_sport = (GridView) findViewById(R.id.gv_sport);
        et_nickname = (EditText) findViewById(R.id.tv_nickname_value);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        
    }
    
    /**
     * Pre-fills the form from the first LoginBean in the local database. It needs
     * sportInterestList and mImprovedDataAdapter to exist, which is why it is only called from the
     * interest request's success callback.
     */
    private void initUserData(List<SportInterest> sportInterestList) {
        List<LoginBean> bean = LiteOrmInstance.getSingleInstance().query(LoginBean.class);
        // With an empty table, every field keeps its default.
        if (bean.size() != 0) {
            LoginBean loginBean = bean.get(0);
            userheadUrl = PreferenceUtil.getPhotoUrl(mContext, account);
            // isHead means a real head picture exists: the URL must be non-empty and its last path
            // segment must not be headerimg.jpg. For example, .../u/42.jpg sets it, while
            // .../headerimg.jpg or an empty URL leaves it false.
            String[] userhead = userheadUrl.split("/");
            if (!TextUtils.isEmpty(userheadUrl) && !userhead[userhead.length - 1].equals("headerimg.jpg")) {
                isHead = true;
            }
            Logger.e("用户信息初始化","userheadUrl："+userheadUrl);
            // Glide uses the application context and rounds the corners with a radius of 6.
            Glide.with(mContext.getApplicationContext())
            .load(userheadUrl)
            .transform(new GlideRoundTransform(mContext.getApplicationContext(), 6))
            .into(riv_head);
            String nickname = loginBean.getNick_name();
            et_nickname.setText(nickname);
            // Only 0 swaps the sex icons; any other value leaves the icons as laid out.
            sex = Integer.parseInt(loginBean.getSex());
            if (sex == 0) {
                iv_female.setImageResource(R.drawable.icon_sex_improvedata_selected);
                iv_male.setImageResource(R.drawable.icon_sex_improvedata_unselect);
            }
            birthday = loginBean.getBirthday();
            tv_birthday.setText(birthday);
            // Builds "province-city-county" only when a province name is stored; otherwise the
            // area text stays blank.
            if (!TextUtils.isEmpty(loginBean.getProvinceName())) {
                area = loginBean.getProvinceName();
                area = area + "-" + loginBean.getCityName();
                area = area + "-" + loginBean.getCountryName();
                tv_area.setText(area);
            }
            // The ids are copied as strings even when no province name was stored, so they are
            // resubmitted unchanged.
            provinceId = loginBean.getProvinceId() + "";
            cityId = loginBean.getCityId() + "";
            countryId = loginBean.getCountryId() + "";
            List<SportInterest> interests = loginBean.getInterests();
            // Seeding num_select with the stored count lets validate pass without the user
            // re-selecting interests.
            num_select = interests.size();
            if (interests.size() != 0) {
                // Marks each grid interest whose iid, as text, equals a stored interest id; for
                // example, iid 5 matches id "5". This is a nested scan over both lists.
                for (int i = 0; i < sportInterestList.size(); i++) {
                    for (int j = 0; j < interests.size(); j++) {
                        if ((sportInterestList.get(i).getIid() + "").equals(interests.get(j).getId())) {
                            sportInterestList.get(i).setIs_select(1);
                        }
                    }
                }
                // Redraws the grid so the restored selections show.
                mImprovedDataAdapter.notifyDataSetChanged();
            }
        }
    }
    
    private void initView() {
        // The grid's adapter is set only in this success callback, so the grid has no items, and
        // so cannot be clicked, until the list has arrived.
        mLoginShortcutManager.getInterestList(UrlDataUtil.InterestList_path, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String s = new String(responseBody);
                Logger.e("onSuccess", s);
                try {
                    JSONObject jObject = new JSONObject(s);
                    // "0000" is the success code; any other code shows the server's msg.
                    if (jObject.getString("code").equals("0000")) {
                        final JSONArray array = jObject.getJSONArray("data");
                        sportInterestList = JSON.parseArray(array.toString(), SportInterest.class);
                        mImprovedDataAdapter = new ImprovedDataAdapter(mContext, sportInterestList, R.layout.item_sportinterest_gridview_new);
                        gv_sport.setAdapter(mImprovedDataAdapter);
                        // Only the complete-your-profile entry pre-fills from stored data.
                        if (whichFrom == 3) {
                            initUserData(sportInterestList);
                        }
                    } else {
                        ToastUtil.show(mContext, jObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            // On failure the grid stays empty and nothing is shown to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        
        gv_sport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Flips is_select between 0 and 1 and keeps num_select in step, because validate
                // relies on that count.
                if (sportInterestList.get(position).getIs_select() == 0) {
                    sportInterestList.get(position).setIs_select(1);
                    num_select++;
                } else {
                    sportInterestList.get(position).setIs_select(0);
                    num_select--;
                }
                mImprovedDataAdapter.notifyDataSetChanged();
            }
            
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Submits the whole profile, not just the picture.
                uploadHeadPic();
                
                break;
            case R.id.rl_head:
                // "4" selects the head-image variant of the action sheet; its camera result comes
                // back through onActivityResult under Constant.CAMERA_REQUESTCODE.
                ActionSheetDialogUtil.ActionSheetDialog(mContext, "4");
                break;
            case R.id.rl_male:
                // The two icons are swapped together so that exactly one sex shows as selected.
                iv_male.setImageResource(R.drawable.icon_sex_improvedata_selected);
                iv_female.setImageResource(R.drawable.icon_sex_improvedata_unselect);
                sex = 1;
                break;
            case R.id.rl_female:
                iv_female.setImageResource(R.drawable.icon_sex_improvedata_selected);
                iv_male.setImageResource(R.drawable.icon_sex_improvedata_unselect);
                sex = 0;
                break;
            case R.id.rl_birthday:
                BirthdayPopupWindow.getInstance().showPopupWindow();
                break;
            case R.id.rl_area:
                AreaPopupWindow.getInstance().showPopupWindow();
                break;
            
            case R.id.rl_action_back:
                // From whichFrom 1, back submits the profile without validation; from 3 it just
                // closes; from any other value it does nothing.
                if (whichFrom == 1) {
                    uploadHeadPic();
                } else if(whichFrom == 3){
                    finish();
                }
                
                break;
            
            default:
                break;
        }
        
    }
    
    /**
     * Runs the full submission. Birthday is re-read from its TextView, the popup's only output.
     * The local area shadows the field and is used only for validation.
     */
    private void uploadHeadPic() {
        String nickname = et_nickname.getText().toString().trim();
        birthday = tv_birthday.getText().toString().trim();
        String area = tv_area.getText().toString().trim();
        if (whichFrom == 3) {
            boolean flag = validate(nickname, birthday, area);
            if (!flag) {
                return;
            }
        }
        // Disabled to stop repeat submissions. The server-error and failure branches of the later
        // requests turn it back on.
        btn_login.setClickable(false);
        mServiceLogin = new LoginService(mContext);
        
        // A picked picture is the newest entry at index 0. The server's relative_url from the
        // upload reply becomes the head URL for completeUserInfo.
        if (Bimp.tempSelectBitmap.size() != 0) {
            showProgressDialog(getString(R.string.dialog_title_uploadpic), false);
            uploadimg(Bimp.tempSelectBitmap.get(0).getImagePath());
            mServiceLogin.uploadHeadPic_noSaveDB(ddhid, "", new OnRequestSuccessListener() {
                
                @Override
                public void onRequestSuccess(Object success) {
                    try {
                        ResultBean resultBean = (ResultBean) success;
                        String url = "";
                        // This reply reports success as the integer 0, unlike the "0000" strings
                        // in the other replies.
                        if (resultBean.getCode() == 0) {
                            String data = resultBean.getData();
                            url = new JSONObject(data).getString("relative_url");
                            completeUserInfo(url, nickname, birthday);
                        } else {
                            btn_login.setClickable(true);
                            DialogUtil.showToast(mContext, resultBean.getMsg());
                        }
                        // Closes this dialog; completeUserInfo then opens its own.
                        dissmissProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
            });
        } else {
            // Without a new pick, the stored URL from initUserData is resent, or an empty string
            // when there is none.
            if (!TextUtils.isEmpty(userheadUrl)) {
                completeUserInfo(userheadUrl, nickname, birthday);
            } else {
                completeUserInfo("", nickname, birthday);
            }
        }
        
    }
    
    /**
     * Joins the iids of the selected interests with commas, for example "2,5,9". It returns ""
     * when nothing is selected or the list never loaded.
     */
    private String interestIDString() {
        // 每次提交都按当前选择重新拼接
        interestID = "";
        for (int i = 0; sportInterestList != null && i < sportInterestList.size(); i++) {
            if (sportInterestList.get(i).getIs_select() == 1) {
                if (interestID.equals("")) {
                    interestID = interestID + sportInterestList.get(i).getIid();
                } else {
                    interestID = interestID + "," + sportInterestList.get(i).getIid();
                }
            }
        }
        return interestID;
    }
    
    /**
     * Returns the app's versionName, or "" if the package lookup fails. It also stores the result
     * in version, which noPassLogin sends.
     */
    private String getVersion() {
        PackageManager manager;
        PackageInfo info = null;
        manager = mContext.getPackageManager();
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * Counts the selected interests. initUserData seeds it, grid taps adjust it, and validate
     * requires it to be non-zero.
     */
    private int num_select;
    
    private void completeUserInfo(String uploadHeadpicUrl, String nickname, String birthday) {
        // version must be set here, before noPassLogin reads the field.
        version = getVersion();
        showProgressDialog(getString(R.string.dialog_title_uploadpic), false);
        interest = interestIDString();
        mLoginShortcutManager.completeUserInfo(UrlDataUtil.completeUserInfo_path, ddhid, nickname, sex, birthday, provinceId, cityId, countryId, interest,
                uploadHeadpicUrl, new AsyncHttpResponseHandler() {
                    
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        Logger.e("onSuccess", s);
                        try {
                            JSONObject jObject = new JSONObject(s);
                            if (jObject.getString("code").equals("0000")) {
                                // On success the progress dialog stays open while noPassLogin
                                // runs.
                                noPassLogin();// 免密登录
                            } else {
                                btn_login.setClickable(true);
                                ToastUtil.show(mContext, jObject.getString("msg"));
                                dissmissProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A network failure re-enables the button so the user can try again.
                        btn_login.setClickable(true);
                        dissmissProgressDialog();
                    }
                });
    }
    
    private void noPassLogin() {
        // Sends the account, IMEI, the location held in Constant, the device model, the platform
        // name and the app version.
        mLoginShortcutManager.noPassLogin(UrlDataUtil.noPassLogin_path, account, Util.getIMEI(mContext), Constant.latitude, Constant.longitude, Util.getBrandModel(),
                "", "android", "1", version, new AsyncHttpResponseHandler() {
                    
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        Logger.e("onSuccess", s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            // Both "0000" and "1000" are treated as a successful login.
                            if (obj.getString("code").equals("0000") || obj.getString("code").equals("1000")) {
                                JSONObject jObject = obj.getJSONObject("data");
                                LoginBean loginData = JSON.parseObject(jObject.toString(), LoginBean.class);
                                // The value is discarded, but a missing or non-boolean isStop
                                // throws JSONException, so the catch ends the handler before
                                // anything is stored.
                                jObject.getBoolean("isStop");
                                PreferenceUtil.saveCurrentAccount(mContext, account);
                                // hx_user_id is stored as the HuanXin password for this account
                                // and is passed again to loginHuanxin below.
                                PreferenceUtil.saveHuanXinPwd(mContext, account, loginData.getHx_user_id());
                                
                                // 可切换账号保存用户信息
                                PreferenceUtil.saveUserInfo(mContext, loginData.getDdhid(), loginData.getNick_name(), loginData.getPhotoUrl(), account, loginData.getIsUsable());
                                // 初始化数据库实例
                                LiteOrmInstance.init(new DataBaseConfig(mContext, "sport_db" + loginData.getDdhid()));
                                
                                LiteOrmInstance.getSingleInstance().save(loginData);
                                SportApplication.getInstance().setUserName(loginData.getDdhid());
                                SportApplication.getInstance().setUserAccount(mContext, account);
                                // Sets app-wide user state and the chat DAO for this ddhid.
                                HuanXinHelper.getInstance().initDao(loginData.getDdhid());
                                
                                // 更新数据
                                if (LiteOrmInstance.getSingleInstance().queryCount(LoginBean.class) > 0) {
                                    LiteOrmInstance.getSingleInstance().update(loginData);
                                } else {
                                    LiteOrmInstance.getSingleInstance().save(loginData);
                                }
                                
                                // 将账号信息完整标志设置为true
                                PreferenceUtil.setIsAccountInfoPerfected(mContext, account, true);
                                SportApplication.currentUserNick = loginData.getNick_name();
                                
                                // isStop is compared as text; a stopped account is marked in
                                // preferences and closes the screen without logging in to chat.
                                if (loginData.getIsStop().equals("true")) {
                                    PreferenceUtil.setIsAccountStoped(mContext, account, true);
                                    dissmissProgressDialog();
                                    DialogUtil.showToast(mContext, "登录成功");
                                    finish();
                                    
                                } else {
                                    PreferenceUtil.setIsAccountStoped(mContext, account, false);
                                    // Records whether the flow came from the home entry: false for
                                    // whichFrom 1 and true for 3.
                                    if (whichFrom == 1) {
                                        HuanXinHelper.getInstance().setFromHome(false);
                                    } else if(whichFrom == 3){
                                        HuanXinHelper.getInstance().setFromHome(true);
                                    }
                                    // 登录环信
                                    mServiceLogin = new LoginService(mContext);
                                    mServiceLogin.loginHuanxin(loginData.getDdhid(), loginData.getHx_user_id());
                                    dissmissProgressDialog();
                                }
                            } else {
                                // Any other code shows the server's msg and re-enables the button.
                                btn_login.setClickable(true);
                                dissmissProgressDialog();
                                ToastUtil.show(mContext, obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        btn_login.setClickable(true);
                        dissmissProgressDialog();
                    }
                });
    }
    
    /**
     * Reads the whole file into memory one byte at a time. It returns null if the file cannot be
     * opened or read.
     */
    public byte[] uploadimg(String FileName) {
        FileInputStream is = null;
        byte[] imageData = null;
        try {
            is = new FileInputStream(FileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int b = is.read();
            while (b != -1) {
                baos.write(b);
                b = is.read();
            }
            imageData = baos.toByteArray();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageData;
    }
    
    /**
     * Checks the rules in order and toasts only the first one that fails. The head check passes
     * with either an existing picture (isHead) or a new pick; for example, an empty nickname with
     * no interests shows only the nickname message.
     */
    private boolean validate(String nickname, String birthday, String area) {
        boolean isSuccess = false;
        Logger.e("isHead------------------", isHead + "------------" + Bimp.tempSelectBitmap.size());
        if (!isHead && Bimp.tempSelectBitmap.size() == 0) {
            DialogUtil.showToast(mContext, "请上传头像");
        } else if (TextUtils.isEmpty(nickname)) {
            DialogUtil.showToast(mContext, "请输入昵称");
        } else if (TextUtils.isEmpty(birthday)) {
            DialogUtil.showToast(mContext, "请输入年龄");
        } else if (TextUtils.isEmpty(area)) {
            DialogUtil.showToast(mContext, "请输入地区");
        } else if (num_select == 0) {
            DialogUtil.showToast(mContext, "请选择运动爱好");
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (Bimp.tempSelectBitmap.size() != 0 && riv_head != null) {
            Glide.with(mContext.getApplicationContext())
            .load(Bimp.tempSelectBitmap.get(0).getImagePath())
            .placeholder(R.drawable.icon_default_teammember_head)
            .error(R.drawable.icon_default_teammember_head)
            .transform(new GlideRoundTransform(mContext.getApplicationContext(), 6))
            .into(riv_head);
        }
    }
    
    /**
     * Set only by initUserData; a newly picked image is checked separately through
     * Bimp.tempSelectBitmap.
     */
    private boolean isHead = false;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("onActivityResult", "requestCode：" + requestCode + "  resultCode：" + resultCode + "  data：" + (data == null));
        switch (requestCode) {
            case Constant.CAMERA_REQUESTCODE:
                // A photo written to Constant.TMPFILE goes on to cropping (500) only if it decodes;
                // the shared image list is capped below 9.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK) {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE, bitmapOptions);
                    if (bm != null) {
                        Intent mIntent = new Intent(getBaseContext(), CropImageActivity.class);
                        mIntent.putExtra("whichOne", "CAMERA");
                        startActivityForResult(mIntent, 500);
                        if (MainActivity.giveFeedbackview != null) {
                            // Shows a view held statically by MainActivity whenever it exists.
                            MainActivity.giveFeedbackview.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 500: {
                // Returns early only when the crop was started from the camera and came back
                // cancelled with no data; every other result decodes TMPFILE.
                if (Constant.whichOne.equals("CAMERA")) {
                    if (data == null && resultCode == RESULT_CANCELED) {
                        
                        return;
                    }
                }
                try {
                    FileInputStream fis = new FileInputStream(Constant.TMPFILE);
                    Bitmap bm = BitmapFactory.decodeStream(fis);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    takePhoto.setImagePath(Constant.TMPFILE);
                    // Inserting at index 0 keeps the newest pick first, where both submission and
                    // onResume read it.
                    Bimp.tempSelectBitmap.add(0, takePhoto);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                
            }
                break;
        }
    }
    
    @Override
    public void saveBirthdayListener(String chooseBirthday) {
        // Only updates the display; uploadHeadPic reads the birthday back from this view.
        tv_birthday.setText(chooseBirthday);
        
    }
    
    @Override
    public void saveAreaListener(String provinceId, String cityId, String countryId) {
        interestID = "";
        // These ids, not the displayed text, are what completeUserInfo sends.
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countryId = countryId;
    }
    
    @Override
    public void saveCityListener(String chooseCity) {
        // Sets the displayed area text, which validate checks.
        tv_area.setText(chooseCity);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list so that later screens start without this screen's pick.
        Bimp.tempSelectBitmap.clear();
    }
}
