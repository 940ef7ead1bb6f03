/*
 * Shows one venue's detail screen. The launching intent supplies the venue id, a sport item id and
 * an entry flag; onCreate binds the views and listeners, and initView then sends two independent
 * requests, one for the venue detail and one for the venue's custom-service staff. The detail
 * response fills the cover pager, product list, configuration grid, texts, collection icon and
 * sign badge. It is kept in the venue field, which the dial, route, collection and share handlers
 * read later. Sharing posts through the Umeng social SDK and then reports the share to the server.
 */
package com.zenredor.sport.activitynew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.VenueCustomServiceAdapter;
import com.zenredor.sport.adapternew.ConfigureListAdapter;
import com.zenredor.sport.adapternew.ServiceListAdapter;
import com.zenredor.sport.adapternew.VenueViewPageAdapter;
import com.zenredor.sport.bean.VenueCustomServiceBean;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.entitynew.VenueConfig;
import com.zenredor.sport.entitynew.VenueCover;
import com.zenredor.sport.entitynew.VenueProduct;
import com.zenredor.sport.entitynew.VenueResult;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.AddCollectionManager;
import com.zenredor.sport.model.manager.AllVenueDeta;
import com.zenredor.sport.model.manager.CancelCollectionManager;
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.toolsnew.ToastShowUtil;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.TypeSettingUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.MyGridView;
import com.zenredor.sport.view.MyListView;
import com.zenredor.sport.view.guide.GuideManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces, so one onClick switch serves the title bar, dial, route and
 * tip-arrow views, and onPageSelected keeps the cover counter in step with the pager.
 */
