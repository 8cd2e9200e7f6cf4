/*
 * Declares data access for proxy project records: insert, select, update and delete by integer id,
 * plus a list query and a count that both take a params map.
 */
package com.caldavio.mapper;

import com.caldavio.entity.ProxyProject;

import java.util.List;
import java.util.Map;

public interface ProxyProjectMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProxyProject proxyProject);

    int insertSelective(ProxyProject proxyProject);

    ProxyProject selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProxyProject proxyProject);

    int updateByPrimaryKey(ProxyProject proxyProject);

    List<ProxyProject> selectList(Map<String, Object> params);

    Long count(Map<String, Object> params);
}
