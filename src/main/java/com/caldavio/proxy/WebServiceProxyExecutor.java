/*
 * Calls a SOAP-style web service: it renders a request envelope from a stored template, posts it
 * as XML and returns the reply converted to JSON. buildXmlByVelocity fills the template with
 * namespace, method name and a params map that getParams builds from the query string and body;
 * execute posts it to getUrlOrClass with an optional SOAPAction header. A successful non-blank
 * body is unescaped, stripped of UTF-8 declarations and passed to XmlUtils.xml2json.
 */
package com.caldavio.proxy;

import com.alibaba.fastjson.JSONObject;
import com.caldavio.entity.ProxyTemplate;
import com.caldavio.enums.ParameterType;
import com.caldavio.mapper.ProxyTemplateMapper;
import com.caldavio.req.proxy.ProxyReq;
import com.caldavio.res.proxy.ProxyRes;
import com.caldavio.utils.HttpUtils;
import com.caldavio.utils.VelocityUtils;
import com.caldavio.utils.XmlUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("webService")
public class WebServiceProxyExecutor implements ProxyExecutor {

    private static Logger logger = LoggerFactory.getLogger(WebServiceProxyExecutor.class);

    private static String ELEMENT_SUFFIX = "Response";

    /**
     * namespace参数名字
     */
    private static String NAMESPACE = "namespace";

    /**
     * methodName参数名字
     */
    private static String METHOD_NAME = "methodName";

    /**
     * json或form表单参数转为map,接口方法的参数
     */
    private static String PARAMS = "params";

    /**
     * Matches a literal version 1.0 declaration whose encoding is UTF-8 or utf-8 in double quotes;
     * other spellings or single quotes do not match.
     */
    private final static String XML_TAG = "<\\?xml version=\"1.0\" encoding=\"((UTF)|(utf))-8\"\\?>";

    @Autowired
    private ProxyTemplateMapper proxyTemplateMapper;

    @Override
    public ProxyRes execute(ProxyReq proxyReq) {
        try {
            //根据请求获得xml
            String requestXml = buildXmlByVelocity(proxyReq);
            long time = System.currentTimeMillis();

            Map<String, String> headers = null;
            if (StringUtils.isNotBlank(proxyReq.getSoapAction())) {
                headers = new HashMap<>();
                headers.put("SOAPAction", proxyReq.getSoapAction());
            }
            logger.info("requestXml: {}", requestXml);
            ProxyRes proxyRes = HttpUtils.postXml(proxyReq.getUrlOrClass(), requestXml, headers);
            logger.info("end:{}, body:{}", System.currentTimeMillis() - time, proxyRes.getData());
            if (proxyRes.isResult()) {
                String body = (String) proxyRes.getData();
                if (StringUtils.isNotBlank(body)) {
                    //body 中 xml使用的&lt;&gt转义，转换后去掉头部标志符
                    String result = StringEscapeUtils.unescapeXml(body).replaceAll(XML_TAG, "");
                    Object json = XmlUtils.xml2json(result);
                    logger.info("代理xml2json:{}", json);
                    proxyRes.setData(json);
                }
            }
            return proxyRes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logger.error("webserviceProxy:", e);
            return ProxyRes.buildErrorResp("生成请求模版失败");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            logger.error("webserviceProxy:", e);
            return ProxyRes.buildErrorResp(e.getMessage());
        }
    }

    /**
     * Computes params before loading the template, so an unsupported submit type fails without a
     * database read; a missing template throws IllegalArgumentException, whose message execute
     * returns.
     */
    private String buildXmlByVelocity(ProxyReq proxyReq) throws UnsupportedEncodingException {
        Map<String, Object> map = new HashMap<>();
        map.put(NAMESPACE, proxyReq.getTargetNamespace());
        map.put(METHOD_NAME, proxyReq.getInterfaceMethod());
        map.put(PARAMS, getParams(proxyReq));
        ProxyTemplate proxyTemplate = proxyTemplateMapper.selectByPrimaryKey(proxyReq.getTemplateId());
        if (proxyTemplate == null) {
            throw new IllegalArgumentException("模版不存在");
        }
        return VelocityUtils.build(new String(proxyTemplate.getContent(), "utf-8"), map);
    }

