/*
 * Performs a proxied HTTP call and returns the reply with its body parsed as a JSON object.
 * execute appends the query string to the target URL, picks the verb from the submit type and, for
 * POST, PUT and DELETE, form or JSON encoding from the parameter type, then passes HttpUtils's
 * result to toJson. Exceptions and unknown submit types come back as error responses instead of
 * being thrown.
 */
package com.caldavio.proxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldavio.enums.ParameterType;
import com.caldavio.req.proxy.ProxyReq;
import com.caldavio.res.proxy.ProxyRes;
import com.caldavio.utils.HttpUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("http")
public class HttpProxyExecutor implements ProxyExecutor {

    private static Logger logger = LoggerFactory.getLogger(HttpProxyExecutor.class);

    @Override
    public ProxyRes execute(ProxyReq req) {
        try {
            // A blank query string adds nothing; otherwise /p with a=1 becomes /p?a=1.
            StringBuffer fullUrl = new StringBuffer(req.getUrlOrClass());
            if (StringUtils.isNotBlank(req.getQueryString())) {
                fullUrl.append("?").append(req.getQueryString());
            }
            String method = req.getSubmitType();
            // Verbs match case-sensitively, so get or post falls through to the error branch.
            if ("GET".equals(method)) {
                return toJson(HttpUtils.get(fullUrl.toString()));
            } else if ("POST".equals(method)) {
                // Any parameter type other than FORM, null included, is sent as JSON.
                if (ParameterType.FORM.equals(req.getParameterType())) {
                    return toJson(HttpUtils.postForm(fullUrl.toString(), req.getBody()));
                } else {
                    return toJson(HttpUtils.postJson(fullUrl.toString(), req.getBody()));
                }
            } else if ("PUT".equals(method)) {
                if (ParameterType.FORM.equals(req.getParameterType())) {
                    return toJson(HttpUtils.putForm(fullUrl.toString(), req.getBody()));
                } else {
                    return toJson(HttpUtils.putJson(fullUrl.toString(), req.getBody()));
                }
            } else if ("DELETE".equals(method)) {
                if (ParameterType.FORM.equals(req.getParameterType())) {
                    return toJson(HttpUtils.deleteForm(fullUrl.toString(), req.getBody()));
                } else {
                    return toJson(HttpUtils.deleteJson(fullUrl.toString(), req.getBody()));
                }
            } else {
                return ProxyRes.buildErrorResp("提交类型有误");
            }
        } catch (Exception e) {
            // A null target URL also ends here, since the StringBuffer constructor rejects null.
            e.printStackTrace();
            logger.error("error: ", e);
            return ProxyRes.buildErrorResp("http代理请求异常");
        }
    }

    /**
     * Parses only successful results, casting data to String; if parsing fails the response is
     * flipped to failed with a conversion message and the raw text stays as data.
     */
    private ProxyRes toJson(ProxyRes proxyRes) {
        if (proxyRes.isResult()) {
            try {
                JSONObject jsonObject = JSON.parseObject((String) proxyRes.getData());
                proxyRes.setData(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("error: ", e);
                proxyRes.setResult(false);
                proxyRes.setMessage("字符串转json出错");
            }
        }
        return proxyRes;
    }
}
