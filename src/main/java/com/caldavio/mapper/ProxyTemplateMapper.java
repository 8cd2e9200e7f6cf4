/*
 * Declares data access for proxy templates: CRUD by integer id, an updateByPrimaryKeyWithBLOBs
 * variant, and listing and counting by a params map; WebServiceProxyExecutor reads a template's
 * byte content through selectByPrimaryKey.
 */
package com.caldavio.mapper;

import com.caldavio.entity.ProxyTemplate;

import java.util.List;
import java.util.Map;

public interface ProxyTemplateMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProxyTemplate proxyTemplate);

    int insertSelective(ProxyTemplate proxyTemplate);

    ProxyTemplate selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProxyTemplate proxyTemplate);

    int updateByPrimaryKeyWithBLOBs(ProxyTemplate proxyTemplate);

    int updateByPrimaryKey(ProxyTemplate proxyTemplate);

    List<ProxyTemplate> selectList(Map<String, Object> params);

    Long count(Map<String, Object> params);
}
