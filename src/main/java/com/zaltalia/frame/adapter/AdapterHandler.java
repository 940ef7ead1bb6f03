/*
 * SAX handler that fills a fresh ADP for each parsed document with one entry per element carrying
 * a key attribute.
 */
package com.zaltalia.frame.adapter;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 assets/frame-adapter 下的配置文件，每个 &lt;item key="json键" method="控件方法"/&gt; 为一项。
 * 每个文件开始时新建ADP，所以同一个实例可以依次解析多个文件。
 */
public class AdapterHandler extends DefaultHandler {

	private ADP adp;

	@Override
	public void startDocument() {
		adp = new ADP();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Elements without a key, such as the root, are skipped, and a repeated key keeps the last
		// method read.
		String key = attributes.getValue("key");
		if (key != null)
			adp.put(key, attributes.getValue("method"));
	}

	/**
	 * Returns null until a document has started, and after parsing it holds the last document's
	 * ADP.
	 */
	public ADP getADP() {
		return adp;
	}
}
