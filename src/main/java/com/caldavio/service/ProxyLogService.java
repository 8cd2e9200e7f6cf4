/*
 * Declares the paged lookup of change log rows, filtered by a ProxyLogReq and answered in a
 * ProxyRes.
 */
package com.caldavio.service;

import com.caldavio.req.proxy.ProxyLogReq;
import com.caldavio.res.proxy.ProxyRes;

/**
 * @InterfaceName ProxyLogService
 * @Description 修改日志服务
 */
public interface ProxyLogService {

    ProxyRes getPageList(ProxyLogReq proxyLogReq);
}
