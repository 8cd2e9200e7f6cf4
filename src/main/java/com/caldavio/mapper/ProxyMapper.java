/*
 * Declares data access for proxy definitions: CRUD by integer id, listing and counting by a params
 * map, and lookup and existence checks driven by a ProxyReq.
 */
package com.caldavio.mapper;

import com.caldavio.entity.Proxy;
import com.caldavio.req.proxy.ProxyReq;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ProxyMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(Proxy proxy);

    int insertSelective(Proxy proxy);

    Proxy selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Proxy proxy);

    int updateByPrimaryKey(Proxy proxy);

    Proxy selectProxy(ProxyReq proxyReq);

    int updateProject(@Param("projectId") Integer projectId, @Param("projectCode") String projectCode);

    List<Proxy> selectList(Map<String, Object> params);

    Long count(Map<String, Object> params);

    boolean exists(Integer id);

    boolean existsProxy(ProxyReq proxyReq);
}
