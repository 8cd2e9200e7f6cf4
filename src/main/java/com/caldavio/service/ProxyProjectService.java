/*
 * Declares project operations: create, change, remove, fetch by id, paged listing and getProjects,
 * each reply wrapped in a ProxyRes.
 */
package com.caldavio.service;

import com.caldavio.req.proxy.ProxyProjectReq;
import com.caldavio.res.proxy.ProxyRes;

/**
 * @InterfaceName ProxyProjectService
 * @Description 项目服务
 */
public interface ProxyProjectService {

    ProxyRes save(ProxyProjectReq proxyProjectReq);

    ProxyRes update(ProxyProjectReq proxyProjectReq);

    ProxyRes delete(ProxyProjectReq proxyProjectReq);

    ProxyRes get(Integer id);

    ProxyRes getPageList(ProxyProjectReq proxyProjectReq);

    ProxyRes getProjects();
}
