/*
 * Manages stored request templates whose text is kept as UTF-8 bytes. get decodes the bytes back
 * into a JSON object for display, save and update encode the incoming string, and delete, paging
 * and a full listing cover the rest. Each write records an audit entry through saveLog tagged with
 * TableName.PROXY_TEMPLATE, serializing the template entity rather than the request. save and
 * update are annotated to run in a transaction when Spring transaction management is active.
 */
package com.caldavio.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldavio.bean.Pager;
import com.caldavio.entity.ProxyLog;
import com.caldavio.entity.ProxyTemplate;
import com.caldavio.enums.Action;
import com.caldavio.enums.Groups;
import com.caldavio.enums.TableName;
import com.caldavio.mapper.ProxyLogMapper;
import com.caldavio.mapper.ProxyTemplateMapper;
import com.caldavio.req.proxy.ProxyTemplateReq;
import com.caldavio.res.proxy.ProxyRes;
import com.caldavio.service.ProxyTemplateService;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProxyTemplateServiceImpl extends BaseServiceImpl implements ProxyTemplateService {

    @Resource
    private ProxyTemplateMapper proxyTemplateMapper;
    @Resource
    private ProxyLogMapper proxyLogMapper;
    private static Logger logger = LoggerFactory.getLogger(ProxyTemplateServiceImpl.class);

    @Override
    public ProxyRes get(Integer id) {
        ProxyTemplate proxyTemplate = proxyTemplateMapper.selectByPrimaryKey(id);
        if (proxyTemplate == null) {
            return ProxyRes.buildErrorResp("模版不存在");
        }
        // The response is built field by field so the content can be returned as text instead of
        // the raw byte array held by the entity.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("createDate", proxyTemplate.getCreateDate());
        jsonObject.put("id", proxyTemplate.getId());
        jsonObject.put("name", proxyTemplate.getName());
        try {
            String content = new String(proxyTemplate.getContent(), "UTF-8");
            jsonObject.put("content", content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ProxyRes.buildSuccessResp().setData(jsonObject);
    }

    @Transactional(readOnly = false)
    @Override
    public ProxyRes save(ProxyTemplateReq proxyTemplateReq) {
        // Template creation is validated against the Save group.
        ProxyRes validate = validate(proxyTemplateReq, Groups.Save.class);
        if (!validate.isResult()) {
            return validate;
        }
        ProxyTemplate proxyTemplate = new ProxyTemplate();
        BeanUtils.copyProperties(proxyTemplateReq, proxyTemplate);
        // Spring's copyProperties skips content because a String is not assignable to the entity's
        // byte array, so it is encoded here explicitly; null content stays null.
        proxyTemplate.setContent(proxyTemplateReq.getContent() == null ? null : proxyTemplateReq.getContent().getBytes(StandardCharsets.UTF_8));
        proxyTemplate.setCreateDate(new Date());
        proxyTemplateMapper.insert(proxyTemplate);
        // The audit content is the entity as written, so the logged JSON reflects the encoded
        // content and the server-set creation date.
        saveLog(Action.INSERT, proxyTemplateReq.getOperatorId(), proxyTemplateReq.getOperatorName(), JSON.toJSONString(proxyTemplate));
        return ProxyRes.buildSuccessResp();
    }


    // 保存日志
    private void saveLog(String action, Integer operatorId, String operatorName, String content) {
        // The log-writing pattern mirrors the proxy service, differing only in the table name
        // recorded.
        ProxyLog log = createLog(action, operatorId, operatorName, content);
        proxyLogMapper.insert(log);
    }

    // 创建日志
    private ProxyLog createLog(String action, Integer operatorId, String operatorName, String content
    ) {
        try {
            return new ProxyLog(action, TableName.PROXY_TEMPLATE, operatorId, operatorName, content.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logger.error("保存模版日志出错:{}", e);
            return null;
        }
    }

    @Transactional(readOnly = false)
    @Override
    public ProxyRes update(ProxyTemplateReq proxyTemplateReq) {
        // Updates are validated against the Update group, which may require different fields than
        // the Save group used when creating.
        ProxyRes validate = validate(proxyTemplateReq, Groups.Update.class);
        if (!validate.isResult()) {
            return validate;
        }
        logger.info("更新模版:{}", proxyTemplateReq);
        ProxyTemplate proxyTemplate = new ProxyTemplate();
        BeanUtils.copyProperties(proxyTemplateReq, proxyTemplate);
        // Content is re-encoded the same way as in save, and no creation date is set on update.
        proxyTemplate.setContent(proxyTemplateReq.getContent() == null ? null : proxyTemplateReq.getContent().getBytes(StandardCharsets.UTF_8));
        proxyTemplateMapper.updateByPrimaryKeySelective(proxyTemplate);
        saveLog(Action.UPDATE, proxyTemplateReq.getOperatorId(), proxyTemplateReq.getOperatorName(), JSON.toJSONString(proxyTemplate));
        return ProxyRes.buildSuccessResp();
    }


    @Override
    public ProxyRes delete(ProxyTemplateReq proxyTemplateReq) {
        logger.info("删除模版:{}", proxyTemplateReq);
        // A missing template yields an error before anything is logged or deleted, and the log
        // stores the full stored template just before its row is removed.
        ProxyTemplate proxyTemplate = proxyTemplateMapper.selectByPrimaryKey(proxyTemplateReq.getId());
        if (proxyTemplate == null) return ProxyRes.buildErrorResp("请求模版不存在");
        saveLog(Action.DELETE, proxyTemplateReq.getOperatorId(), proxyTemplateReq.getOperatorName(), JSON.toJSONString(proxyTemplate));
        proxyTemplateMapper.deleteByPrimaryKey(proxyTemplateReq.getId());
        return ProxyRes.buildSuccessResp();
    }

    @Override
    public ProxyRes getPageList(ProxyTemplateReq proxyTemplateReq) {
        // Paging follows the same scheme as the proxy list: for example, page 2 of size 10 skips
        // 10 rows under "limit" and takes 10 under "offset"; the name filter is added only when
        // non-blank.
        Integer pageIndex = proxyTemplateReq.getPageIndex() != null ? proxyTemplateReq.getPageIndex() : 1;
        Integer pageSize = proxyTemplateReq.getPageSize() != null ? proxyTemplateReq.getPageSize() : 10;
        Map<String, Object> map = new HashMap<>();
        map.put("limit", (pageIndex - 1) * pageSize);
        map.put("offset", pageSize);
        if (StringUtils.isNotBlank(proxyTemplateReq.getName())) {
            map.put("name", proxyTemplateReq.getName());
        }
        List<ProxyTemplate> proxyTemplates = proxyTemplateMapper.selectList(map);
        Long count = proxyTemplateMapper.count(map);
        Pager<ProxyTemplate> pager = new Pager<>();
        pager.paging(pageIndex, pageSize, count.intValue());
        pager.setList(proxyTemplates);
        return ProxyRes.buildSuccessResp().setData(pager);
    }

    @Override
    public ProxyRes getTemplates() {
        // No filter map is passed here, unlike getPageList, so no paging keys or name filter are
        // supplied to the query.
        List<ProxyTemplate> proxyTemplates = proxyTemplateMapper.selectList(null);
        return ProxyRes.buildSuccessResp().setData(proxyTemplates);
    }


}
