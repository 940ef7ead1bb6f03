/*
 * A FrameLayout base for UI parts. It inflates a layout into an inner container. Then, in a fixed
 * order, it fills @XML fields with views from that container, scales them through Adaptation,
 * applies UI values found by a key taken from XML attributes, and runs the data and listener
 * hooks. Clicks come from its own touch handling instead of the View click mechanism. In adapter
 * mode the container is never added to this view, and touch and long-click listeners go to the
 * container instead. Reflection helpers call methods by name, and bindData maps JSON fields onto
 * such methods through an ADP looked up by key.
 */
package com.zaltalia.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltalia.frame.Bind;
import com.zaltalia.frame.UIApplication;
import com.zaltalia.frame.adapter.ADP;
import com.zaltalia.frame.adapter.Data;
import com.zaltalia.frame.tag.Adaptation;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIParams;
import com.zaltalia.system.ConvertUtil;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Widget  extends FrameLayout implements Bind{
	
	/**
	 * index of the ui key attribute in R.styleable.FRAME
	 */
	private final int uiIndex = 1;
	
	/**
	 * protected context param,
	 * used by all the derived class;
	 */
	protected Context context;
	private View container;
	/**
	 * Only onBindListener reads this flag. Because that runs inside the constructors, calling
	 * setClickable(true) later installs no touch listener unless onBindListener is called again.
	 */
	private boolean clickable;
	/**
	 * Stored here instead of on the View, and fired only by onTouch on ACTION_UP.
	 */
	private View.OnClickListener onClickListener;
	private String uikey;
	/**
	 * used by adapters, the container is not added to this view
	 */
	private boolean isAdapter;
	/**
	 * Created with the looper of the thread that builds the widget.
	 */
	protected Handler handler = new Handler();
	
	public Widget(Context context , int layoutID){
		super(context);
		init(context,layoutID,false);
		_onBindView();
		onBindData();
		onBindListener();
	}
	
	public Widget(Context context , int layoutID , boolean isAdapter){
		super(context);
		init(context,layoutID, isAdapter);
		_onBindView();
		onBindData();
		onBindListener();
	}
	
	/**
	 * In R.styleable.FRAME, index 0 is the layout resource and uiIndex is the UI key. A missing
	 * resource reads as 0, so init falls back to setContentView.
	 */
	public Widget(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FRAME);
		init(context,array.getResourceId(0, 0), false);
		
		initUIKey(array);
		
		// Views are bound before initCustomAttribute and initUI run, so both can use the @XML
		// fields.
		_onBindView();
		
		initCustomAttribute(array);
		initUI();
		array.recycle();
		
		onBindData();
		onBindListener();
	}
	
	public Widget(Context context, AttributeSet attrs, boolean isAdapter){
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FRAME);
		init(context,array.getResourceId(0, 0), isAdapter);
		
		initUIKey(array);
		
		_onBindView();
		
		initCustomAttribute(array);
		initUI();
		array.recycle();
		
		onBindData();
		onBindListener();
	}
	
	private void _onBindView()
	{
		// A failure here is printed and construction goes on, so any fields after the failing one
		// stay unset.
		try{
			onBindView();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 可重写此方法 用于其它属性引用
	 * @param array
	 */
	protected void initCustomAttribute(TypedArray array){
		
	}
	
	/**
	 * 用于非xml动态生成的控件类
	 * 该方法使得可以在动态生成的控件中也可以实现prop的binding
	 * 需要加载一个view控件 使得prop可以binding那
	 * @param context
	 * @return
	 */
	protected View setContentView(Context context){
		// At this point in init, container is still null. A subclass with no layout resource has
		// to return a view here, because addView rejects a null child.
		return container;
	}
	
	public View getView(){
		return container;
	}
	
	private void init(Context context, int resourceId , boolean isAdapter)
	{
		this.context = context;
		if (resourceId != 0){
			container = LayoutInflater.from(context).inflate(resourceId, null);
		}else{
			container = setContentView(context);
		}
		
		this.isAdapter = isAdapter;
		// In adapter mode the container is left for the adapter to place.
		if(!isAdapter)
			addView(container);
	}
	
	/**
	 * 初始化控件的key
	 * @param array
	 */
	private void initUIKey(TypedArray array){
		// The key joins the runtime class's simple name and the attribute. For example, class
		// LoginDialog with attribute "title" gives "LoginDialog.title".
		if(array.hasValue(uiIndex))
			uikey = new StringBuilder(getSimpleName()).append(".").append(array.getString(uiIndex)).toString();
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI(){
		if(uikey == null)
			return;
		UIParams ui = UIApplication.getInstance().getUI(uikey);
		try {
			// If getUI returns null, the NullPointerException is caught here and printed, and no
			// values are applied.
			ui.execute(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onBindView() throws Exception{
		// Only fields declared on the runtime class are seen, not those of its superclasses.
		Field[] fields = getClass().getDeclaredFields();
		for(Field field : fields){
			XML xml = field.getAnnotation(XML.class);
			if(xml != null){
				field.setAccessible(true);
				// An id missing from the container sets the field to null. Any mode other than
				// NONE then throws at view.post, which stops binding for the remaining fields.
				field.set(this, container.findViewById(xml.id()));
				
				//适配view的参数
				int type = xml.adapt();
				Adaptation.execute(type, (View)field.get(this));
			}
		}
	}

	public void onBindData() {
	}

	public void onBindListener() {
		if(clickable){
			// This goes through the overridden setOnTouchListener, so in adapter mode the listener
			// lands on the container.
			setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event)
				{
					return Widget.this.onTouch(event);
				}
			});
		}
	}

	public void addTo(ViewGroup group) {
		group.addView(this);
	}
	
	public void show()
	{
		setVisibility(View.VISIBLE);
	}
	
	public void hide()
	{
		setVisibility(View.GONE);
	}

	/**
	 * This replaces View.setClickable without calling super, so the view's own clickable flag is
	 * left unchanged.
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	
	
	public String getSimpleName()
	{
		return getClass().getSimpleName();
	}
	
	
	protected String getUIKey()
	{
		return uikey;
	}
	
	protected boolean onTouch(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(onClickListener != null)
				onClickListener.onClick(this);
		}
		// Every event is consumed, so ACTION_DOWN is accepted and the later ACTION_UP is delivered
		// here.
		return true;
	}
	
	
	public void setOnClickListener(View.OnClickListener l)
	{
		this.onClickListener = l;
	}
	
	public void setOnTouchListener(OnTouchListener l)
	{
		if(isAdapter)
			container.setOnTouchListener(l);
		else
			super.setOnTouchListener(l);
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener l)
	{
		if(isAdapter)
			container.setOnLongClickListener(l);
		else 
			super.setOnLongClickListener(l);
	}
	
	/**
	 * 不需要适配的参数定为px
	 * @param view
	 * @param width
	 */
	protected void setDPWidth(View view,int width){
		// Converts dp to px and truncates: 50 at density 1.5 gives 75 px.
		view.getLayoutParams().width = (int) (width * SystemParams.DENSITY);
	}
	
	/**
	 * 不需要适配的参数定为px
	 * @param view
	 * @param height
	 */
	protected void setDPHeight(View view, int height)
	{
		view.getLayoutParams().height = (int) (height * SystemParams.DENSITY);
	}
	
	/**
	 * 根据反射执行方法
	 * @param methodName
	 * @param objs
	 */
	public void runMethod(String methodName, Object ...objs){
		Class<?>[] clazz = new Class<?>[objs.length];
		for(int i =0 ; i < objs.length; i++){
			// A null argument throws NullPointerException here, outside the try. The target method
			// must be declared on the runtime class with these exact parameter types.
			clazz[i] = ConvertUtil.simpleConvert(objs[i].getClass());
		}
		try {
			getClass().getDeclaredMethod(methodName, clazz).invoke(this, objs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Widget instance(Context context, Class<? extends Widget> clazz, OnInstanceCreated listener){
		Widget widget = null;
		try {
			// This needs a public constructor that takes only a Context. Any failure, including
			// one thrown by the listener, is printed and null is returned.
			widget = clazz.getConstructor(Context.class).newInstance(context);
			listener.onCreated(widget);
		} catch (Exception e) {
			e.printStackTrace();
			widget = null;
		}
		return widget;
	}
	
	public static Widget instance(Context context, Class<? extends Widget> clazz){
		Widget widget = null;
		try {
			widget = clazz.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return widget;
	}
	
	
	public interface OnInstanceCreated{
		public void onCreated(Widget widget);
	}
	
	public void bindData(String key,JSONObject json){
		ADP adp = UIApplication.getInstance().getADP(key);
		
		try {
			// A JSONException ends the loop at the first bad key. Failures inside runMethod are
			// printed per key, and the loop continues. A null ADP throws NullPointerException,
			// which is not caught here.
			for(String adpKey : adp.keys()){
				runMethod(adp.getMethodName(adpKey), Data.getValue(json, adpKey));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
