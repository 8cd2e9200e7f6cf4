/*
 * Declares data access for proxy log records: insert, select, update and delete by integer id,
 * plus a list query and a matching count that both take a params map.
 */
package com.caldavio.mapper;

import com.caldavio.entity.ProxyLog;

import java.util.List;
import java.util.Map;

public interface ProxyLogMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProxyLog proxyLog);

    int insertSelective(ProxyLog proxyLog);

    ProxyLog selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProxyLog proxyLog);

    int updateByPrimaryKeyWithBLOBs(ProxyLog proxyLog);

    int updateByPrimaryKey(ProxyLog proxyLog);

    List<ProxyLog> selectList(Map<String, Object> params);

    Long count(Map<String, Object> params);
}
