/*
 * Carries one project row; Proxy rows point to it through projectId. ProxyProjectReq requires both
 * name and code on save and update.
 */
package com.caldavio.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 项目, table pro_proxy_project.
 */
public class ProxyProject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    private String code;

    private Date createDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
