/*
 * Manages stored proxy interface configurations. It looks one up by the request's project, module,
 * method name, version and submit type, and hands a request to a Spring bean chosen by its proxy
 * type. It also creates, updates, deletes, pages and enables or disables configurations. Create
 * and update share one path: validate fields, resolve the project by id to fill in its code, check
 * for a clashing configuration, write the row, then record an audit entry through saveLog.
 * Validation and lookup failures come back as error ProxyRes values rather than exceptions.
 */
package com.caldavio.impl;

import com.alibaba.fastjson.JSON;
import com.caldavio.bean.Pager;
import com.caldavio.entity.Proxy;
import com.caldavio.entity.ProxyLog;
import com.caldavio.entity.ProxyProject;
import com.caldavio.entity.ProxyTemplate;
import com.caldavio.enums.Action;
import com.caldavio.enums.Groups;
import com.caldavio.enums.TableName;
import com.caldavio.mapper.ProxyLogMapper;
import com.caldavio.mapper.ProxyMapper;
import com.caldavio.mapper.ProxyProjectMapper;
import com.caldavio.proxy.ProxyExecutor;
import com.caldavio.req.proxy.ProxyReq;
import com.caldavio.res.proxy.ProxyRes;
import com.caldavio.service.ProxyService;
import com.caldavio.utils.SpringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProxyServiceImpl extends BaseServiceImpl implements ProxyService {

    @Autowired
    private ProxyMapper proxyMapper;
    @Autowired
    private ProxyProjectMapper proxyProjectMapper;
    @Autowired
    private ProxyLogMapper proxyLogMapper;
    private static Logger logger = LoggerFactory.getLogger(ProxyServiceImpl.class);

    @Override
    public ProxyRes getProxyInfo(ProxyReq req) {
        logger.info("getProxyInfo:{}", req);
        // When nothing matches, the error message echoes the request's project code, module,
        // method name, version and submit type so the caller can see which lookup failed.
        Proxy proxy = proxyMapper.selectProxy(req);
        if (proxy == null) return ProxyRes.buildErrorResp(
                String.format("未找到项目[%s],模块[%s],名称[%s],版本[%s],提交方式[%s]的接口!", req.getProjectCode(), req.getModuleName(), req.getMethodName(), req.getVersion(), req.getSubmitType())
        );
        // A configuration that exists but is switched off is reported separately from one that is
        // missing.
        if (!proxy.getAvailable()) return ProxyRes.buildErrorResp(req.getMethodName() + " 方法未启用!");
        // The stored configuration is copied onto the caller's request object itself, and that
        // same object becomes the response data, so matching request properties are overwritten
        // with the stored values.
        BeanUtils.copyProperties(proxy, req);
        ProxyRes proxyRes = ProxyRes.buildSuccessResp();
        proxyRes.setData(req);
        return proxyRes;
    }


    @Override
    public ProxyRes execute(ProxyReq req) {
        // The proxy type string is used as the bean name, so each supported type needs a
        // ProxyExecutor bean registered under that name; a null lookup result is turned into an
        // error response below.
        ProxyExecutor proxyExecutor = SpringUtils.getBean(req.getProxyType(), ProxyExecutor.class);
        logger.info("execute:{}", req);
        if (proxyExecutor == null) {
            return ProxyRes.buildErrorResp("未支持的代理类型:" + req.getProxyType());
        }
        return proxyExecutor.execute(req);
    }

    @Override
    public ProxyRes get(Integer id) {
        Proxy proxy = proxyMapper.selectByPrimaryKey(id);
        if (proxy == null) return ProxyRes.buildErrorResp("接口不存在");
        ProxyRes proxyRes = ProxyRes.buildSuccessResp();
        proxyRes.setData(proxy);
        return proxyRes;
    }

    @Override
    public ProxyRes save(ProxyReq proxyReq) {
        // Runs the shared validation for the Save group; a result flag of false means the returned
        // response already carries the failure and is passed straight back.
        ProxyRes validate = validate(proxyReq, Groups.Save.class);
        if (!validate.isResult()) {
            return validate;
        }
        // Only the webService type additionally requires an interface method, a target namespace
        // and a template id; other proxy types skip these checks.
        if ("webService".equals(proxyReq.getProxyType())) {
            if (StringUtils.isBlank(proxyReq.getInterfaceMethod())) {
                return ProxyRes.buildErrorResp("接口方法不能为空");
            }
            if (StringUtils.isBlank(proxyReq.getTargetNamespace())) {
                return ProxyRes.buildErrorResp("命名空间不能为空");
            }
            if (proxyReq.getTemplateId() == null) {
                return ProxyRes.buildErrorResp("模版参数不能为空");
            }
        }

        // The project must exist, and its stored code replaces any code the client sent before the
        // duplicate check, so uniqueness is judged against the real project code.
        ProxyProject proxyProject = proxyProjectMapper.selectByPrimaryKey(proxyReq.getProjectId());
        if (proxyProject == null) {
            return ProxyRes.buildErrorResp("项目不存在");
        }

        proxyReq.setProjectCode(proxyProject.getCode());
        if (proxyMapper.existsProxy(proxyReq)) {
            return ProxyRes.buildErrorResp("接口已存在");
        }

        Proxy proxy = new Proxy();
        // The project code is set again after the bean copy so a stale value copied from the
        // request cannot win; the creation date is always assigned here by the server.
        BeanUtils.copyProperties(proxyReq, proxy);
        proxy.setProjectCode(proxyProject.getCode());
        proxy.setCreateDate(new Date());
        proxyMapper.insert(proxy);
        // The audit content is the full request serialized as JSON, operator fields included.
        saveLog(Action.INSERT, proxyReq.getOperatorId(), proxyReq.getOperatorName(), JSON.toJSONString(proxyReq));
        return ProxyRes.buildSuccessResp();
    }

    @Override
    public ProxyRes update(ProxyReq proxyReq) {
        ProxyRes validate = validate(proxyReq, Groups.Save.class);
        if (!validate.isResult()) {
            return validate;
        }
        if ("webService".equals(proxyReq.getProxyType())) {
            if (StringUtils.isBlank(proxyReq.getInterfaceMethod())) {
                return ProxyRes.buildErrorResp("接口方法不能为空");
            }
            if (StringUtils.isBlank(proxyReq.getTargetNamespace())) {
                return ProxyRes.buildErrorResp("命名空间不能为空");
            }
            if (proxyReq.getTemplateId() == null) {
                return ProxyRes.buildErrorResp("模版参数不能为空");
            }
        }

        ProxyProject proxyProject = proxyProjectMapper.selectByPrimaryKey(proxyReq.getProjectId());
        if (proxyProject == null) {
            return ProxyRes.buildErrorResp("项目不存在");
        }

        proxyReq.setProjectCode(proxyProject.getCode());
        // A match that belongs to a different id means the edit would collide with another
        // configuration; a match on the same id is allowed, so saving without changing the
        // identifying fields passes.
        Proxy oldProxy = proxyMapper.selectProxy(proxyReq);
        if (oldProxy != null && !oldProxy.getId().equals(proxyReq.getId())) {
            return ProxyRes.buildErrorResp("接口已存在");
        }

        // The stored row is loaded first so a missing id is reported; the request is then copied
        // over it, replacing matching properties.
        Proxy proxy = proxyMapper.selectByPrimaryKey(proxyReq.getId());
        if (proxy == null) return ProxyRes.buildErrorResp("接口配置不存在");
        BeanUtils.copyProperties(proxyReq, proxy);
        proxy.setProjectCode(proxyProject.getCode());
        proxyMapper.updateByPrimaryKeySelective(proxy);
        saveLog(Action.UPDATE, proxyReq.getOperatorId(), proxyReq.getOperatorName(), JSON.toJSONString(proxyReq));
        return ProxyRes.buildSuccessResp();
    }

    @Override
    public ProxyRes delete(ProxyReq proxyReq) {
        Proxy proxy = proxyMapper.selectByPrimaryKey(proxyReq.getId());
        if (proxy == null) return ProxyRes.buildErrorResp("接口配置不存在");
        // The audit entry is written from the request before the row is removed.
        saveLog(Action.DELETE, proxyReq.getOperatorId(), proxyReq.getOperatorName(), JSON.toJSONString(proxyReq));
        proxyMapper.deleteByPrimaryKey(proxy.getId());
        return ProxyRes.buildSuccessResp();
    }


    // 保存日志
    private void saveLog(String action, Integer operatorId, String operatorName, String content) {
        // Every audited write in this class goes through here, so all its entries are tagged with
        // TableName.PROXY.
        ProxyLog log = createLog(action, operatorId, operatorName, content);
        proxyLogMapper.insert(log);
    }

    // 创建日志
    private ProxyLog createLog(String action, Integer operatorId, String operatorName, String content
    ) {
        try {
            // The named-charset form of getBytes declares a checked UnsupportedEncodingException,
            // which is why this call sits in a try block.
            return new ProxyLog(action, TableName.PROXY, operatorId, operatorName, content.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logger.error("保存模版日志出错:{}", e);
            return null;
        }
    }

    @Override
    public ProxyRes getPageList(ProxyReq proxyReq) {
        // Missing paging values default to page 1 and size 10. For example, page 3 with size 20
        // puts 40 under "limit" and 20 under "offset": "limit" holds the rows to skip and "offset"
        // the page size, and the mapper's queries must read them that way.
        Integer pageIndex = proxyReq.getPageIndex() != null ? proxyReq.getPageIndex() : 1;
        Integer pageSize = proxyReq.getPageSize() != null ? proxyReq.getPageSize() : 10;
        Map<String, Object> map = new HashMap<>();
        map.put("limit", (pageIndex - 1) * pageSize);
        map.put("offset", pageSize);
        // proxyType is always put in the map, even when null, while the other filters below are
        // added only when non-blank.
        map.put("proxyType", proxyReq.getProxyType());

        if (StringUtils.isNotBlank(proxyReq.getProjectCode())) {
            map.put("projectCode", proxyReq.getProjectCode());
        }

        if (StringUtils.isNotBlank(proxyReq.getModuleName())) {
            map.put("moduleName", proxyReq.getModuleName());
        }

        if (StringUtils.isNotBlank(proxyReq.getMethodName())) {
            map.put("methodName", proxyReq.getMethodName());
        }
        // The same map drives both the page query and the total count, and the count is narrowed
        // to int for the Pager.
        List<Proxy> proxies = proxyMapper.selectList(map);
        Long count = proxyMapper.count(map);
        Pager<Proxy> pager = new Pager<>();
        pager.paging(pageIndex, pageSize, count.intValue());
        pager.setList(proxies);
        return ProxyRes.buildSuccessResp().setData(pager);
    }

    @Override
    public ProxyRes setAvailable(ProxyReq proxyReq) {
        // A fresh entity carries only the id and the new availability flag, so every other field
        // stays null.
        Proxy proxy = new Proxy();
        proxy.setId(proxyReq.getId());
        proxy.setAvailable(proxyReq.getAvailable());
        proxyMapper.updateByPrimaryKeySelective(proxy);
        saveLog(Action.UPDATE, proxyReq.getOperatorId(), proxyReq.getOperatorName(), JSON.toJSONString(proxyReq));
        return ProxyRes.buildSuccessResp();
    }
}
