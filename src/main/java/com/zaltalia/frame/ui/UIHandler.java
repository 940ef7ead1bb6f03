/*
 * SAX handler that builds a fresh UIParams per document, storing each named item's value after
 * UICovert converts it according to its type attribute.
 */
package com.zaltalia.frame.ui;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 assets/frame-ui 下的配置文件，每个 &lt;item name="text_size" type="float" value="14"/&gt;
 * 为一个属性(type 为 int、string 或 float)。每个文件开始时新建UIParams。
 */
public class UIHandler extends DefaultHandler {

	private UIParams ui;

	@Override
	public void startDocument() {
		ui = new UIParams();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = attributes.getValue("name");
		// Missing value or type attributes are passed on as null, and a repeated name goes through
		// put again.
		if (name != null)
			ui.put(name, UICovert.convert(attributes.getValue("value"), attributes.getValue("type")));
	}

	/**
	 * Null before any document has started parsing.
	 */
	public UIParams getUI() {
		return ui;
	}
}
