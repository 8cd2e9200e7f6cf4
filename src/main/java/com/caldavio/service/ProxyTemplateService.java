/*
 * Declares template operations: fetch by id, save, update, delete, paged listing and getTemplates,
 * each answering with a ProxyRes.
 */
package com.caldavio.service;

import com.caldavio.req.proxy.ProxyTemplateReq;
import com.caldavio.res.proxy.ProxyRes;

/**
 * @InterfaceName ProxyTemplateService
 * @Description 请求模版服务
 */
public interface ProxyTemplateService {

    ProxyRes get(Integer id);

    ProxyRes save(ProxyTemplateReq proxyTemplateReq);

    ProxyRes update(ProxyTemplateReq proxyTemplateReq);

    ProxyRes delete(ProxyTemplateReq proxyTemplateReq);

    ProxyRes getPageList(ProxyTemplateReq proxyTemplateReq);

    ProxyRes getTemplates();
}
