/*
 * Turns XML text or dom4j documents into fastjson objects or JSON strings, and finds elements by
 * name. Every String entry point parses through parseText, which reads with external entities and
 * external DTD loading switched off. The overloads then funnel into xml2jsonObject, which picks
 * the root or the first element with a given name and hands it to the recursive buildJson.
 * xml2json takes a separate route: it writes the parsed document back to text, converts it with
 * json-lib's XMLSerializer and parses that result with fastjson.
 */
package com.caldavio.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.StringReader;
import java.util.List;

import net.sf.json.xml.XMLSerializer;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class XmlUtils {

	private static Logger logger = LoggerFactory.getLogger(XmlUtils.class);
	/**
	 * xml转json
	 * @param document
	 * @return
	 * @throws DocumentException
	 */
	public static String xml2jsonString(Document document) throws DocumentException{
		return xml2jsonString(document, null);
	}
	/**
	 * xml转json
	 * @param document
	 * @param elementName 要转换成json的元素名称
	 * @return
	 * @throws DocumentException
	 */
	public static String xml2jsonString(Document document, String elementName) throws DocumentException{
		JSONObject json = xml2jsonObject(document, elementName);
		// A null JSON object means the named element was not found, and it comes back here as a
		// null string.
		return json != null ? json.toJSONString() : null;
	}
	/**
	 * xml转json
	 * @param xml xml字符串
	 * @return
	 * @throws DocumentException
	 */
	public static String xml2jsonString(String xml) throws DocumentException{
		return xml2jsonString(xml, null);
	}
	/**
	 * xml转json
	 * @param xml xml字符串
	 * @param elementName 要转换成json的元素名称
	 * @return
	 * @throws DocumentException
	 */
	public static String xml2jsonString(String xml, String elementName) throws DocumentException{
		Document document = parseText(xml);
		return xml2jsonString(document, elementName);
	}

	/**
	 * xml转json
	 * @param xml xml字符串
	 * @return
	 * @throws DocumentException
	 */
	public static JSONObject xml2jsonObject(String xml) throws DocumentException{
		return xml2jsonObject(xml, null);
	}
	/**
	 * xml转json
	 * @param xml xml字符串
	 * @return
	 * @throws DocumentException
	 */
	public static JSONObject xml2jsonObject(String xml, String elementName) throws DocumentException{
		Document document = parseText(xml);
		return xml2jsonObject(document, elementName);
	}
	/**
	 * xml转json
	 * @param document
	 * @return
	 * @throws DocumentException 
	 */
	public static JSONObject xml2jsonObject(Document document, String elementName) throws DocumentException {
		Element root = document.getRootElement();
		// A null name selects the root. A blank name makes findElementByName return null, so the
		// method returns null.
		Element element = elementName != null ? findElementByName(root, elementName) : root;
		if(element == null){
			return null;
		}
		JSONObject jsonRoot = new JSONObject();
		// Only the element's content is written; its own name and attributes are left out, so <r
		// a="1"><c>hi</c></r> yields {"c":{"text":"hi"}}.
		buildJson(element, jsonRoot);
		return jsonRoot;
	}

	/**
	 * 根据元素名称获取元素文本值
	 * @param xml
	 * @param name
	 * @return
	 * @throws DocumentException
	 */
	public static String getTextByName(String xml, String name) throws DocumentException{
		Element element = findElementByName(xml, name);
		// Gives the trimmed text of the first match, or null when no element has that name.
		return element != null ? element.getTextTrim() : null;
	}

	/**
	 * 根据元素名称获取元素
	 * @param xml
	 * @param name
	 * @return
	 * @throws DocumentException
	 */
	public static Element findElementByName(String xml, String name) throws DocumentException{
		Document document = parseText(xml);
		Element root = document.getRootElement();
		return findElementByName(root, name);
	}
	/**
	 * 根据元素名称获取元素
	 * @param element
	 * @param name
	 * @return
	 */
	public static Element findElementByName(Element element, String name){
		if(StringUtils.isBlank(name)){
			return null;
		}
		// dom4j's getName is the local name without a prefix, so an element written d:href matches
		// "href".
		if(element.getName().equals(name)){
			return element;
		}
		int size = element.nodeCount();
		// Searches depth first in document order and stops at the first hit, so a matching
		// ancestor shadows any nested match.
		for(int i = 0 ; i < size ; i ++){
			Node node = element.node(i);
			if(node instanceof Element){
				Element el = findElementByName((Element)node, name);
				if(el != null){
					return el;
				}
			}
		}
		return null;
	}
	/**
	 * xml转json
	 * @param element
	 * @param json
	 */
	public static void buildJson(Element element, JSONObject json) {
		if(element == null){
			throw new RuntimeException("element 不能为空");
		}
		if(json == null){
			throw new RuntimeException("json 不能为空");
		}
		int size = element.nodeCount();
		for(int i = 0 ; i < size ; i ++){
			Node node = element.node(i);
			if(node instanceof Element){
				Element e = (Element) node;
				JSONObject child = new JSONObject();
				@SuppressWarnings("unchecked")
				List<Attribute> attributes = e.attributes();
				for(Attribute a : attributes){
					child.put(a.getName(), a.getValue());
				}
				String name = e.getName();
				// Repeated sibling names are collected into an array. For <a><b/><b/><b/></a>, the
				// first b is stored as an object, the second turns it into [{},{}], and the third
				// is appended, giving {"b":[{},{},{}]}.
				if(json.containsKey(name)){
					Object o = json.get(name);
					if(o instanceof JSONArray){
						JSONArray list = (JSONArray) o;
						list.add(child);
						json.put(name, list);
					}else{
						JSONArray list = new JSONArray();
						list.add(o);
						list.add(child);
						json.put(name, list);
					}
				}else{
					json.put(name, child);
				}
				// The child object is filled after it has been placed in json or its array; the
				// same instance is held there, so its later content shows up in the result.
				buildJson(e, child);
			}else{
				String text = node.getText();
				// Whitespace-only runs, such as indentation between elements, are dropped.
				if(StringUtils.isNotBlank(text)){
					short nodeType = node.getNodeType();

					if(Node.NAMESPACE_NODE == nodeType){
						Namespace namespace = (Namespace) node;
						json.put(namespace.getPrefix(), text);
					}else if(Node.TEXT_NODE == nodeType || Node.CDATA_SECTION_NODE == nodeType){
						// The first text run goes under "text" and any later run under "$text".
						json.put(json.containsKey("text") ? "$text" : "text", text);
					}
				}
			}
		}
	}
	
    public static Object xml2json(String xml){
        //创建对象转化xml格式
        XMLSerializer xmlSerializer = new XMLSerializer();
        Document document;
        try{
            document = parseText(xml);
        }catch(DocumentException e){
            // Wraps the checked parse failure so this method can be called without a throws
            // clause.
            throw new RuntimeException(e.getMessage(), e);
        }
        // Clearing the doctype keeps the DOCTYPE declaration out of the text that asXML writes for
        // the serializer.
        document.setDocType(null);
        // Handed on as fastjson objects, which cross Dubbo's serialization as maps and lists.
	return JSONObject.parse(xmlSerializer.read(document.asXML()).toString());
    }

	/**
	 * 解析xml字符串，不加载外部实体
	 * @param xml xml字符串
	 * @return
	 * @throws DocumentException
	 */
	private static Document parseText(String xml) throws DocumentException{
		SAXReader reader = new SAXReader();
		try{
			// The features must be set before read. If the parser rejects one, the SAXException is
			// rethrown as a DocumentException, so callers handle a single exception type.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch(SAXException e){
			throw new DocumentException(e.getMessage(), e);
		}
		return reader.read(new StringReader(xml));
	}

}
