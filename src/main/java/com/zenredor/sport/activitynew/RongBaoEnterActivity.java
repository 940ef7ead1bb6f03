/*
 * Collects a bank card number, formats it in groups of four while it is typed, and asks the server
 * which card it is before routing to a matching card-detail screen. onCreate copies the order
 * total from the intent into the application singleton and reads the title, phone and order number
 * from it, so later payment screens share the same values. The next button strips spaces, checks
 * the length and calls the card lookup. A success stores the server's card number in the singleton
 * and picks the savings or credit screen by bank_card_type. Server error messages appear in a
 * one-line or two-line toast, depending on their length.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.listenernew.MyNumberKeyListener;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ReapalPayManager;
import com.zenredor.sport.toolsnew.ToastShowUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融宝支付-输入银行卡号界面
 */
public class RongBaoEnterActivity extends Activity{
	private Button next_btn;
	private EditText et_cardNumber;
	private TextView tv_bankList;
	private TextView tv_totalmoney;
	private MyNumberKeyListener myNumberKeyListener;
	private ImageButton titlebar_back;
	
	private Intent intent;
	/*以下为融宝的数据需要的东西*/
	private String uoi_number;
	private String phoneNum;
	private String title;
	private float totalMoney;
	private String card_no;
	private String order_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_over);
		intent=getIntent();
		// Defaults to 0 when the extra is missing; the value is stored in the singleton, where
		// later payment steps read it back.
		totalMoney=intent.getFloatExtra("totalMoney", 0);
		SportApplication.getInstance().setTotalMoney(totalMoney);
		
		title=SportApplication.getInstance().getTitle();
		phoneNum=SportApplication.getInstance().getPhoneNum();
		uoi_number=SportApplication.getInstance().getUoi_number();
		findViewById();
		setOnClickListener();
		initView();
	}
	private void findViewById() {
		next_btn=(Button) findViewById(R.id.next_button);
		et_cardNumber=(EditText) findViewById(R.id.edit_tv);
		tv_bankList=(TextView) findViewById(R.id.secah_text);
		tv_totalmoney=(TextView) findViewById(R.id.tv_totalmoney);
		titlebar_back=(ImageButton) findViewById(R.id.include_back_titlebar);
	}
	private void setOnClickListener() {
		myNumberKeyListener=new MyNumberKeyListener();
		et_cardNumber.setKeyListener(myNumberKeyListener);
		order_type=SportApplication.getInstance().getOrder_type();
		next_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				card_no=et_cardNumber.getText().toString();
				// Validation runs on the digits alone, without the display spaces inserted by the
				// formatter.
				card_no=replaceBlank(card_no);
				if(card_no.equals("")){
					Toast.makeText(RongBaoEnterActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
				}
				else if(card_no.length()<15){
					Toast.makeText(RongBaoEnterActivity.this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
				}
				else{
					ReapalPayManager ReapalPayMan=new ReapalPayManager(RongBaoEnterActivity.this);
					ReapalPayMan.findCardInfos(UrlDataUtil.findCardInfos_path, uoi_number,phoneNum,totalMoney,title,card_no, order_type, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] resultData) {
							String json=new String(resultData);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								int code=jsonObject.getInt("code");
								if(code==0){
									JSONObject dataObject=jsonObject.getJSONObject("data");
									dataObject.getString("order_no");
									String card_no=dataObject.getString("card_no");
									// Later screens read the card number returned by the server
									// from the singleton, not the typed one.
									SportApplication.getInstance().setCard_no(card_no);
									String bank_card_type=dataObject.getString("bank_card_type");
									String bank_name=dataObject.getString("bank_name");
									String card_info=dataObject.getString("card_info");
									//0为储蓄卡，1为信用卡
									if(bank_card_type.equals("0")){
										//储蓄卡
										Intent intent=new Intent(RongBaoEnterActivity.this, ReapalSavingsCardActivity.class);
										intent.putExtra("card_info", card_info);
										intent.putExtra("bank_name", bank_name);
										startActivity(intent);
									}else if(bank_card_type.equals("1")){
										//信用卡
										Intent intent=new Intent(RongBaoEnterActivity.this, ReapalCreditCardActivity.class);
										intent.putExtra("card_info", card_info);
										intent.putExtra("bank_name", bank_name);
										startActivity(intent);
									}
									// Added to the application's activity list after navigation;
									// this activity is not finished here.
									SportApplication.getInstance().getActivityList().add(RongBaoEnterActivity.this);
								}
								else{
									//失败
									String msg=jsonObject.getString("msg");
									//吐司提示框
									if(msg.length()<10){
										ToastShowUtil.showOneLineReapalToast(RongBaoEnterActivity.this, msg); 
									}
									else{
										String msgTop=msg.substring(0,9);
										String msgNext=msg.substring(9,msg.length());
										ToastShowUtil.showTwoLineReapalToast(RongBaoEnterActivity.this, msgTop, msgNext); 
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								Throwable arg3) {
							// A network failure is only logged; the user sees no message.
							Log.e("TAG", "onFailure--------------------------------------------->findLastBindCardInfos");
						}
					});
				}
			}
		});
		//支持银行列表
		tv_bankList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RongBaoEnterActivity.this,CarModeActivity.class);
				startActivity(intent);
			}
		});
		titlebar_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		// The watcher is attached before focus is requested, so every edit from the first
		// keystroke is reformatted.
		bankCardNumAddSpace(et_cardNumber);
		et_cardNumber.setFocusable(true);  
		et_cardNumber.setFocusableInTouchMode(true);  
		et_cardNumber.requestFocus();  
		// Built by string concatenation of the float, so 10 shows as ¥10.0 and 12.5 as ¥12.5.
		tv_totalmoney.setText("¥"+totalMoney);
		
	}
	
	/**
	 * 结束后，除去字符中间的空格  
	 * @param str
	 * @return
	 */
	public String replaceBlank(String str){
		// Drops only the plain space character and keeps all others; for example, "6222 0212 34"
		// becomes "6222021234".
		ArrayList<CharSequence> s=new ArrayList<CharSequence>();
		char[] cTemp= str.toCharArray();
	    for(int i=0;i< str.length();i++){ 
	        if(cTemp[i] != ' ') s.add(cTemp[i]+"");
	    } 
	    str="";
	    for(int i=0;i<s.size();i++){
	    	str=str+s.get(i);
	    }
	    return str;
	}
	/**
	 * 银行卡号四位一个空格
	 */
	
	protected void bankCardNumAddSpace(final EditText mEditText){
		 mEditText.addTextChangedListener(new TextWatcher() { 
	            // State shared by the three callbacks of one edit. beforeTextChanged records the
	            // old length and space count, onTextChanged snapshots the new text and decides
	            // whether to reformat, and afterTextChanged rewrites it.
	            int beforeTextLength = 0; 
	            int onTextLength = 0; 
	            boolean isChanged = false; 
	            int location = 0;// 记录光标的位置 
	            private char[] tempChar; 
	            private StringBuffer buffer = new StringBuffer(); 
	            int konggeNumberB = 0; 
	            @Override 
	            public void onTextChanged(CharSequence s, int start, int before, int count) { 
	                onTextLength = s.length(); 
	                buffer.append(s.toString()); 
	                // Reformatting is skipped when the length is unchanged, when there are at most
	                // three characters, or when isChanged is already set. The last case is the
	                // nested callback caused by setText below: it clears the flag and returns, so
	                // the rewrite does not loop.
	                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) { 
	                    isChanged = false; 
	                    return; 
	                } 
	                isChanged = true; 
	            } 

	            @Override 
	            public void beforeTextChanged(CharSequence s, int start, int count, 
	                    int after) { 
	                beforeTextLength = s.length(); 
	                if (buffer.length() > 0) { 
	                    buffer.delete(0, buffer.length()); 
	                } 
	                konggeNumberB = 0; 
	                for (int i = 0; i < s.length(); i++) { 
	                    if (s.charAt(i) == ' ') { 
	                        konggeNumberB++; 
	                    } 
	                } 
	            } 

	            @Override 
	            public void afterTextChanged(Editable s) { 
	                if (isChanged) { 
	                    location = mEditText.getSelectionEnd(); 
	                    int index = 0; 
	                    while (index < buffer.length()) { 
	                        if (buffer.charAt(index) == ' ') { 
	                            buffer.deleteCharAt(index); 
	                        } else { 
	                            index++; 
	                        } 
	                    } 

	                    // After the spaces are stripped, a space is inserted at indices 4, 9, 14
	                    // and so on, and each insert shifts the rest to give groups of four. For
	                    // example, 123456789 becomes 1234 5678 9. At most six spaces are inserted.
	                    index = 0; 
	                    int konggeNumberC = 0; 
	                    while (index < buffer.length()) { 
	                        if (index == 4 || index == 9 || index == 14|| index == 19|| index == 24|| index == 29) { 
	                            buffer.insert(index, ' '); 
	                            konggeNumberC++; 
	                        } 
	                        index++; 
	                    } 

	                    // The cursor moves right by the number of spaces added beyond those
	                    // present before the edit, then is clamped to the text bounds. For
	                    // example, typing a fifth digit after 1234 adds one space, so the cursor
	                    // moves from 5 to 6.
	                    if (konggeNumberC > konggeNumberB) { 
	                        location += (konggeNumberC - konggeNumberB); 
	                    } 
	                    tempChar = new char[buffer.length()]; 
	                    buffer.getChars(0, buffer.length(), tempChar, 0); 
	                    String str = buffer.toString(); 
	                    if (location > str.length()) { 
	                        location = str.length(); 
	                    } else if (location < 0) { 
	                        location = 0; 
	                    } 

	                    // setText re-enters this watcher; because isChanged is still true at that
	                    // moment, the nested onTextChanged bails out.
	                    mEditText.setText(str); 
	                    Editable etable = mEditText.getText(); 
	                    Selection.setSelection(etable, location); 
	                    isChanged = false; 
	                } 
	            } 
	        }); 
	}
}