public class VenueDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Products from the latest detail response. The product list click listener reads it by row
     * index, so it must stay in step with the adapter built from it.
     */
    private List<VenueProduct> products;
    /**
     * Read from the intent with a default of 0 and sent unchanged with every detail request.
     */
    private int sport_item_id;
    /**
     * Cover pictures of the venue; their count sets both the pager page count and the "/n"
     * denominator of the counter.
     */
    private List<VenueCover> venue_cover;
    private ViewPager viewPager;
    /**
     * The last loaded venue of this screen; the share, dial, location and collection handlers all
     * read it, and each detail request overwrites it.
     */
    private VenueResult venue;
    /**
     * Set only by initView's detail response, so it stays null until that arrives; it is passed on
     * to PlaceDetailActivity and RouteActivity.
     */
    private String venueName;
    /**
     * Intent extra; when it is empty the detail request is skipped, but the custom-service request
     * is still sent with it.
     */
    private String venue_venue_id;
    private TextView tv_title, tv_venueAddress;
    private TextView tv_title_denominator, tv_venue;
    private TextView tv_title_numerator;
    private ImageView iv_hot, signstatusImage;
    /**
     * One ImageView per cover, rebuilt by initViewPager and handed as an array to the pager
     * adapter.
     */
    private ImageView[] imgview = null;
    private String description;
    /**
     * Sent as-is with both detail requests; this class never assigns it.
     */
    private String signstatus;
    private String introduction;
    private MyListView lv_servicelist;
    private RelativeLayout rl_servicelist;
    private ServiceListAdapter mServiceListAdapter;
    private List<VenueConfig> configureList;
    private ConfigureListAdapter mConfigureListAdapter;
    private MyGridView gv_configure;
    /**
     * Static, so every instance of this activity shares it. findViewById resets it to 0 so the
     * counter first reads "1"; onPageSelected writes to its own parameter of the same name, not to
     * this field.
     */
    private static int position = -1;
    private TextView tv_introducecontent_venuedeatil, tv_venueName;
    /**
     * Reset when the screen opens, set true when the server reports the venue as collected, and
     * set false after a successful cancel.
     */
    private boolean if_collect = false;
    /**
     * Filled by share()'s response when the server code is "0000"; share() returns it.
     */
    private String url;
    private UMSocialService mController;
    /**
     * The launching intent, kept so share() can read the venue id extra again at share time.
     */
    private Intent intent;
    private ImageView ib_collection;
    /**
     * 2 :从我的收藏进入，返回时回到收藏列表
     */
    private int which;
    /**
     * Both collection managers are created again on each collection tap, so a tap never reuses an
     * earlier request object.
     */
    private AddCollectionManager addCollectionMan;
    private CancelCollectionManager cancelCollectionMan;
    /**
     * Looked up only inside showArrowTipIfNew's delayed task; the tip-arrow case of onClick hides
     * the overlay and the arrow.
     */
    private View view_tips;
    private ImageView tip_arrow_venuedetail;

    private GridView mShareGrid;
    private Button mShareCancle;
    /**
     * Share panel. initShare hides it, the share button shows it and the cancel button hides it
     * again.
     */
    private View mShareView;

    private Button btn_test;

    private GridView gv_service;
    /**
     * Null until the custom-service response arrives with code "0000"; the staff grid listener
     * reads it by position.
     */
    private List<VenueCustomServiceBean> venueCustomServiceList;
    private VenueCustomServiceAdapter venueCustomServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venuedetail_venue);
        intent = getIntent();
        venue_venue_id = intent.getStringExtra("venue_venue_id");
        sport_item_id = intent.getIntExtra("sport_item_id", 0);
        // Defaults to 1; only the value 2 makes back navigation reopen MyCollectionActivity.
        which = intent.getIntExtra("which", 1);

        // Order matters: setOnClickListener attaches listeners to gv_service and lv_servicelist,
        // which findViewById binds first, and initView's callbacks write into views bound here.
        findViewById();
        setOnClickListener();
        initView();
        initShare();
    }

    /**
     * Grid positions map to platforms as 0 to Sina with code "1", 1 to WeChat circle with "2" and
     * 2 to WeChat with "3". This order must match ShareAdapter's icon and label arrays, or a tile
     * would post to a different platform than it shows.
     */
    private void initShare() {
        mShareView = findViewById(R.id.venude_share_view);
        mShareView.setVisibility(View.GONE);

        mShareGrid = (GridView) findViewById(R.id.share_grid);
        mShareGrid.setAdapter(new ShareAdapter());

        mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        postFromShare(SHARE_MEDIA.SINA, "1");
                        break;
                    case 1:
                        postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
                        break;
                    case 2:
                        postFromShare(SHARE_MEDIA.WEIXIN, "3");
                        break;

                    default:
                        break;
                }

            }
        });

        mShareCancle = (Button) findViewById(R.id.share_cancle);
        mShareCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only hides the panel; no share content is built and nothing is reported.
                mShareView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, including on return from
        // PlaceDetailActivity, so the application-wide order list is always empty while this
        // screen is shown.
        SportApplication.getInstance().getOrderList().clear();
    }

    /**
     * Binds the views by id and resets the paging and collection state, so the counter reads "1"
     * and the collection flag starts false before any response arrives.
     */
    private void findViewById() {
        ib_collection = (ImageView) findViewById(R.id.collection_titlebar);
        rl_servicelist = (RelativeLayout) findViewById(R.id.rl_servicelist_venuedeatil);
        viewPager = (ViewPager) findViewById(R.id.viewpager_venuedetail);
        tv_title = (TextView) findViewById(R.id.home_tv_title);
        signstatusImage = (ImageView) findViewById(R.id.venue_image);
        position = 0;
        if_collect = false;
        tv_title_numerator = (TextView) findViewById(R.id.tv_title_numerator);
        tv_title_denominator = (TextView) findViewById(R.id.tv_title_denominator);
        tv_title_numerator.setText((position + 1) + "");
        tv_introducecontent_venuedeatil = (TextView) findViewById(R.id.tv_introducecontent_venuedeatil);
        lv_servicelist = (MyListView) findViewById(R.id.lv_servicelist_venuedeatil);
        gv_configure = (MyGridView) findViewById(R.id.gv_configure_venuedeatil);
        tv_venue = (TextView) findViewById(R.id.tv_titlebar);
        tv_venueName = (TextView) findViewById(R.id.tv_informationcontent_venuedeatil);
        tv_venueAddress = (TextView) findViewById(R.id.tv_informationaddress_venuedeatil);
        gv_service = (GridView) findViewById(R.id.gv_service);
    }

    private void setOnClickListener() {
        findViewById(R.id.rl_collection_titlebar).setOnClickListener(this);
        findViewById(R.id.rl_share_titlebar).setOnClickListener(this);
        findViewById(R.id.iv_location_venuedeatil).setOnClickListener(this);
        findViewById(R.id.include_back_titlebar).setOnClickListener(this);
        findViewById(R.id.iv_telephone_venuedeatil).setOnClickListener(this);

        // Tapping a staff tile opens ChatActivity with chatType 1 for that staff member's user id;
        // when the bean's isFriend value is "2", the server is also asked to add that user as a
        // friend of this venue.
        gv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("getUserId", "--------------------onItemClick: " + venueCustomServiceList.get(position).getUserId());
                if (venueCustomServiceList != null) {
                    Intent intentConnect = new Intent(mContext, ChatActivity.class);
                    intentConnect.putExtra("userId", venueCustomServiceList.get(position).getUserId());
                    intentConnect.putExtra("isFriend", venueCustomServiceList.get(position).getUserId());
                    intentConnect.putExtra("chatType", 1);
                    startActivity(intentConnect);
                    if (venueCustomServiceList.get(position).getIsFriend().equals("2")) {
                        insertBVenueFriend(venueCustomServiceList.get(position).getUserId());
                    }
                }
            }
        });

        // Opens PlaceDetailActivity only for a non-empty product id. The id is parsed with
        // Integer.parseInt, which throws on non-numeric text, and the product name is stored as
        // the application title before the screen starts.
        lv_servicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (products.size() != 0 && !products.get(position).getVenue_product_id().equals("")) {
                    Intent intent = new Intent(VenueDetailActivity.this, PlaceDetailActivity.class);
                    intent.putExtra("venue_product_id", Integer.parseInt(products.get(position).getVenue_product_id()));
                    intent.putExtra("which", 1);
                    intent.putExtra("venueName", venueName);
                    SportApplication.getInstance().setTitle(products.get(position).getVenue_product_name());
                    startActivity(intent);
                }
            }
        });

    }

    //好友列表中加入B端好友
    private void insertBVenueFriend(String friendUserId) {
        // The request result is ignored: both callbacks are empty, so a failure leaves no trace on
        // this screen.
        venueDetailMan.insertBVenueFriend(UrlDataUtil.insertBVenueFriend_path, ddhid, venue_venue_id, friendUserId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Created in initView and reused by insertBVenueFriend; the share handler builds its own local
     * instance instead.
     */
    AllVenueDeta venueDetailMan;

    /**
     * Sends the detail and custom-service requests at once. Their responses can arrive in either
     * order, because each writes only its own views and fields.
     */
    private void initView() {
        // A missing user name is sent as "0", so a user who is not signed in still gets the
        // detail.
        String userID = SportApplication.getInstance().getUserName();
        if (userID == null) {
            userID = "0";
        }
        venueDetailMan = new AllVenueDeta(this);
        if (!TextUtils.isEmpty(venue_venue_id)) {
            venueDetailMan.getAllVenueDeta(UrlDataUtil.venueDate_path, venue_venue_id, userID, sport_item_id, signstatus,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String str = new String(responseBody);
                            // Parsed before the "{}" check, so venue is overwritten even when the
                            // body turns out to be empty.
                            venue = JSON.parseObject(str, VenueResult.class);
                            Log.d("venueDetail", str);
                            // An empty body, or data that prints as "{}", leaves every view
                            // unfilled, but the sign badge is still set below.
                            if (!str.equals("{}")) {
                                if (venue == null || venue.getData() == null || (venue.getData().toString().equals("{}"))) {
                                } else {
                                    introduction = TypeSettingUtil.ToDBC(venue.getData().getIniroduct());
                                    tv_introducecontent_venuedeatil.setText(introduction);
                                    products = venue.getData().getVenue_product();
                                    // A missing product list becomes an empty list, so the size
                                    // checks and the adapter below always get a list.
                                    if (products == null) {
                                        products = new ArrayList<VenueProduct>();
                                    }
                                    if (products != null) {
                                        for (int i = 0; i < products.size(); i++) {
                                            products.get(i).getVenue_product_name();
                                            products.get(i).getVenue_product_pricedesc();
                                        }
                                    }

                                    // A single product with an empty name stands for "no
                                    // products": the section is hidden and the list emptied.
                                    if (products.size() == 1) {
                                        if (products.get(0).getVenue_product_name().equals("")) {
                                            rl_servicelist.setVisibility(View.GONE);
                                            products.clear();
                                        } else {
                                            // Worked cases: no products or one named product or
                                            // several products schedule the tip; only a single
                                            // empty-named product hides the section and skips it.
                                            showArrowTipIfNew();
                                        }
                                    } else {
                                        showArrowTipIfNew();
                                    }


                                    description = venue.getData().getDescription();
                                    tv_title.setText(description);
                                    venue_cover = venue.getData().getVenue_cover();
                                    if (venue_cover != null) {
                                        // For example, three covers give "/3", shown beside the
                                        // numerator "1".
                                        tv_title_denominator.setText("/" + venue_cover.size());
                                    }
                                    mServiceListAdapter = new ServiceListAdapter(products, getApplication());
                                    mServiceListAdapter.appendData(products, true);
                                    lv_servicelist.setAdapter(mServiceListAdapter);

                                    // The progress dialog is stopped partway through filling the
                                    // views, after the product list is set.
                                    AppUtil.stopProgressDialog();

                                    configureList = venue.getData().getVenue_config();
                                    mConfigureListAdapter = new ConfigureListAdapter(VenueDetailActivity.this, configureList);
                                    mConfigureListAdapter.appendData(configureList, true);
                                    gv_configure.setAdapter(mConfigureListAdapter);
                                    //设置是否收藏显示图片
                                    if (venue.getData().getIscollect() != null && venue.getData().getIscollect().equals("1")) {
                                        ib_collection.setBackgroundResource(R.drawable.venuedetail_collection_pressed2);
                                        if_collect = true;
                                    }
                                    tv_venue.setText("场馆详情");
                                    // Needs venue_cover, which is assigned above, so this call
                                    // must stay after that assignment.
                                    initViewPager();
                                    venueName = venue.getData().getName();
                                    tv_venueName.setText(venueName);
                                    tv_venueAddress.setText(venue.getData().getAddress());
                                }
                            }
                            // Runs after the "{}" checks whatever their outcome; the badge shows
                            // only when signstatus is exactly "T" and is hidden when data is null
                            // or the status differs.
                            if (venue.getData() != null && !TextUtils.isEmpty(venue.getData().getSignstatus())
                                    && venue.getData().getSignstatus().equals("T")) {
                                signstatusImage.setVisibility(View.VISIBLE);
                            } else {
                                signstatusImage.setVisibility(View.GONE);
                            }
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Failure only logs, and the screen keeps its layout defaults.
                            Log.i("TAG", "onFailure--------------------------------------------->VenueDetailActivity");
                        }
                    });
        }


        //根据场馆id（venue_venue_id）获取自定义客服列表
        venueDetailMan.findVenueCustomServiceInfos(UrlDataUtil.findVenueCustomServiceInfos_path, ddhid, venue_venue_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);

                try {
                    JSONObject obj = new JSONObject(str);
                    // Code "0000" fills the staff grid and syncs contacts, "0003" is passed over
                    // silently, and any other code shows a toast with the message text followed by
                    // the code.
                    if (obj.getString("code").equals("0000")) {
                        JSONArray dataObject = obj.getJSONArray("data");
                        venueCustomServiceList = JSON.parseArray(dataObject.toString(), VenueCustomServiceBean.class);
                        venueCustomServiceAdapter = new VenueCustomServiceAdapter(venueCustomServiceList, mContext, venueCustomServiceList.size());
                        gv_service.setAdapter(venueCustomServiceAdapter);

                        // Each staff member either reuses the matching local chat contact or gets
                        // a new one. Its profile fields are then overwritten from the server bean
                        // and saved, so the local contact mirrors the server.
                        UserDao userDao = new UserDao(VenueDetailActivity.this);
                        //获取环信的好友列表
                        Map<String, EaseUser> mUsers = userDao.getContactList();

                        for (int i = 0; i < venueCustomServiceList.size(); i++) {
                            VenueCustomServiceBean bean = venueCustomServiceList.get(i);
                            EaseUser user;
                            if (mUsers.containsKey(bean.getUserId())) {
                                //获取环信好友列表中的好友
                                user = mUsers.get(bean.getUserId());
                            } else {
                                user = new EaseUser(bean.getUserId());
                            }
                            user.setPhotoUrl(bean.getPhotoUrl());
                            user.setNick_name(bean.getNick_name());
                            user.setNick(bean.getNick_name());
                            user.setAvatar(bean.getPhotoUrl());
                            user.setHx_user_type("2");
                            user.setMobile(bean.getMobile());
                            user.setGzid(bean.getGzid());
                            userDao.saveContact(user);
                        }
                        //刷新联系人列表
                        HuanXinHelper.getInstance().updateDBContactList();
                    } else if (obj.getString("code").equals("0003")) {
                    } else {
                        Toast.makeText(VenueDetailActivity.this, obj.getString("msg") + obj.getString("code"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });


    }

    /**
     * Shows the arrow tip only while GuideManager reports the tip key as never shown. Each call
     * schedules its own reveal, and the arrow's click, handled in onClick, marks the key as shown.
     */
    private void showArrowTipIfNew() {


        if (GuideManager.isNeverShowed(mContext, "tip_arrow_venuedetail")) {

            // The overlay and arrow appear 1000 ms after the call, and this is also when the arrow
            // gets its click listener.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    view_tips = findViewById(R.id.view_tips);
                    view_tips.setVisibility(View.VISIBLE);
                    tip_arrow_venuedetail = (ImageView) findViewById(R.id.tip_arrow_venuedetail);
                    tip_arrow_venuedetail.setVisibility(View.VISIBLE);
                    tip_arrow_venuedetail.setOnClickListener(VenueDetailActivity.this);
                }
            }, 1000);
        }


    }


    /**
     * Without covers the pager is left untouched. Otherwise each cover gets a stretched ImageView
     * loaded by Glide with a placeholder, and this activity is set as the page-change listener.
     */
    public void initViewPager() {
        if (venue_cover != null) {
            imgview = new ImageView[venue_cover.size()];
            for (int i = 0; i < venue_cover.size(); i++) {
                iv_hot = new ImageView(VenueDetailActivity.this);
                iv_hot.setScaleType(ImageView.ScaleType.FIT_XY);
                imgview[i] = iv_hot;
                Glide.with(mContext)
                        .load(venue_cover.get(i).getCoverpic())
                        .placeholder(R.drawable.default_picture2)
                        .into(iv_hot);
            }
            VenueViewPageAdapter viewPageAdapter = new VenueViewPageAdapter(this, imgview);
            viewPager.setAdapter(viewPageAdapter);
            viewPager.setOnPageChangeListener(this);
        }

    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        if (venue_cover != null) {
            // Turns a zero-based page into the one-based counter text, for example page 2 of 3
            // covers gives 2 % 3 + 1 = 3.
            position = position % venue_cover.size() + 1;
            tv_title_numerator.setText(position + "");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the collection list (which == 2) reopens MyCollectionActivity first. super is
        // not called, and false is returned for every key, so other keys get no handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (which == 2) {
                Intent intent = new Intent(VenueDetailActivity.this, MyCollectionActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return false;
    }

    /**
     * Reads the device id from TelephonyManager, which requires phone-state permission; share()
     * sends it as the device number.
     */
    private static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_back_titlebar:
                if (which == 2) {
                    Intent intent = new Intent(VenueDetailActivity.this, MyCollectionActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.iv_telephone_venuedeatil:
                // ACTION_DIAL opens the dialer with the number filled in and places no call.
                // Nothing happens when no phone is present.
                if (venue == null) {
                    return;
                }

                if (venue != null && venue.getData() != null && venue.getData().getPhone() != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    Uri uri = Uri.parse("tel:" + venue.getData().getPhone());
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            case R.id.rl_collection_titlebar:
                // Nothing happens until the detail response has arrived.
                if (venue == null || venue.getData() == null) {
                    return;
                }
                // if_collect decides the direction: false adds the collection, true cancels it.
                // The flag changes only after the server reports success.
                if (if_collect == false) {
                    addCollectionMan = new AddCollectionManager(this);

                    addCollectionMan.addCollection(UrlDataUtil.addCollection_path, venue.getData().getVenue_venue_id(), 3, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            AppUtil.stopProgressDialog();
                            String str = new String(responseBody);
                            try {
                                JSONObject obj = new JSONObject(str);
                                // Success is judged by the msg text matching one of two fixed
                                // success texts, not by a code; any other text leaves the icon and
                                // flag unchanged.
                                if (obj.getString("msg").equals("您已收藏成功") || obj.getString("msg").equals("收藏成功")) {
                                    ib_collection.setBackgroundResource(R.drawable.venuedetail_collection_pressed2);
                                    ToastShowUtil.showCollectToast(VenueDetailActivity.this, "收藏成功！");
                                    if_collect = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Network failure tells the user to check the connection; the flag
                            // stays false.
                            Toast.makeText(VenueDetailActivity.this,
                                    "连接失败，请检查网络", Toast.LENGTH_LONG).show();
                            Log.e("TAG", "onFailure--------------------------------------------->addCollection");
                        }
                    });
                } else {
                    cancelCollectionMan = new CancelCollectionManager(this);
                    cancelCollectionMan.cancelCollectionByUnConllect(UrlDataUtil.cancelCollectionByUnConllect_path, venue.getData().getVenue_venue_id(), 3, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String str = new String(responseBody);

                            try {
                                JSONObject obj = new JSONObject(str);

                                // Cancel success is judged by a numeric code of 0 instead; a
                                // missing or non-numeric code is caught below and leaves the flag
                                // true.
                                if (obj.getInt("code") == 0) {
                                    ib_collection.setBackgroundResource(R.drawable.title_collection);
                                    ToastShowUtil.showCollectToast(VenueDetailActivity.this, "取消收藏");
                                    if_collect = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.e("TAG", "onFailure--------------------------------------------->cancelCollectionByUnConllect");
                        }

                    });
                }

                break;

            case R.id.rl_share_titlebar:
                // Sharing needs a loaded venue, because postFromShare reads its description, name,
                // cover and share URL.
                if (venue == null || venue.getData() == null) {
                    return;
                } else {
                    String userID = SportApplication.getInstance().getUserName();
                    if (userID == null) {
                        userID = "0";
                    }
                    // Fetches the detail again with a local manager while the panel opens at once,
                    // without waiting. The response updates venue, the introduction, products, the
                    // configuration grid and the collection icon, but not the pager, name, address
                    // or sign badge.
                    AllVenueDeta venueDetailMan = new AllVenueDeta(VenueDetailActivity.this);
                    if (!TextUtils.isEmpty(venue_venue_id)) {
                        venueDetailMan.getAllVenueDeta(UrlDataUtil.venueDate_path, venue_venue_id, userID, sport_item_id, signstatus,
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String str = new String(responseBody);
                                        venue = JSON.parseObject(str, VenueResult.class);
                                        if (venue == null || venue.getData() == null) {
                                        } else {

                                            introduction = TypeSettingUtil.ToDBC(venue.getData().getIniroduct());
                                            tv_introducecontent_venuedeatil.setText(introduction);
                                            products = venue.getData().getVenue_product();
                                            if (products != null) {
                                                // Zero products hide the section and a lone
                                                // empty-named product is cleared. Only two or more
                                                // products rebuild the adapter and schedule the tip,
                                                // so a single named product keeps the earlier
                                                // adapter.
                                                if (products.size() == 0) {
                                                    rl_servicelist.setVisibility(View.GONE);
                                                } else if (products.size() == 1) {
                                                    if (products.get(0).getVenue_product_name().equals("")) {
                                                        rl_servicelist.setVisibility(View.GONE);
                                                        products.clear();
                                                    }
                                                } else {
                                                    showArrowTipIfNew();
                                                    for (int i = 0; i < products.size(); i++) {
                                                        products.get(i).getVenue_product_name();
                                                        products.get(i).getVenue_product_pricedesc();
                                                    }
                                                    mServiceListAdapter = new ServiceListAdapter(products, getApplication());
                                                    mServiceListAdapter.appendData(products, true);
                                                    lv_servicelist.setAdapter(mServiceListAdapter);
                                                }
                                            }

                                            configureList = venue.getData().getVenue_config();
                                            mConfigureListAdapter = new ConfigureListAdapter(VenueDetailActivity.this, configureList);
                                            mConfigureListAdapter.appendData(configureList, true);
                                            gv_configure.setAdapter(mConfigureListAdapter);

                                            if (venue.getData() != null) {
                                                if (venue.getData().getIscollect() != null && venue.getData().getIscollect().equals("1")) {
                                                    ib_collection.setBackgroundResource(R.drawable.venuedetail_collection_pressed2);
                                                    if_collect = true;
                                                }
                                            }

                                            tv_venue.setText("场馆详情");

                                        }
                                        // Runs whether or not data was present, unlike initView,
                                        // which stops the dialog only on the filled path.
                                        AppUtil.stopProgressDialog();
                                    }


                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        Log.i("TAG", "onFailure--------------------------------------------->VenueDetailActivity");
                                    }
                                });
                    }
                    // Shown right after the refresh request is sent, so a share tile can be
                    // pressed before the refreshed venue arrives.
                    mShareView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_location_venuedeatil:
                // Passes latitude, longitude, name and address of the loaded venue to
                // RouteActivity; nothing happens before the detail has loaded.
                if (venue != null && venue.getData() != null) {
                    Intent intent = new Intent(this, RouteActivity.class);
                    intent.putExtra("latitude", venue.getData().getLatitude());
                    intent.putExtra("longtitude", venue.getData().getLongitude());
                    intent.putExtra("name", venueName);
                    intent.putExtra("address", venue.getData().getAddress());
                    startActivity(intent);
                }
                break;
            // Hides the arrow and the overlay found by showArrowTipIfNew, so it relies on that
            // method having run first.
            case R.id.tip_arrow_venuedetail:
                tip_arrow_venuedetail.setVisibility(View.GONE);
                view_tips.setVisibility(View.GONE);
                // Called only for its side effect of recording the tip as seen, so showArrowTipIfNew
                // stops showing it.
                GuideManager.markShown(mContext, "tip_arrow_venuedetail");

                break;
            default:
                break;
        }
    }

    /**
     * Three fixed tiles whose index order is the one initShare's click switch maps to platforms.
     * getView inflates a fresh row on every call and does not reuse convertView.
     */
    class ShareAdapter extends BaseAdapter {
        private int[] imgArray = {R.drawable.bt_sina, R.drawable.bt_ring, R.drawable.bt_wx};
        private String[] textArray = {"新浪微博", "朋友圈", "微信"};

        @Override
        public int getCount() {
            // The count comes from the icon array, so textArray must hold at least as many labels.
            return imgArray.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(VenueDetailActivity.this).inflate(R.layout.umeng_bak_platform_item_simple, null);
            ImageView img = (ImageView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
            TextView text = (TextView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
            img.setImageResource(imgArray[position]);
            text.setText(textArray[position]);
            return view;
        }

    }

    /**
     * @param share_media
     * @param platformCode        新浪:1;微信朋友圈:2;微信:3
     */

    protected void postFromShare(SHARE_MEDIA share_media, String platformCode) {
        // Builds the platform content from venue, which the share button guarantees was non-null
        // with data when the panel opened. It then registers the WeChat handlers, posts the share
        // and reports it to the server, in that order.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // The platformCode string must be numeric, because Integer.valueOf throws otherwise; values
        // outside 1 to 3 set no content.
        switch (Integer.valueOf(platformCode)) {
            case 1:
                // 设置新浪微博的分享内容和分享图片
                SinaShareContent sinaContent = new SinaShareContent();
                // Only the Sina text carries the share URL inline after the description; the two
                // WeChat variants rely on the target URL alone.
                sinaContent.setShareContent("动a动官网" + venue.getData().getDescription() + venue.getData().getVenue_share_html());
                sinaContent.setShareMedia(new UMImage(this, venue.getData().getCoverpic()));
                sinaContent.setTitle(venue.getData().getName());
                sinaContent.setTargetUrl(venue.getData().getVenue_share_html());
                mController.setShareMedia(sinaContent);
                break;
            case 2:
                CircleShareContent weixinContent2 = new CircleShareContent();
                weixinContent2.setShareContent("动a动官网" + venue.getData().getDescription());
                weixinContent2.setTargetUrl(venue.getData().getVenue_share_html());
                weixinContent2.setTitle(venue.getData().getName());
                weixinContent2.setShareMedia(new UMImage(this, venue.getData().getCoverpic()));
                mController.setShareMedia(weixinContent2); // 设置微信朋友圈分享内容
                break;

            case 3:
                WeiXinShareContent weixinContent3 = new WeiXinShareContent();
                weixinContent3.setShareContent("动a动官网" + venue.getData().getDescription());
                weixinContent3.setTitle(venue.getData().getName());
                weixinContent3.setTargetUrl(venue.getData().getVenue_share_html());
                weixinContent3.setShareMedia(new UMImage(this, venue.getData().getCoverpic()));
                mController.setShareMedia(weixinContent3); // 设置微信分享内容
                break;

            default:
                break;
        }

        // 微信（需要微信开放平台注册的 appID 和 appSecret）
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // Both handlers are registered again on every share with the same app id and secret;
        // setToCircle marks the second one for the circle platform.
        UMWXHandler wxHandler = new UMWXHandler(getApplication(), appID, appSecret);
        wxHandler.addToSocialSDK();
        // 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getApplication(), appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // No listener is passed, so the outcome of the post is never seen here, and the server
        // report below is sent whatever that outcome is.
        mController.postShare(VenueDetailActivity.this, share_media, null);

        // Its return value is discarded; the share response only updates the url field.
        share(platformCode);
    }

    /**
     * 分享的接口方法
     */
    private String share(String platformCode) {

        // The venue id comes from the launching intent, not the field, and the user name is sent
        // as-is, so it can be null here, unlike initView's "0" fallback.
        String us_device_num = getIMEI(VenueDetailActivity.this);
        String us_third_pk = intent.getStringExtra("venue_venue_id");
        String user_id = SportApplication.getInstance().getUserName();

        ShareManage shareManage = new ShareManage(VenueDetailActivity.this);
        // Reports the share with the venue id, the user, the platform code from the grid and the
        // device id; the fixed "3" and "1" arguments are sent unchanged.
        shareManage.shareToThird(UrlDataUtil.share_path, us_third_pk, "3", user_id, platformCode, us_device_num, "1", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                JSONObject obj;

                try {
                    obj = new JSONObject(str);
                    if (obj.getString("code").equals("0000")) {
                        // Only a "0000" response stores the returned share URL; other codes and
                        // parse errors leave url as it was.
                        url = obj.getJSONObject("data").getString("venue_share_html");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("TAG", "111111111111111111111111111111111111111111111111111111");
            }
        });
        // The request is asynchronous, so this returns whatever url held before it was sent, which
        // is null on the first share.
        return url;
    }
}
