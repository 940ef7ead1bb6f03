/*
 * Startup activity that, on every resume, parses each XML asset under frame-ui and frame-adapter
 * with SAX. It stores the results, keyed by file name, in UIApplication along with a cache
 * database, and only then runs the three bind hooks. Its onCreate calls the one-argument Activity
 * onCreate and skips those hooks, so they follow the loaded configuration and rerun on each
 * resume.
 */
package com.zaltalia.frame;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.zaltalia.frame.adapter.ADP;
import com.zaltalia.frame.adapter.AdapterHandler;
import com.zaltalia.frame.sqlite.AutoDB;
import com.zaltalia.frame.ui.UIHandler;
import com.zaltalia.frame.ui.UIParams;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class LaunchActivity extends BindActivity {
	
	private final String ui_path = "frame-ui";
	private final String adapter_path = "frame-adapter";
	
	private SAXParserFactory factory;
	private SAXParser parser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState, int layoutID) {
		super.onCreate(savedInstanceState);
		initSystem();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(layoutID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		initSAX();
		
		if (this.exits(ui_path)) {
			Map<String,UIParams> uis = new Hashtable<String,UIParams>();
			
			UIHandler handler = new UIHandler();
			try {
				String[] ss = getAssets().list(ui_path);
				for (String p : ss) {
					// One handler serves every file, and its result is read right after each
					// parse.
					parser.parse(getAssets().open(ui_path + "/" + p), handler);
					// Drops the last four characters, so main.xml becomes main. A shorter name
					// throws, and Hashtable refuses a null result; either case ends the loop, and
					// the map is stored as far as it got.
					uis.put(p.substring(0, p.length() - 4), handler.getUI());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			UIApplication.getInstance().setUI(uis);
		}
		
		if (this.exits(adapter_path)) {
			Map<String,ADP> adps = new Hashtable<String,ADP>();
			
			AdapterHandler handler = new AdapterHandler();
			try {
				String[] ss = getAssets().list(adapter_path);
				for (String p : ss) {
					parser.parse(getAssets().open(adapter_path + "/" + p), handler);
					adps.put(p.substring(0, p.length() - 4), handler.getADP());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			UIApplication.getInstance().setADP(adps);
		}
		
		// The dot is escaped because a bare dot in a regex matches any character. For example, a
		// package a.b.c gives a_b_c_cache.db.
		AutoDB db = new AutoDB(this,
					new StringBuilder(getPackageName().replaceAll("\\.", "_"))
							.append("_cache.db").toString());
		UIApplication.getInstance().setDB(db);
		
		this.onBindView();
		this.onBindData();
		this.onBindListener();
	}

	@Override
	public void onBindData() {
	}

	@Override
	public void onBindListener() {
	}
	
	private void initSAX() {
		factory = SAXParserFactory.newInstance();
		try {
			// If this fails, parser stays null on the first call, and each parse then throws
			// inside the loops' try.
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	protected void createDir(String path) {
		File f = new File(path);
		if (!f.exists())
			f.mkdirs();
	}
	
	private boolean exits(String p) {
		try {
			// True only for a folder that lists at least one entry; an IOException gives false.
			return getAssets().list(p).length > 0;
		} catch (IOException e) {
		}
		return false;
	}
	
}
