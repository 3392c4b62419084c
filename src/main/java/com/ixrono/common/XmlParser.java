/*
 * Static dom4j shortcuts: a document's root element, and a parent's first child element with a
 * given name, or null when none matches.
 */
package com.ixrono.common;

import org.dom4j.Document;
import org.dom4j.Element;

public class XmlParser {

	public static Element getRootNode(Document document) {
		return document.getRootElement();
	}

	public static Element getChild(Element parent, String name) {
		return parent.element(name);
	}
}
