/*
 * Wraps every service reply in one shape: a success flag, a message and an optional payload. The
 * two static builders set the flag and message, and setData attaches the payload afterwards.
 */
package com.caldavio.res.proxy;

import java.io.Serializable;

/**
 * @ClassName ProxyRes
 * @Description 服务统一返回结果
 */
public class ProxyRes implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean result;

    private String message;

    /**
     * Null unless setData is called; neither builder sets it.
     */
    private Object data;

    public static ProxyRes buildSuccessResp() {
        ProxyRes proxyRes = new ProxyRes();
        proxyRes.setResult(true);
        proxyRes.setMessage("成功");
        return proxyRes;
    }

    /**
     * message is stored as given, so a null argument produces an error reply with a null message.
     */
    public static ProxyRes buildErrorResp(String message) {
        ProxyRes proxyRes = new ProxyRes();
        proxyRes.setResult(false);
        proxyRes.setMessage(message);
        return proxyRes;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns this response, so a call can build and fill it in one expression.
     */
    public ProxyRes setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        // Uses data's own toString, so a payload such as a byte array prints as its type and hash,
        // not its contents.
        return "ProxyRes{result=" + result + ", message=" + message + ", data=" + data + "}";
    }
}
