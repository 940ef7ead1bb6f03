/*
 * Collects credit-card holder details and submits a quick-pay payment request. onCreate reads the
 * card label and bank name from the launching intent and looks up the bank icon, then runs
 * findViewById, setOnClickListener and initView in that order. initView pulls the order fields
 * from the application singleton and builds the terminal info string. The next button validates
 * the form and converts the picked expiry to MMYY before calling getPayCredit. On code 0 it opens
 * the verification-code screen with the phone, bank name and card type; on any other code it shows
 * the server message.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.db.DBManager;
import com.zenredor.sport.listenernew.MyNumberKeyListener;
import com.zenredor.sport.listenernew.MyNumberLetterKeyListener;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ReapalPayManager;
import com.zenredor.sport.toolsnew.ChineseUtil;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.toolsnew.ToastShowUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.MonPickerDialog;
import com.zenredor.sport.view.NoMenuEditText;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReapalCreditCardActivity extends Activity {

	private Intent intent;
	private EditText et_ccv2;
	private EditText et_idCard;
	private EditText et_telephone;
	private ImageButton titlebar_back;
	private TextView chengBtn;
	private MyNumberLetterKeyListener mMyNumberLetterKeyListener;
	private MyNumberKeyListener myNumberKeyListener;
	private EditText nameText;
	private NoMenuEditText et_validity;
	private CheckBox boxBtn;
	private Button btn_next;
	/**
	 * Set in initView from the application singleton; shown with a ¥ prefix and forwarded when the
	 * user changes card.
	 */
	private float totalMoney;
	private TextView tv_paymoney;
	private ImageView iv_icon;
	private TextView tv_cardinfo;
	private DBManager mDBManager;
	private String bank_name;
	private int icon;
	private String card_info;
	private String uoi_number;
	/**
	 * Account phone taken from the application singleton, distinct from the phone field typed into
	 * the form; both are sent.
	 */
	private String phoneNum;
	private String title;
	private String card_no;
	private String member_ip;
	private String IMEI;
	private String MAC;
	private String serialNumber;
	private String SIM;
	/**
	 * Built in initView from four device identifiers.
	 */
	private String terminal_info;// 终端信息
	private String order_type;
	private TextView textConsent;
	/**
	 * Kept as a field so the success callback can put the typed number into the next screen's
	 * intent.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditcardbind_reapal);
		intent = getIntent();
		card_info = intent.getStringExtra("card_info");
		bank_name = intent.getStringExtra("bank_name");
		mDBManager = new DBManager(this);
		// Resource id looked up by bank name here and applied as the icon background in initView.
		icon = mDBManager.getCardIcon(bank_name);
		// 1,findViewById(初始化组件)
		findViewById();
		// 2,设置监听器
		setOnClickListener();
		// 3、initView(初始化界面数据)
		initView();
	}

	private void findViewById() {
		et_ccv2 = (EditText) findViewById(R.id.et_ccv2_creditcardbind);
		et_idCard = (EditText) findViewById(R.id.et_idcard_creditcardbind);
		et_telephone = (EditText) findViewById(R.id.et_telephone_creditcardbind);
		titlebar_back = (ImageButton) findViewById(R.id.include_back_titlebar);
		chengBtn = (TextView) findViewById(R.id.tv_change_creditcardbind);
		nameText = (EditText) findViewById(R.id.et_name_creditcardbind);
		et_validity = (NoMenuEditText) findViewById(R.id.et_validity_creditcardbind);
		boxBtn = (CheckBox) findViewById(R.id.box_pay);
		btn_next = (Button) findViewById(R.id.btn_next_paymode);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney_creditcardbind);
		iv_icon = (ImageView) findViewById(R.id.iv_icon_creditcardbind);
		tv_cardinfo = (TextView) findViewById(R.id.tv_icon_creditcardbind);
		textConsent = (TextView) findViewById(R.id.text_consent);
	}

	private void setOnClickListener() {
		myNumberKeyListener = new MyNumberKeyListener();
		mMyNumberLetterKeyListener = new MyNumberLetterKeyListener();
		et_ccv2.setKeyListener(myNumberKeyListener);
		et_idCard.setKeyListener(mMyNumberLetterKeyListener);
		et_telephone.setKeyListener(myNumberKeyListener);

		// 返回
		titlebar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReapalCreditCardActivity.this.finish();
			}

		});

		chengBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the card entry screen with the amount; this screen stays underneath.
				Intent intent = new Intent();
				intent.setClass(ReapalCreditCardActivity.this,
						RongBaoEnterActivity.class);
				intent.putExtra("totalMoney", totalMoney);
				ReapalCreditCardActivity.this.startActivity(intent);
			}
		});

		// 下一步跳转到容宝验证码输入界面
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameText.getText().toString();
				String CVV2 = et_ccv2.getText().toString();
				String idCard = et_idCard.getText().toString();
				phone = et_telephone.getText().toString();
				// Only the expiry is trimmed; the other fields are validated exactly as typed.
				String validthru = et_validity.getText().toString().trim();
				// Checks run as name, CVV, expiry, ID, phone, then agreement; the first failure
				// shows its toast and no request is sent.
				if (!ChineseUtil.checkNameChinese(name,
						ReapalCreditCardActivity.this)) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入持卡人真实姓名",
							Toast.LENGTH_LONG).show();
				} else if (name.length() < 2) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入至少两个字的名字",
							Toast.LENGTH_LONG).show();
				} else if (CVV2.length() < 1) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入银行卡后三位数",
							Toast.LENGTH_LONG).show();
				} else if (CVV2.length() != 3) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入正确的银行卡后三位数",
							Toast.LENGTH_LONG).show();
				} else if (validthru.equals("")) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入有效时间",
							Toast.LENGTH_LONG).show();
				} else if (idCard.equals("")) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入您的身份证号",
							Toast.LENGTH_LONG).show();
				} else if (idCard.length() < 15) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入正确的身份证号",
							Toast.LENGTH_LONG).show();
				} else if (phone.equals("")) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入您的手机号",
							Toast.LENGTH_LONG).show();
				} else if (phone.length() != 11) {
					Toast.makeText(ReapalCreditCardActivity.this, "请输入正确的手机号",
							Toast.LENGTH_LONG).show();
				} else if (!boxBtn.isChecked()) {
					Toast.makeText(ReapalCreditCardActivity.this, "请同意安全协议",
							Toast.LENGTH_LONG).show();
				} else {
					// 请求期间禁止重复点击
					btn_next.setClickable(false);
					// Slices the text written by onDateSet at fixed positions. For example, "2027
					// 年 03 月" gives year "27" from indexes 2–3 and month "03" from indexes 7–8, so
					// validthru becomes "0327".
					String year = validthru.substring(2, 4);
					String month = validthru.substring(7, 9);
					validthru = month + year;
					// Read at submit time rather than in initView, so the current order type is
					// used.
					order_type = SportApplication.getInstance().getOrder_type();
					// payCredit
					ReapalPayManager mReapalPayManager = new ReapalPayManager(
							ReapalCreditCardActivity.this);
					mReapalPayManager.getPayCredit(UrlDataUtil.payCredit_path,
							uoi_number, phoneNum, totalMoney, title, card_no,
							name, idCard, phone, CVV2, validthru, member_ip,
							terminal_info, order_type,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										byte[] responseBody) {
									// There is no check for "{}" here; such a body has no "code",
									// so getInt throws and the catch shows the retry toast.
									String json = new String(responseBody);
									try {
										JSONObject obj = new JSONObject(json);
										int code = obj.getInt("code");
										if (code == 0) {
											JSONObject data = obj
													.getJSONObject("data");
											String bank_name = data
													.getString("bank_name");
											String bank_card_type = data
													.getString("bank_card_type");

											Intent intentCode2 = new Intent(
													ReapalCreditCardActivity.this,
													RongBaoCode2Activity.class);
											intentCode2.putExtra("phone", phone);
											intentCode2.putExtra("bank_name",
													bank_name);
											intentCode2.putExtra(
													"bank_card_type",
													bank_card_type);
											ReapalCreditCardActivity.this
													.startActivity(intentCode2);
											// Registered in the application's activity list only
											// after the next screen starts, so this screen stays
											// open behind it.
											SportApplication.getInstance()
													.getActivityList()
													.add(ReapalCreditCardActivity.this);
										} else {
											String msg = obj.getString("msg");
											// Messages under 10 characters fit one line. Longer
											// ones split after 9 characters: a 12-character
											// message gives a 9-character title and 3 characters
											// of content.
											if (msg.length() < 10) {
												ToastShowUtil
														.showOneLineReapalToast(
																ReapalCreditCardActivity.this,
																msg);
											} else {
												String title = msg.substring(
														0, 9);
												String content = msg
														.substring(
																9,
																msg.length());
												ToastShowUtil
														.showTwoLineReapalToast(
																ReapalCreditCardActivity.this,
																title, content);
											}

										}
										// Clickability is restored for both success codes and
										// error codes, and also when JSON parsing throws.
										btn_next.setClickable(true);
									} catch (JSONException e) {
										e.printStackTrace();
										btn_next.setClickable(true);
										Toast.makeText(ReapalCreditCardActivity.this, "支付失败，请重试",
												Toast.LENGTH_LONG).show();
									}
								}

								@Override
								public void onFailure(int statusCode, Header[] headers,
										byte[] responseBody, Throwable error) {
									// A network failure only re-enables the button and logs; the
									// user sees no message.
									btn_next.setClickable(true);
									Log.e("TAG",
											"onFailure--------------------------------------------->getPayCredit");
								}
							});
				}
			}
		});

		// 有效日期
		et_validity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on the current year and month with the day fixed at 1.
				Calendar c = Calendar.getInstance();
				MonPickerDialog dateDialog = new MonPickerDialog(
						ReapalCreditCardActivity.this, onDateListener,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
				dateDialog.setTitle("有效期：");
				dateDialog.show();
			}
		});

		// 快捷支付授权协议
		textConsent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ReapalCreditCardActivity.this,
						RongBaoProtocolActivity.class);
				ReapalCreditCardActivity.this.startActivity(intent);
				// This screen closes as the agreement opens, so anything typed into the form is
				// lost.
				ReapalCreditCardActivity.this.finish();
			}
		});

	}

	/**
	 * Depends on icon having been looked up in onCreate. The amount uses float formatting, so 10f
	 * shows as "¥10.0".
	 */
	private void initView() {
		tv_cardinfo.setText(card_info);
		totalMoney = SportApplication.getInstance().getTotalMoney();
		iv_icon.setBackgroundResource(icon);
		tv_paymoney.setText("¥" + totalMoney);

		uoi_number = SportApplication.getInstance().getUoi_number();
		phoneNum = SportApplication.getInstance().getPhoneNum();
		title = SportApplication.getInstance().getTitle();
		card_no = SportApplication.getInstance().getCard_no();

		// 获取请求参数
		member_ip = ObtainDeviceIdentificationUtil.getLocalIpAddress();
		IMEI = ObtainDeviceIdentificationUtil.getIMEI(this);
		MAC = ObtainDeviceIdentificationUtil.getLocalMacAddress(this);
		serialNumber = ObtainDeviceIdentificationUtil.getAndroidID(this);
		SIM = ObtainDeviceIdentificationUtil.getSIM(this);

		// Empty identifiers become null, and string concatenation renders null as "null". For
		// example, IMEI "" with MAC "m", serial "s" and SIM "" gives "null_m/s_null".
		IMEI = IMEI.equals("") ? null : IMEI;
		MAC = MAC.equals("") ? null : MAC;
		serialNumber = serialNumber.equals("") ? null : serialNumber;
		SIM = SIM.equals("") ? null : SIM;

		terminal_info = IMEI + "_" + MAC + "/" + serialNumber + "_" + SIM;
	}

	private DatePickerDialog.OnDateSetListener onDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String month = "";
			// The picker's month is zero-based, so 2 becomes 3, which is padded to "03".
			int monthYear = monthOfYear + 1;
			if (monthYear < 10) {
				month = "0" + monthYear;
			} else {
				month = "" + monthYear;
			}
			// The submit handler slices this text at fixed indexes, so the spacing and two-digit
			// month must stay exactly as written.
			et_validity.setText(year + " 年 " + month + " 月");
		}
	};
	private String initStartDateTime = "";

}
