/*
 * Links one parameter to its interface entry; only the row id and the owning entry's proxyId are
 * kept here.
 */
package com.caldavio.entity;

import java.io.Serializable;

/**
 * 接口参数, belonging to one interface entry through proxyId.
 */
public class ProxyParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer proxyId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProxyId() {
        return proxyId;
    }

    public void setProxyId(Integer proxyId) {
        this.proxyId = proxyId;
    }
}
