/*
 * Shows the phone's contacts whose numbers pass Util.checkMobileNumber in a pinyin-sorted list
 * with a letter side bar, after syncing those numbers to a server. onCreate binds the views and
 * sets up the side bar, then calls getPhoneContacts. That method reads the contacts provider,
 * normalizes each number and fills three parallel lists, then posts the numbers as one
 * comma-joined string. The success callback merges the returned friend data into the local
 * contacts by phone number, sorts them and installs the adapter. Row buttons report back through
 * onButtonClickListener, which sends an SMS invite or opens a friend-request dialog depending on
 * the isDAD value.
 */
package com.zenredor.sport.chat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.bean.PhoneBook;
import com.zenredor.sport.chat.adatpter.AddressListAdapter;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.AddressListManager;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.CharacterParser;
import com.zenredor.sport.util.DialogAddGroup;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PinyinComparator;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录
 *
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener,AddressListAdapter.OnButtonClickListener  {
    private TextView tv_dialog;
    private SideBar sideBar;
    private ListView lv_sort;

    /**
     * Created only after the sync request succeeds and stays null until then, which the side bar
     * listener checks before using it.
     */
    private AddressListAdapter mSortAdapter;//手机联系人适配器

    /**
     * contactNameList, phoneNumberList and mLocalContactor are appended together in
     * getPhoneContacts, so index i in each refers to the same contact.
     */
    private List<String> contactNameList = new ArrayList<>(); // 联系人名字
    private List<String> phoneNumberList = new ArrayList<>(); // 联系人电话号码 电话号码格式 1xx xxxx xxxx  1开头11位数字
    private List<PhoneBook> mLocalContactor= new ArrayList<>(); // 手机本地通讯录联系人

    private CharacterParser characterParser;//汉字转换成拼音的类
    private PinyinComparator pinyinComparator;//根据拼音来排列ListView里面的数据类

    private ImageView action_back;
    private ChatService service;
    private RelativeLayout rl_none;
    private FrameLayout rl_addresslist;

    private AddressListManager mAddressListManager ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);
        // Created before getPhoneContacts, which may start the sync request through this manager.
        mAddressListManager = new AddressListManager(mContext) ;
        findViewById();
        // initView must run before getPhoneContacts because the contact scan uses characterParser
        // to build sort letters.
        initView();
        getPhoneContacts();
    }

    private void findViewById() {
        action_back=(ImageView)findViewById(R.id.action_back);
        action_back.setOnClickListener(this);
        tv_dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(tv_dialog);

        lv_sort = (ListView) findViewById(R.id.country_lvcountry);

        rl_none=(RelativeLayout) findViewById(R.id.rl_none);
        rl_addresslist=(FrameLayout) findViewById(R.id.rl_addresslist);

    }

    private void initView() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        //设置右侧触摸监听
        service=new ChatService(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mSortAdapter == null ? -1 : mSortAdapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no adapter yet or no position found, so the list is left
                // where it is.
                if (position != -1) {
                    lv_sort.setSelection(position);
                }

            }
        });

    }

    //得到手机通讯录联系人信息
    /**
     * 1、获取联系人名字和电话号码
     * 2、同步通讯者至中间端数据库
     * 3、获取已同步的数据库中通讯录用户
     * 4、如果手机通讯录用户昵称和数据库同步的联系人几点区分，数据库同步的返回的名称是用户名称，
     * 需要通过手机通讯录名称进行比对更改显示
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /**
     * Column indexes into PHONES_PROJECTION: 0 is display_name and 1 is data1, which holds the
     * number for phone rows; photo_id and contact_id are requested but not read here.
     */
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final String[] PHONES_PROJECTION = {"display_name", "data1", "photo_id", "contact_id"};


    /**
     * Keeps phone rows whose normalized number passes Util.checkMobileNumber, then shows the empty
     * layout or starts the server sync. Any exception stops the scan and is printed, leaving the
     * lists with whatever was already added; the finally block closes the cursor in every case.
     */
    private void getPhoneContacts() {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor phoneCursor = null;
        try {
            // 获取手机联系人
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);//得到手机号码
                    //规范手机号码格式
                    if (!TextUtils.isEmpty(phoneNumber) && (phoneNumber.charAt(0) == '1' || phoneNumber.charAt(0) == '+') && phoneNumber.length() >= 11) {
                        if (phoneNumber.charAt(0) == '+') {
                            // Drops the plus sign and the next two characters, so a 14-character
                            // +86 number keeps its last 11 characters; any prefix is cut by the
                            // same fixed three characters.
                            phoneNumber = phoneNumber.substring(3, phoneNumber.length());
                        }
                        // Separators are removed only while the number is longer than 11, e.g. 1xx
                        // xxxx xxxx becomes 11 digits, while an 11-character string passes
                        // unchanged.
                        if (phoneNumber.length() > 11) {
                            phoneNumber = phoneNumber.replace("-", "").replace(" ", "");
                        }
                        // Numbers that still fail the mobile check after this cleanup are skipped
                        // without notice.
                        if (Util.checkMobileNumber(phoneNumber)) {
                            PhoneBook contactsInfo = new PhoneBook();
                            phoneNumberList.add(phoneNumber);
                            String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                            contactsInfo.setFriendPhone(phoneNumber);
                            contactsInfo.setFriendName(contactName);
                            String pinYin = characterParser.getSelling(contactName);
                            // The first pinyin letter is the section key: A to Z is kept and
                            // anything else goes under '#'. If getSelling returns an empty string,
                            // substring throws and the catch below ends the whole scan.
                            String sortString = pinYin.substring(0, 1).toUpperCase();
                            //正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                contactsInfo.setSortLetters(sortString.toUpperCase());
                            } else {
                                contactsInfo.setSortLetters("#");
                            }
                            mLocalContactor.add(contactsInfo);
                            contactNameList.add(contactName);
                            Logger.e("获取手机联系人", contactName + "        " + phoneNumber + "      length：" + phoneNumber.length());
                        }
                    }
                }
                //提交联系人至服务器并且封装
                if(phoneNumberList.size()==0){
                    rl_none.setVisibility(View.VISIBLE);
                    rl_addresslist.setVisibility(View.GONE);
                }else {
                    syncPhoneBookByUser(obtainString(phoneNumberList));
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭游标，释放资源
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }

    //将集合中所有的数据全部用‘，’分隔

    private String obtainString(List<String> phoneNumberList){
        String phoneNums="";
        for(int i=0;i<phoneNumberList.size();i++){
            phoneNums+=phoneNumberList.get(i)+",";
        }
        return phoneNums;
    }

    /***
     * 将通讯录联系人信息提交后台
     * @param phoneNums 联系人电话号码
     */
    private void syncPhoneBookByUser(String phoneNums) {
        String userPhone = PreferenceUtil.getCurrentAccount(mContext);
        showProgressDialog() ;
        mAddressListManager.syncPhoneBookByUser(UrlDataUtil.syncPhoneBookByUser_path, ddhid, userPhone, phoneNums, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Logger.e("onSuccess", str);
                try {
                    JSONObject json = new JSONObject(str);
                    if (json.getString("code").equals("0000")) {
                        JSONArray data = json.getJSONArray("data");
                        List<PhoneBook> phoneBookList = JSON.parseArray(data.toString(), PhoneBook.class);
                        Logger.e("通讯录数据同步接口","        phoneBookList："+phoneBookList.size());
                        ArrayMap<String,PhoneBook> mPhoneBooks=new ArrayMap<>();
                        for(int i=0;i<phoneBookList.size();i++){
                            // Entry i is paired with local name i, so this relies on the server
                            // returning one entry per submitted number in the same order.
                            phoneBookList.get(i).setFriendName(contactNameList.get(i));
                            String pinYin = characterParser.getSelling(contactNameList.get(i));
                            String sortString = pinYin.substring(0, 1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                phoneBookList.get(i).setSortLetters(sortString.toUpperCase());
                            } else {
                                phoneBookList.get(i).setSortLetters("#");
                            }
                            // Keyed by the returned phone; if two entries share a phone the later
                            // one replaces the earlier.
                            mPhoneBooks.put(phoneBookList.get(i).getFriendPhone(),phoneBookList.get(i));
                        }
                        //本地数据
                        for(int i=0;i<mLocalContactor.size();i++){
                            String phoneNum=mLocalContactor.get(i).getFriendPhone();
                            if(mPhoneBooks.containsKey(phoneNum)){
                                mLocalContactor.get(i).setFriendId(mPhoneBooks.get(phoneNum).getFriendId());
                                mLocalContactor.get(i).setIsDAD(mPhoneBooks.get(phoneNum).getIsDAD());
                                mLocalContactor.get(i).setPhotoUrl(mPhoneBooks.get(phoneNum).getPhotoUrl());
                                mLocalContactor.get(i).setUserId(mPhoneBooks.get(phoneNum).getUserId());
                                mLocalContactor.get(i).setUserPhone(mPhoneBooks.get(phoneNum).getUserPhone());
                            }
                        }
                        // 根据a-z进行排序源数据
                        Collections.sort(mLocalContactor, pinyinComparator);
                        mSortAdapter = new AddressListAdapter(mContext, mLocalContactor);
                        mSortAdapter.setOnButtonClickListener(AddressListActivity.this);
                        lv_sort.setAdapter(mSortAdapter);
                    } else {
                        ToastUtil.show(mContext, json.getString("msg"));
                    }
                    // The progress dialog is only dismissed here when the JSON parses; a
                    // JSONException leaves it showing.
                    dissmissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dissmissProgressDialog();
                ToastUtil.show(mContext, "通讯录同步失败");
            }
        });
    }
    //获取SIM卡中的联系人信息
    private void getSIMContacts() {
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION,
                null, null, null);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                Logger.e("得到手机SIM卡联系人人信息", contactName + "        " + phoneNumber);

            }

            phoneCursor.close();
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

    /***
     * 发送给下载链接
     * @param friendPhone 电话号码
     */
    public void sendSms4FriendPhone(String friendPhone){
        showProgressDialog() ;
        mAddressListManager.sendSms4FriendPhone(UrlDataUtil.sendSms4FriendPhone_path,ddhid,friendPhone,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Logger.e("onSuccess", str);
                try {
                    JSONObject json = new JSONObject(str);
                    if (json.getString("code").equals("0000")) {
                        ToastUtil.show(mContext,"邀请成功");
                    } else {
                        ToastUtil.show(mContext, json.getString("msg"));
                    }
                    dissmissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dissmissProgressDialog();
                ToastUtil.show(mContext, "邀请失败");
            }
        });
    }

    @Override
    public void onButtonClickListener(int isDAD, String friendPhone, final String friendId) {
        switch (isDAD){
            case 1:
                sendSms4FriendPhone(friendPhone);
                break;
            case 2:
                DialogAddGroup dialog = DialogAddGroup.getInstance( AddressListActivity.this, getString(R.string.app_send_validate_msg));
                dialog.setType("friend");
                dialog.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClickListener(View view, String content) {
                        service.requestAddFriend(friendId, content);
                    }
                });
                dialog.showDialog();
                break;
        }
    }
}
