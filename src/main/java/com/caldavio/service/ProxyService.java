package com.caldavio.service;

import com.caldavio.req.proxy.ProxyReq;
import com.caldavio.res.proxy.ProxyRes;

/**
 * @InterfaceName ProxyService
 * @Description 接口配置服务, and the proxied calls to the configured interfaces
 */
public interface ProxyService {

    /**
     * Finds an entry by projectCode, moduleName, methodName, version and submitType and returns
     * the request filled with its stored settings.
     */
    ProxyRes getProxyInfo(ProxyReq req);

    /**
     * Calls the interface through the executor registered under the request's proxyType.
     */
    ProxyRes execute(ProxyReq req);

    ProxyRes get(Integer id);

    ProxyRes save(ProxyReq proxyReq);

    ProxyRes update(ProxyReq proxyReq);

    ProxyRes delete(ProxyReq proxyReq);

    ProxyRes getPageList(ProxyReq proxyReq);

    ProxyRes setAvailable(ProxyReq proxyReq);
}
