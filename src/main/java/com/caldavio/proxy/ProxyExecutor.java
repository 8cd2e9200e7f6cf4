/*
 * Contract shared by the proxy executors: turn a ProxyReq into a ProxyRes.
 */
package com.caldavio.proxy;

import com.caldavio.req.proxy.ProxyReq;
import com.caldavio.res.proxy.ProxyRes;

public interface ProxyExecutor {

    ProxyRes execute(ProxyReq proxyReq);
}
