/*
 * Declares data access for proxy parameter rows: CRUD by integer id plus a list lookup by proxy
 * id.
 */
package com.caldavio.mapper;

import com.caldavio.entity.ProxyParameter;

import java.util.List;

public interface ProxyParameterMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProxyParameter proxyParameter);

    int insertSelective(ProxyParameter proxyParameter);

    ProxyParameter selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProxyParameter proxyParameter);

    int updateByPrimaryKey(ProxyParameter proxyParameter);

    List<ProxyParameter> selectByProxyId(Integer id);
}
