/*
 * Integration tests that look up an interface entry and execute it through ProxyService against a
 * JDK HttpServer started on a free loopback port before the tests. The /echo target replies with
 * JSON describing the method, content type, raw query and body it received. /text replies with
 * text that is not JSON. /soap reads two numbers and a note out of the request XML and answers
 * with a SOAP envelope. Each call first saves an entry and fetches its filled request through
 * getProxyInfo, as a caller would, then executes that request and checks the parsed reply.
 */
package com.caldavio;

import com.alibaba.fastjson.JSON;
import com.caldavio.entity.ProxyProject;
import com.caldavio.entity.ProxyTemplate;
import com.caldavio.req.proxy.ProxyReq;
import com.caldavio.req.proxy.ProxyTemplateReq;
import com.caldavio.res.proxy.ProxyRes;
import com.caldavio.service.ProxyService;
import com.caldavio.service.ProxyTemplateService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.util.StreamUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Look-up and proxied calls through Dubbo, to an HTTP and a SOAP target on loopback.
 */
public class ProxyCallTest extends DubboTestBase {

    /**
     * The Velocity envelope expects the rendering side to supply methodName, namespace and a
     * params map, and it writes one element per params key.
     */
    private static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
            + "<ns:${methodName} xmlns:ns=\"${namespace}\">#foreach($key in $params.keySet())<$key>$params.get($key)</$key>#end"
            + "</ns:${methodName}></s:Body></s:Envelope>";

    private static HttpServer server;

    private static String base;

