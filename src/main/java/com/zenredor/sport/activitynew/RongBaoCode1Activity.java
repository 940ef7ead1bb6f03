/*
 * Runs the payment step where the user asks for a verification code for a bound bank card and then
 * submits the payment with that code. Card, phone and amount come from the launching intent, and
 * user and order values come from the SportApplication singleton. A background request fills the
 * user's bound cards into a list, and the change button opens that list in a dialog. Picking a
 * card there overwrites the card fields, so the next code request or submit uses the picked card.
 * onCreate must bind views first, then attach listeners, then run initView, which creates the
 * countdown and starts the card fetch.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.MyBankCardAdapter;
import com.zenredor.sport.adapternew.RongBaoAdapter;
import com.zenredor.sport.db.DBManager;
import com.zenredor.sport.dialognew.DialogCode1;
import com.zenredor.sport.entitynew.MyBankCard;
import com.zenredor.sport.entitynew.RongBao;
import com.zenredor.sport.listenernew.MyNumberKeyListener;
import com.zenredor.sport.listenernew.MyNumberLetterKeyListener;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ReapalPayManager;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.toolsnew.ToastShowUtil;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.TimeCountUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功       能 : 融宝发送验证码第一步支付
 */
public class RongBaoCode1Activity extends Activity {
    private Intent intent;
    /**
     * Defaults to 0 when the launching intent lacks the extra; it is shown on screen and sent with
     * every request.
     */
    private float totalMoney;                 //订单的总金额
    private String phone;                     //绑定银行卡手机号
    private String bank_name;                 //银行名称（如：工商银行）
    private String card_info;                 //银行卡信息
    /**
     * Starts from the intent and is replaced whenever a card is picked from the list.
     */
    private String bind_id;                   //绑定标识
    private DBManager mDBManager;             //查询数据表，比较后返回相应的银行卡图标
    /**
     * Created on the first change-button click and set back to null whenever it is closed, so the
     * next click builds a new dialog.
     */
    private DialogCode1 dialog;               //切换支付方式弹框
    /**
     * Inflated once and handed to each new dialog, so the same card list and adapter are reused
     * across dialogs.
     */
    private View view;
    private TextView tv_paymoney;             //显示支付的总金额
    private List<RongBao> list = new ArrayList<RongBao>();
    private RongBaoAdapter adapter;
    private String userID;                  //用户id(用户名)
    private String uoi_number;                //订单号
    private String phoneNum;
    private String title;                     //标题
    private Button btn_next;                  //下一步确认支付的按钮
    /**
     * Created in onCreate for the card-list fetch; each submit replaces it with a fresh instance.
     */
    private ReapalPayManager ReapalPayMan;
    /**
     * Filled by initDialog; the adapter is built over this same list, so a row position is also an
     * index into it.
     */
    private List<MyBankCard> bankCardList;    //获取银行卡的集合
    private MyBankCard myBankCard;
    private ListView lv_mybankcard;           //获取该用户银行卡信息的列表
    private MyBankCardAdapter myBankCardAdapter;
    private TextView tv_cardinfo;             //切换银行卡时，显示银行卡信息
    private TextView tv_phone;                //银行卡绑定的手机号
    private String card_top;                  //银行卡号开头部分
    private String card_last;                 //银行卡号末尾部分
    private String bank_card_type;            //银行卡类型
    private int icon;                         //银行卡的小图标
    private ImageView iv_icon;                //显示银行卡的小图标
    private ImageButton backBtn;              //返回上一个页面
    private CheckBox selectBtn;               //是否同意签订协议，默认为false
    private TextView textConsent;             //安全协议的点击事件
    private String order_type;                //订单类型
    private TextView btn_change;              //切换银行卡按钮
    private Button btn_codeObtain;            //获取验证码
    private EditText et_code;                 //获取即将输入验证码的编辑框
    private String check_code;                //验证码
    /**
     * Must be created before the code button can start it; initView does this during onCreate.
     */
    private TimeCountUtil mTimeCountUtil;     //验证码点击间隔
    private String terminal_info;             //移动设备的唯一标识
    /**
     * Holds only the entry most recently parsed from the card list.
     */
    private JSONObject bind_card;
    private MyNumberKeyListener myNumberKeyListener;
    private MyNumberLetterKeyListener mMyNumberLetterKeyListener;
    private String member_ip;               //用户IP地址
    private String IMEI;
    private String MAC;
    private String serialNumber;            //唯一设备码
    /**
     * These device values are combined into terminal_info each time a code is requested.
     */
    private String SIM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to be called before setContentView, or Android throws when the
        // feature is requested.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rongbao_sendcode);

