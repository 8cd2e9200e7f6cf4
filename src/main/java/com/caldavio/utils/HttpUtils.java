/*
 * Sends one HTTP request per call over HttpURLConnection and wraps the outcome in a ProxyRes. Each
 * public method fixes the verb and content type and hands off to send. send sets the headers,
 * writes the body as UTF-8, reads the reply and always disconnects. get alone sends neither a body
 * nor a content type, and postXml alone passes extra headers.
 */
package com.caldavio.utils;

import com.caldavio.res.proxy.ProxyRes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StreamUtils;

/**
 * Sends HTTP requests. The reply body comes back as the data of a success response; a status of
 * 400 or more, or a failed connection, gives an error response.
 */
public class HttpUtils {

    private static Logger logger = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * Each content type names charset=UTF-8, which matches the bytes that send writes from the
     * body string.
     */
    private static final String FORM = "application/x-www-form-urlencoded;charset=UTF-8";

    private static final String JSON = "application/json;charset=UTF-8";

    private static final String XML = "text/xml;charset=UTF-8";

    public static ProxyRes get(String url) {
        return send("GET", url, null, null, null);
    }

    public static ProxyRes postForm(String url, String body) {
        return send("POST", url, FORM, body, null);
    }

    public static ProxyRes postJson(String url, String body) {
        return send("POST", url, JSON, body, null);
    }

    public static ProxyRes putForm(String url, String body) {
        return send("PUT", url, FORM, body, null);
    }

    public static ProxyRes putJson(String url, String body) {
        return send("PUT", url, JSON, body, null);
    }

    public static ProxyRes deleteForm(String url, String body) {
        return send("DELETE", url, FORM, body, null);
    }

    public static ProxyRes deleteJson(String url, String body) {
        return send("DELETE", url, JSON, body, null);
    }

    /**
     * Posts the XML with the given headers, which may be null.
     */
    public static ProxyRes postXml(String url, String xml, Map<String, String> headers) {
        return send("POST", url, XML, xml, headers);
    }

    private static ProxyRes send(String method, String url, String contentType, String body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Caller headers are set after Content-Type, and setRequestProperty replaces an
            // existing value, so a Content-Type entry in the map overrides the XML type.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Output is enabled only when there is a body, so get opens no request stream.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Below 400 the reply is read from the normal stream; from 400 up it is read from the
            // error stream, which can be null when the target sent no body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // A missing error stream becomes an empty reply rather than a null.
            String reply = in == null ? "" : StreamUtils.copyToString(in, StandardCharsets.UTF_8);
            // A 404, for example, gives an error response whose message carries 404 and whose data
            // still holds the target's reply text.
            if (status >= 400) {
                return ProxyRes.buildErrorResp("请求失败,状态码:" + status).setData(reply);
            }
            return ProxyRes.buildSuccessResp().setData(reply);
        } catch (IOException e) {
            logger.error("{} {} error: ", method, url, e);
            return ProxyRes.buildErrorResp("请求失败:" + e.getMessage());
        } finally {
            // The connection is null only when the URL could not be parsed or opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