    /**
     * 将key value 参数转换成map
     *
     * @param proxyReq
     * @return
     */
    public IdentityHashMap getParams(ProxyReq proxyReq) {
        // Only GET and POST are handled; PUT, DELETE and others throw IllegalArgumentException,
        // whose message execute returns as the error.
        String method = proxyReq.getSubmitType();
        //get 只有 queryString直接转
        if ("GET".equals(method)) {
            return parseKeyValues(proxyReq.getQueryString());
        } else if ("POST".equals(method)) { //post 要区分form json
            if (ParameterType.FORM.equals(proxyReq.getParameterType())) {
                // Query pairs go in first and body pairs are added with putAll; because keys
                // compare by reference, a name in both normally ends up twice rather than the body
                // value replacing the query one.
                IdentityHashMap map = parseKeyValues(proxyReq.getQueryString());
                map.putAll(parseKeyValues(proxyReq.getBody()));
                return map;
            } else {
                return jsonToMap(proxyReq);
            }
        } else {
            throw new IllegalArgumentException("不支持的请求头类型:" + proxyReq.getContentType());
        }
    }

    /**
     * Replaces each top-level JSONObject value with a flat XML fragment and keeps other values as
     * parsed; a body that parses to null yields null params.
     */
    private IdentityHashMap jsonToMap(ProxyReq proxyReq) {
        IdentityHashMap map = JSONObject.parseObject(proxyReq.getBody(), IdentityHashMap.class);
        if (map != null && !map.isEmpty()) {
            //JSONObject 转xml
            for (Object key : map.keySet()) {
                Object o = map.get(key);
                if (o instanceof JSONObject) {
                    JSONObject json = (JSONObject) o;
                    StringBuilder sb = new StringBuilder();
                    // For {"user":{"name":"a&b","age":3}} the user value becomes
                    // <name>a&amp;b</name><age>3</age>, in the JSONObject's iteration order;
                    // nested objects are written as their escaped JSON text.
                    Set<Map.Entry<String, Object>> entries = json.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        String tag = StringEscapeUtils.escapeXml10(entry.getKey());
                        sb.append("<").append(tag).append(">");
                        sb.append(StringEscapeUtils.escapeXml10(String.valueOf(entry.getValue())));
                        sb.append("</").append(tag).append(">");
                    }
                    // Replacing the value of a key already present is not a structural change, so
                    // doing it while iterating keySet is allowed.
                    map.put(key, sb.toString());
                }
                System.out.println(o == null ? null : o.getClass());
            }

        }
        return map;
    }

    /**
     * Keys are compared by reference, so repeated names such as a=1&a=2 normally stay as two
     * entries instead of the second overwriting the first.
     */
    private IdentityHashMap parseKeyValues(String queryString) {
        IdentityHashMap map = new IdentityHashMap();
        if (StringUtils.isNotBlank(queryString)) {
            // Empty segments from input like a=1&&b=2 are skipped by the blank check below.
            String[] strings = queryString.split("&");
            if (strings != null && strings.length > 0) {
                for (String str : strings) {
                    if (StringUtils.isNotBlank(str)) {
                        // Only the first "=" splits, so "a=b=c" stores a with "b=c". "a" and "a=" store
                        // a with an empty value. "=x" and "a= " have a blank side, so they are dropped.
                        String[] keyValues = str.split("=", 2);
                        if (keyValues != null) {
                            if (keyValues.length == 2 && !keyValues[1].isEmpty()) {
                                if (StringUtils.isNotBlank(keyValues[0]) && StringUtils.isNotBlank(keyValues[1])) {
                                    map.put(keyValues[0], keyValues[1]);
                                }
                            } else {
                                map.put(keyValues[0], "");
                            }
                        }
                    }
                }
            }
        }
        return map;
    }
}