        //---------------------------------------获取intent传递过来的值
        intent = getIntent();
        // A missing extra gives 0, which is then displayed as "¥0.0".
        totalMoney = intent.getFloatExtra("totalMoney", 0);
        phone = intent.getStringExtra("phone");
        bank_name = intent.getStringExtra("bank_name");
        card_info = intent.getStringExtra("card_info");
        bind_id = intent.getStringExtra("bind_id");
        card_top = intent.getStringExtra("card_top");
        card_last = intent.getStringExtra("card_last");
        bank_card_type = intent.getStringExtra("bank_card_type");
        //-----------------------------------获取图标
        mDBManager = new DBManager(RongBaoCode1Activity.this);
        // The same bank-name lookup runs again whenever another card is picked.
        icon = mDBManager.getCardIcon(bank_name);
        //--------------------------------------提交给后台的参数
        userID = SportApplication.getInstance().getUserName();
        uoi_number = SportApplication.getInstance().getUoi_number();
        phoneNum = SportApplication.getInstance().getPhoneNum();
        title = SportApplication.getInstance().getTitle();

        ReapalPayMan = new ReapalPayManager(this);
        bankCardList = new ArrayList<MyBankCard>();
        // The listeners are attached to fields that findViewById sets, and initView must follow
        // because it creates the countdown that the code button uses.
        findViewById();
        setOnClickListener();
        initView();
    }

    /**
     * Binds most widgets from the activity layout; the card list comes from a separately inflated
     * layout.
     */
    private void findViewById() {
        btn_change = (TextView) findViewById(R.id.change_btn);//银行卡右边显示切换按钮
        btn_next = (Button) findViewById(R.id.next_btn);
        textConsent = (TextView) findViewById(R.id.text_consent);
        selectBtn = (CheckBox) findViewById(R.id.box_pay);
        backBtn = (ImageButton) findViewById(R.id.include_back_titlebar);

        // Inflated with no parent, so the list appears only after the view is placed in the
        // dialog.
        view = this.getLayoutInflater().inflate(R.layout.listview_layoutcode1, null);//获取并创建一个view对象
        lv_mybankcard = (ListView) view.findViewById(R.id.listview);
        tv_cardinfo = (TextView) findViewById(R.id.tv_cardinfo_sendcode);
        iv_icon = (ImageView) findViewById(R.id.iv_icon_sendcode);
        tv_paymoney = (TextView) findViewById(R.id.tv_totalmoney);
        tv_phone = (TextView) findViewById(R.id.tv_phone_sendcode);
        btn_codeObtain = (Button) findViewById(R.id.tv_codeobtain_sendcode);
        et_code = (EditText) findViewById(R.id.et_code_sendcode);
    }

    private void setOnClickListener() {
        // order_type is read here, so every later request sends the value held when the screen was
        // created.
        order_type = SportApplication.getInstance().getOrder_type();
        myNumberKeyListener = new MyNumberKeyListener();
        mMyNumberLetterKeyListener = new MyNumberLetterKeyListener();
        et_code.setKeyListener(mMyNumberLetterKeyListener);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the submit request is pending. A failure, a non-zero
                // code, a "{}" or an unreadable reply enables it again; a successful payment leaves it disabled.
                btn_next.setFocusable(false);
                // Surrounding spaces are trimmed before the checks, so "  123456 " counts as six
                // characters.
                check_code = et_code.getText().toString().trim();
                // Checks run in order: empty input, then fewer than 6 characters (for example
                // "12345" fails and "123456" passes), then the agreement checkbox.
                if (check_code.equals("")) {
                    toastShow("请输入验证码");
                } else if (check_code.length() < 6) {
                    toastShow("请输入正确的验证码");
                } else if (!selectBtn.isChecked()) {//选中则可提交数据,默认是未选中状态
                    Toast.makeText(RongBaoCode1Activity.this, "请同意安全协议", Toast.LENGTH_LONG).show();
                } else {
                    // Disabling before the request blocks a second submit while the first is still
                    // pending.
                    btn_next.setEnabled(false);
                    // The submit uses whichever card fields are currently held. These are either
                    // the intent values or those of the card last picked from the list.
                    // 每次提交用新的请求参数，不带上次提交的验证码
                    ReapalPayMan = new ReapalPayManager(RongBaoCode1Activity.this);
                    // The account phone number from the application is sent, not the phone of the
                    // card shown on screen.
                    ReapalPayMan.getPaySubmit(UrlDataUtil.paySubmit_path,
                            uoi_number, phoneNum, totalMoney, title,
                            card_top, card_last, bank_card_type,
                            bank_name, "0", bind_id, check_code,
                            order_type, new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    // The body is decoded with the platform default charset.
                                    String str = new String(responseBody);
                                    // A bare "{}" reply is treated as no result and only
                                    // re-enables the button.
                                    if (!str.equals("{}")) {
                                        JSONObject obj = null;
                                        try {
                                            obj = new JSONObject(str);
                                            int code = obj.getInt("code");
                                            // On code 0, data.total_fee is read as a string and
                                            // passed to the result screen; a missing key goes to
                                            // the catch below.
                                            if (code == 0) {
                                                JSONObject data = obj.getJSONObject("data");
                                                String total_fee = data.getString("total_fee");
                                                Intent intent = new Intent();
                                                intent.setClass(RongBaoCode1Activity.this, RongbaoPayOverActivity.class);
                                                intent.putExtra("total_fee", total_fee);
                                                startActivity(intent);
                                                // The screen is not finished here; it is only added
                                                // to the application's activity list after the
                                                // result screen starts.
                                                SportApplication.getInstance().getActivityList().add(RongBaoCode1Activity.this);
                                            } else {
                                                btn_next.setEnabled(true);
                                                String msg = obj.getString("msg");
                                                // Short messages show on one line. For a
                                                // 12-character message, characters 0–8 become the
                                                // title and 9–11 the content. A 9-character message
                                                // still uses one line, and a 10-character message
                                                // gets a 1-character content line.
                                                if (msg.length() < 10) {
                                                    ToastShowUtil.showOneLineReapalToast(RongBaoCode1Activity.this, msg);
                                                } else {
                                                    String titleStr = msg.substring(0, 9);
                                                    String content = msg.substring(9, msg.length());
                                                    ToastShowUtil.showTwoLineReapalToast(RongBaoCode1Activity.this, titleStr, content);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // Reached when code, msg, data or total_fee is missing
                                            // or the body is not JSON, so the user can try again.
                                            btn_next.setEnabled(true);
                                            e.printStackTrace();
                                        }
                                    } else {
                                        btn_next.setEnabled(true);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // Both focusability and enabled state are restored only on a
                                    // transport failure.
                                    btn_next.setFocusable(true);
                                    btn_next.setEnabled(true);
                                    Log.e("TAG", "onFailure--------------------------------------------->getPaySubmit");
                                }
                            });
                }
            }
        });
        //银行卡列表点击事件
        lv_mybankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes bankCardList because the adapter was built over that list.
                myBankCard = bankCardList.get(position);
                card_top = myBankCard.getCard_top();
                card_last = myBankCard.getCard_last();
                bank_card_type = myBankCard.getBank_card_type();
                bind_id = myBankCard.getBind_id();
                // The card's phone is only displayed; requests keep sending phoneNum.
                phone = myBankCard.getPhone();
                tv_phone.setText(phone);
                bank_name = myBankCard.getBank_name();
                card_info = myBankCard.getCard_info();
                tv_cardinfo.setText(card_info);
                // The icon has to be looked up again because the picked card may belong to another
                // bank.
                icon = mDBManager.getCardIcon(bank_name);
                iv_icon.setBackgroundResource(icon);
                // Closing and nulling makes the next change-button click build a fresh dialog
                // around the same list view.
                dialog.close();
                dialog = null;
            }
        });
        //切换支付方式点击事件
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An open dialog is reused; one that has been closed was nulled, so a new one is
                // built.
                if (dialog == null) {
                    dialog = new DialogCode1(RongBaoCode1Activity.this, view);//this:上下文环境
                }
                // Both handlers are set again on every click, whether the dialog is new or reused.
                dialog.setOnCloseButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.close();
                        dialog = null;
                    }
                });
                // Switching the payment method passes only totalMoney to the entry screen and ends
                // this screen.
                dialog.setOnOtherPayClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(RongBaoCode1Activity.this, RongBaoEnterActivity.class);
                        intent.putExtra("totalMoney", totalMoney);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.show();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击连接查看快捷支付协议
        textConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RongBaoCode1Activity.this, RongBaoProtocolActivity.class);
                startActivity(intent);
                // This screen is finished, so opening the agreement leaves the payment step, and
                // the code and checkbox state go with it.
                finish();
            }
        });
        //获取验证码
        btn_codeObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent; a refused request ends it, a
                // failed request does not.
                mTimeCountUtil.start();
                // Device identifiers are read again on each click, not cached between requests.
                member_ip = ObtainDeviceIdentificationUtil.getLocalIpAddress();
                IMEI = ObtainDeviceIdentificationUtil.getIMEI(RongBaoCode1Activity.this);
                MAC = ObtainDeviceIdentificationUtil.getLocalMacAddress(RongBaoCode1Activity.this);
                serialNumber = ObtainDeviceIdentificationUtil.getAndroidID(RongBaoCode1Activity.this);
                SIM = ObtainDeviceIdentificationUtil.getSIM(RongBaoCode1Activity.this);
                // Empty values become null, so concatenation writes the text "null" in their
                // place. For example, IMEI "", MAC "m", ID "s" and SIM "" give "null_m/s_null".
                IMEI = IMEI.equals("") ? null : IMEI;
                MAC = MAC.equals("") ? null : MAC;
                serialNumber = serialNumber.equals("") ? null : serialNumber;
                SIM = SIM.equals("") ? null : SIM;
                // The format is IMEI_MAC/ID_SIM, using "_" inside each pair and "/" between the
                // two pairs.
                terminal_info = IMEI + "_" + MAC + "/" + serialNumber + "_" + SIM;

                // This local instance shadows the field, so the field keeps the manager used for
                // submits.
                ReapalPayManager ReapalPayMan = new ReapalPayManager(RongBaoCode1Activity.this);
                // The code is requested for the card fields currently held, so picking a card
                // first changes which card the code is bound to.
                ReapalPayMan.payBindCard(UrlDataUtil.payBindCard_path,
                        userID, uoi_number, phoneNum, totalMoney, title,
                        card_top, card_last, bank_card_type, bind_id,
                        member_ip, terminal_info, order_type,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Log.i("TAG", "onSuccess--------------------------------------------->payBindCard");
                                String str = new String(responseBody);
                                // A non-zero code in the reply shows the server's msg and ends the
                                // countdown, so a code can be asked for again. A parse error is only logged.
                                try {
                                    JSONObject obj = new JSONObject(str);
                                    // Code 0 needs no action because the countdown keeps running.
                                    if (obj.getInt("code") != 0) {
                                        toastShow(obj.optString("msg"));
                                        mTimeCountUtil.cancel();
                                        mTimeCountUtil.onFinish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.e("TAG", "onFailure--------------------------------------------->payBindCard");
                            }
                        });
            }
        });
    }

    private void initView() {
        // The countdown lasts 90000 ms (90 s) and ticks every 1000 ms on the code button.
        mTimeCountUtil = new TimeCountUtil(90000, 1000, btn_codeObtain);
        tv_cardinfo.setText(card_info);
        iv_icon.setBackgroundResource(icon);
        // The float is appended as-is, so 12.5 shows as "¥12.5" and 100 as "¥100.0".
        tv_paymoney.setText("¥" + totalMoney);
        tv_phone.setText(phone);
        // The card list is fetched once per screen creation; nothing refreshes it later.
        initDialog();
    }

    /**
     * Fetches the user's bound cards, appends them to bankCardList and attaches the adapter; the
     * dialog itself is built only when the change button is clicked.
     */
    private void initDialog() {
        //获取所有的绑定信息
        ReapalPayMan.findAllBindCardInfos(UrlDataUtil.findAllBindCardInfos_path, userID, uoi_number, phoneNum, totalMoney, title, order_type, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(str);
                    int code = obj.getInt("code");
                    if (code == 0) {
                        JSONObject data = obj.getJSONObject("data");
                        JSONArray bind_card_list = data.getJSONArray("bind_card_list");
                        // Every entry needs all seven keys. If one is missing, getString throws,
                        // the loop stops, and setAdapter is skipped, so the list stays empty even
                        // though earlier cards were added.
                        for (int i = 0; i < bind_card_list.length(); i++) {
                            // A new object is made for each entry, while the shared myBankCard
                            // field ends up pointing at the last one.
                            myBankCard = new MyBankCard();
                            bind_card = bind_card_list.getJSONObject(i);
                            myBankCard.setBind_id(bind_card.getString("bind_id"));
                            myBankCard.setCard_top(bind_card.getString("card_top"));
                            myBankCard.setCard_last(bind_card.getString("card_last"));
                            myBankCard.setPhone(bind_card.getString("phone"));
                            myBankCard.setBank_card_type(bind_card.getString("bank_card_type"));
                            myBankCard.setBank_name(bind_card.getString("bank_name"));
                            myBankCard.setCard_info(bind_card.getString("card_info"));
                            bankCardList.add(myBankCard);
                        }
                        // The adapter is built over the same list that the item-click handler
                        // indexes.
                        myBankCardAdapter = new MyBankCardAdapter(RongBaoCode1Activity.this, bankCardList);
                        lv_mybankcard.setAdapter(myBankCardAdapter);
                    } else {
                        // A non-zero code shows the server's msg, and the list gets no adapter.
                        String msg = obj.getString("msg");
                        Toast.makeText(RongBaoCode1Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // After a transport failure the card list stays empty, but the intent's card can
                // still be used.
                AppUtil.stopProgressDialog();
                Log.e("TAG", "onFailure--------------------------------------------->findAllBindCardInfos");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the text as a long toast; the validation prompts and code-request errors use it.
     */
    private void toastShow(String toastShow) {
        Toast.makeText(RongBaoCode1Activity.this, toastShow, Toast.LENGTH_LONG).show();
    }
}
