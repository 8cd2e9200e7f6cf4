/*
 * Carries one stored request template, a name plus content held as bytes, while ProxyTemplateReq
 * supplies that content as text.
 */
package com.caldavio.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 请求模版, table pro_proxy_template. The Velocity template is stored as UTF-8 bytes.
 */
public class ProxyTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    /**
     * Kept and returned as the same array with no copy; editing it after setContent changes the
     * stored template.
     */
    private byte[] content;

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

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
