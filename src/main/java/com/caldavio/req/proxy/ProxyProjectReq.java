/*
 * Carries project input for ProxyProjectService: one object serves save, update, delete and paged
 * listing, and the validation group the caller picks decides which fields are required.
 */
package com.caldavio.req.proxy;

import com.caldavio.enums.Groups;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 项目请求
 */
public class ProxyProjectReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Required only under Groups.Update; on save it may be null.
     */
    @NotNull(groups = Groups.Update.class)
    private Integer id;

    /**
     * NotBlank rejects null, empty and whitespace-only strings, in both groups for name and code
     * alike.
     */
    @NotBlank(groups = {Groups.Save.class, Groups.Update.class})
    private String name;

    @NotBlank(groups = {Groups.Save.class, Groups.Update.class})
    private String code;

    /**
     * Not validated in any group, so it may arrive null, like operatorName.
     */
    private Integer operatorId;

    private String operatorName;

    /**
     * Paging inputs for getPageList; neither group checks them.
     */
    private Integer pageIndex;

    private Integer pageSize;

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

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
