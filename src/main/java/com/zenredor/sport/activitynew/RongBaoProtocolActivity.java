/*
 * Shows a full-screen list of the nineteen numbered clauses of a quick-payment service agreement,
 * with a back button that closes the screen. onCreate inflates the layout and hands off to
 * initView, which builds the clause strings in display order, wraps them in a ProtocolListAdapter
 * for the ListView and wires the back button to finish the activity. Nothing is loaded remotely
 * and the list is never changed after it is set.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapternew.ProtocolListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RongBaoProtocolActivity extends Activity {

	private ImageButton titleBtn;
	private ListView lv_protocol;
	private ProtocolListAdapter mProtocolListAdapter;
	/**
	 * One entry per clause; its order is the row order in the ListView.
	 */
	private List<String> protocolList;// 协议列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout must supply include_back_titlebar and lv_protocol; if either is missing,
		// findViewById returns null and initView fails on setAdapter or setOnClickListener.
		setContentView(R.layout.rongbao_protocol);
		initView();
	}
	
	private void initView() {
		titleBtn = (ImageButton) findViewById(R.id.include_back_titlebar);
		lv_protocol = (ListView) findViewById(R.id.lv_protocol);
		// Each add call is one clause, and the + pieces inside it join into a single string, so a
		// long clause still shows as one row.
		protocolList = new ArrayList<String>();
		protocolList.add("一、快捷支付服务协议（以下简称“本协议”）是您自愿与天津融宝支付网络有限公司（以下简称“融宝”）就您使用融宝快捷" +
				"支付服务（以下简称“本服务”）等相关事项所订立的有效协议。本服务是为满足在手机端进行在线支付的需求，具有快捷、方便等特点。");
		protocolList.add("二、本协议与您的利益有重大关系，在您使用本服务之前，请您先仔细阅读并充分理解本协议约定的全部条款内容。"
				+ "如果您不同意或无法准确理解本协议任何条款的含义，请您选择其他服务进行交易。如您对本协议的所有条款均能准确理解并同意本协议所有条款之内容，"
				+ "您可继续使用本服务。");
		protocolList.add("三、为了交易安全，建议您尽量避免在公共计算机上或使用公共WIFI上网。");
		protocolList.add("四、您保证，您在使用本服务时，您是具有完全民事权利能力和民事行为能力，能够独立承担民事责任的自然人、合法经营的法人或其他组织。" +
				"如您不具备前述条件的，您应终止使用本服务。");
		protocolList.add("五、您保证您是使用本服务的银行卡所有人或合法使用人，可合法、有效使用该银行卡且未侵犯任何第三方的合法权益，并保证所提供的包括但不限于银行卡号、" +
				"账户名称、身份证号码、手机号码、动态验证码信息的真实性、有效性、合法性、准确性、完整性。");
		protocolList.add("六、您知晓，您应妥善保管您的银行卡、银行卡号、身份证号、手机、动态验证码等与使用本服务的银行卡相关的所有支付信息，您保证不向任何第三方泄露您的上述支付信息，" +
				"如因您的泄露或银行卡、身份证、手机信息丢失等原因导致的所有损失由您自行承担。");
		protocolList.add("七、您在使用本服务支付前，应当认真确认交易信息，包括但不限于商品名称、数量、质量、金额。您确认后，按提示要求填写相关信息，填写完整并输入动态" +
				"验证码后向融宝发送支付指令。您认可和同意：您输入动态验证码即视为您亲自操作行为，您向融宝发出的支付指令不可撤回或撤销，融宝有权根据您的支付指令委托银行或" +
				"第三方从您绑定的银行卡中将您确认的资金划扣给收款人。届时您不应以非本人意愿交易或其他任何原因要求融宝退款或承担其他责任。");
		protocolList.add("八、您应对使用本服务过程中发出指令的真实性及有效性承担全部责任；您承诺，融宝依照您的指令进行操作的一切风险由您自行承担。您不应以" +
				"未在交易单据中签名、签名不符、非本人意愿交易等原因要求融宝退款或承担其他责任。");
		protocolList.add("九、您认可，您使用本服务所涉及的账户的使用记录数据、交易金额数据等均以融宝系统平台记录的数据为准。");
		protocolList.add("十、您同意并授权融宝因风险控制或技术需求或基于为更好的向您提供服务的目的，有权留存您填写的相应支付信息，以供后续向您持续性地提供相应" +
				"服务（包括但不限限于将本信息用于向您推广、提供其他更加优质的产品或服务）。融宝将对您的支付账户信息予以保密。");
		protocolList.add("十一、您同意，出现下列情况之一的，融宝有权立即中止或终止您使用本服务而无需承担任何责任：（1）您违反本协议的约定；（2）您违反融宝或其他关联公司" +
				"网站的条款、协议、规则、通告等相关规定，而被上述任一网站终止提供服务；（3）融宝认为向您提供本服务存在风险（4）您将本服务用于非法目的。" +
				"（5）继续提供服务会给融宝带来损失或风险。");
		protocolList.add("十二、您同意，在融宝有合理理由怀疑您提供的支付信息不合法、无效、不准确、不完整的情况下，融宝有权中止或终止为您提供本服务，对此由您自行承担所有责任。");
		protocolList.add("十三、您同意，基于运行和交易安全的需要，融宝有权暂停提供或者限制本服务部分功能,或提供新的功能。您须及时关注，在减少、增加或者变化任何功能时，" +
				"只要您仍然使用本服务，表示您仍然同意本协议或者变更后的协议。");
		protocolList.add("十四、您同意，融宝有权根据业务发展情况及风险情况随时对本协议内容进行变更。本协议内容包括协议正文及所有在融宝网站已经发布或将来可能发布的融宝服务的使用规则。" +
				"请您及时进行关注变更信息，若您在本协议内容及融宝服务使用规则发生变更后，不能同意或不能完全理解变更后的内容的，请您同意或完全理解前暂停使用本服务，如您理解并同意接受变更内容，请您继续使用本服务。");
		protocolList.add("十五、您保证，在您的账户等相关信息发生泄露、丢失、盗用时，您应及时以书面形式告知融宝并在告知书中明确要求暂停您的账户使用本服务。融宝在接到您的书面通知后会积极响应，但您应理解，在融宝收到您的书面通知前已提供的服务导致您的损失，融宝不承担任何责任。");
		protocolList.add("十六、您知悉并同意，在您使用本服务时，如因融宝自身的原因导致本服务无法提供，由融宝承担相应责任；如因政府机关、银行、电信部门或其他第三方原因导致本服务不能正常提供，融宝对此不承担责任，您需向政府机关、银行、电信部门或其他第三方原因进行追责。");
		protocolList.add("十七、您保证在您变更支付信息后应及时更新您的资料，如因您未及时更新导致不能正常使用本服务的，由您自行承担所有责任。");
		protocolList.add("十八、您同意，本协议的订立、履行、解释及争议的解决均应适用中华人民共和国大陆地区之有效法律（但不包括其冲突法规则）。如发生本协议与适用之法律相抵触时，则本协议涉及条款将按法律规定重新解释，而其它条款继续有效。");
		protocolList.add("十九、因融宝与您就本协议的签订、履行或解释发生任何争议，双方应协商解决。如协商不成，双方均可向融宝住所地人民法院提起诉讼。");
		// The adapter gets this activity as its context plus the finished list; because the list
		// is not touched afterwards, no data-change notification is ever needed.
		mProtocolListAdapter = new ProtocolListAdapter(this, protocolList);
		lv_protocol.setAdapter(mProtocolListAdapter);
		// The title-bar back button is the on-screen way out; the system back key still works as
		// usual.
		titleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends this screen and returns to whichever activity started it.
				finish();
			}
		});
	}
}