    @BeforeClass
    public static void startTargets() throws IOException {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            Map<String, Object> echo = new HashMap<>();
            echo.put("method", exchange.getRequestMethod());
            echo.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
            // The raw query lets the test compare the query string exactly as it was sent.
            echo.put("query", exchange.getRequestURI().getRawQuery());
            echo.put("body", read(exchange));
            reply(exchange, JSON.toJSONString(echo));
        });
        // This reply is not JSON and is used to make the proxy's JSON parsing fail.
        server.createContext("/text", exchange -> reply(exchange, "plain " + read(exchange)));
        // Adds <a> and <b> and echoes <note> and the SOAPAction header; /soap/escaped escapes the result.
        server.createContext("/soap", exchange -> {
            String request = read(exchange);
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            // A missing a or b counts as 0, so a request that carries only one operand still gets
            // a sum.
            String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Result><sum>" + (number(request, "a") + number(request, "b"))
                    + "</sum><note>" + text(request, "note") + "</note><action>" + (action == null ? "none" : action) + "</action></Result>";
            if (exchange.getRequestURI().getPath().endsWith("escaped")) {
                // Escaping turns the Result XML into text inside return, yet the GET test still
                // reads sum from a nested Result map, so the service must turn that text back into
                // elements.
                result = result.replace("<", "&lt;").replace(">", "&gt;");
            }
            reply(exchange, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><AddResponse><return>"
                    + result + "</return></AddResponse></s:Body></s:Envelope>");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopTargets() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void lookUpFillsTheRequestAndRefusesDisabledAndUnknownEntries() {
        ProxyService proxies = refer(ProxyService.class);
        ProxyProject project = addProject("k" + RUN);
        ProxyReq key = entry(project, "look", "GET", base + "/echo");
        key.setParameterType("FORM");
        Integer id = save(key).getId();

        // The lookup key carries no URL and no proxy type, and the query string is caller data
        // that must come back unchanged.
        ProxyReq call = entry(project, "look", "GET", null);
        call.setProxyType(null);
        call.setQueryString("q=1");
        // getProxyInfo fills the URL, proxy type and parameter type from the stored entry and
        // keeps the caller's query string.
        ProxyReq filled = (ProxyReq) ok(proxies.getProxyInfo(call)).getData();
        assertEquals(base + "/echo", filled.getUrlOrClass());
        assertEquals("http", filled.getProxyType());
        assertEquals("FORM", filled.getParameterType());
        assertEquals("q=1", filled.getQueryString());

        // Version 2 matches no stored entry, so the lookup is refused as not found.
        call.setVersion("2");
        refused(proxies.getProxyInfo(call), "未找到项目");
        call.setVersion("1");
        ProxyReq off = new ProxyReq();
        off.setId(id);
        off.setAvailable(false);
        // Disabling by id alone makes the same key refused as not enabled.
        ok(proxies.setAvailable(off));
        refused(proxies.getProxyInfo(call), "方法未启用");
    }

    @Test
    public void httpCallsSendEachMethodAndBodyAndParseTheJsonReply() {
        ProxyService proxies = refer(ProxyService.class);
        ProxyProject project = addProject("h" + RUN);
        ProxyReq get = call(project, entry(project, "echo", "GET", base + "/echo"));
        get.setQueryString("x=1&y=2");
        Map<?, ?> echoed = (Map<?, ?>) ok(proxies.execute(get)).getData();
        assertEquals("GET", echoed.get("method"));
        // A GET forwards the query string to the target untouched.
        assertEquals("x=1&y=2", echoed.get("query"));

        for (String method : new String[]{"POST", "PUT", "DELETE"}) {
            // Each method needs its own saved entry, because the submit type is part of the key.
            ProxyReq req = call(project, entry(project, "echo", method, base + "/echo"));
            for (String type : new String[]{"FORM", "JSON"}) {
                req.setParameterType(type);
                req.setBody("FORM".equals(type) ? "id=7&name=n" : "{\"id\":7}");
                echoed = (Map<?, ?>) ok(proxies.execute(req)).getData();
                assertEquals(method, echoed.get("method"));
                assertEquals(req.getBody(), echoed.get("body"));
                String contentType = "FORM".equals(type) ? "application/x-www-form-urlencoded" : "application/json";
                // startsWith allows for the charset suffix that follows the media type.
                assertTrue(method + " " + type, echoed.get("contentType").toString().startsWith(contentType));
            }
        }

        get.setUrlOrClass(base + "/text");
        // The /text reply cannot be parsed as JSON, so execute is refused with a conversion
        // message.
        refused(proxies.execute(get), "字符串转json出错");
        get.setSubmitType("PATCH");
        refused(proxies.execute(get), "提交类型有误");
        get.setProxyType("ftp");
        // The submit type is still PATCH here, so the proxy type is rejected before the submit
        // type is reported.
        refused(proxies.execute(get), "未支持的代理类型:ftp");
    }

    @Test
    public void soapCallsRenderTheTemplateAndReturnTheReplyAsJson() {
        ProxyService proxies = refer(ProxyService.class);
        ProxyTemplateService templates = refer(ProxyTemplateService.class);
        ProxyTemplateReq template = new ProxyTemplateReq();
        template.setName("soap" + RUN);
        template.setContent(ENVELOPE);
        ok(templates.save(template));
        // The template request doubles as a name query, and this run's unique name makes the first
        // row the saved template.
        ProxyTemplate stored = DubboTestBase.<ProxyTemplate>page(templates.getPageList(template)).getList().get(0);
        ProxyProject project = addProject("w" + RUN);

        ProxyReq post = webService(project, "POST", base + "/soap", stored.getId());
        // The SOAPAction is stored with the entry and comes back in the target's action element.
        post.setSoapAction("urn:add");
        post = call(project, post);
        post.setParameterType("JSON");
        // note sits inside a nested object, yet the target finds a note element, so nested objects
        // reach the XML as elements; the sum is 2 + 5 = 7.
        post.setBody("{\"a\":2,\"b\":5,\"extra\":{\"note\":\"hi\"}}");
        Map<?, ?> result = result(ok(proxies.execute(post)));
        assertEquals("7", result.get("sum").toString());
        assertEquals("hi", result.get("note").toString());
        assertEquals("urn:add", result.get("action").toString());
        // A null member does not stop the call, and the sum stays 7.
        post.setBody("{\"a\":2,\"b\":5,\"none\":null}");
        assertEquals("7", result(ok(proxies.execute(post))).get("sum").toString());
        post.setParameterType("FORM");
        post.setQueryString("a=10");
        post.setBody("b=1");
        // With FORM, a=10 from the query and b=1 from the body are both rendered, giving 11.
        assertEquals("11", result(ok(proxies.execute(post))).get("sum").toString());

        ProxyReq get = call(project, webService(project, "GET", base + "/soap/escaped", stored.getId()));
        get.setQueryString("a=3&b=4");
        result = result(ok(proxies.execute(get)));
        // The GET takes its operands from the query, 3 + 4 = 7, and sends no SOAPAction, so the
        // target answers "none".
        assertEquals("7", result.get("sum").toString());
        assertEquals("none", result.get("action").toString());

        get.setSubmitType("PUT");
        // A webService entry is refused for PUT.
        refused(proxies.execute(get), "不支持的请求头类型");
    }

    /**
     * A webService entry named Add, with a fixed namespace and the given template, keyed like
     * entry.
     */
    private static ProxyReq webService(ProxyProject project, String submitType, String url, Integer templateId) {
        ProxyReq req = entry(project, "Add", submitType, url);
        req.setProxyType("webService");
        req.setInterfaceMethod("Add");
        req.setTargetNamespace("http://calc.example/");
        req.setTemplateId(templateId);
        return req;
    }

    /** Saves the entry, then looks it up by its five keys as a caller does before execute. */
    private static ProxyReq call(ProxyProject project, ProxyReq entry) {
        save(entry);
        ProxyReq key = new ProxyReq();
        key.setProjectCode(project.getCode());
        key.setModuleName(entry.getModuleName());
        key.setMethodName(entry.getMethodName());
        key.setVersion(entry.getVersion());
        key.setSubmitType(entry.getSubmitType());
        // The filled request replaces the entry, and tests then set the per-call data on it.
        return (ProxyReq) ok(refer(ProxyService.class).getProxyInfo(key)).getData();
    }

    /**
     * The reply arrives as nested maps keyed by element name with the prefix kept, going from
     * s:Body through AddResponse and return to Result.
     */
    private static Map<?, ?> result(ProxyRes res) {
        Map<?, ?> body = (Map<?, ?>) ((Map<?, ?>) res.getData()).get("s:Body");
        return (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) body.get("AddResponse")).get("return")).get("Result");
    }

    private static int number(String xml, String tag) {
        String text = text(xml, tag);
        // An absent or empty element gives 0, while text that is not a number throws inside the
        // handler.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private static String text(String xml, String tag) {
        // The non-greedy group takes the text of the first element with that tag.
        Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static String read(HttpExchange exchange) throws IOException {
        return StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length sent is the UTF-8 byte count, not the character count, so multibyte text is
        // framed correctly.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
