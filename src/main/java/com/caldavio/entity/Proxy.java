/*
 * Carries one row of interface settings: the fields that identify an entry plus those that say how
 * the call is made, which template it uses and whether it is enabled. ProxyReq carries every field
 * here except createDate, under the same names, and adds the call payload on top.
 */
package com.caldavio.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 接口配置, table pro_proxy. Identified by projectCode, moduleName, methodName, version and submitType.
 */
public class Proxy implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * Id of the owning ProxyProject; the lookup for a call matches on projectCode instead.
     */
    private Integer projectId;

    private String projectCode;

    private String moduleName;

    private String methodName;

    private String version;

    /**
     * Part of the identifying key, so two entries that differ only in submitType are distinct
     * entries.
     */
    private String submitType;

    /**
     * Key under which ProxyService.execute picks the executor for this entry.
     */
    private String proxyType;

    private String parameterType;

    private String urlOrClass;

    /**
     * ProxyReq marks neither this nor targetNamespace as required, so both may be null.
     */
    private String soapAction;

    private String targetNamespace;

    private String interfaceMethod;

    /**
     * Id of a ProxyTemplate; optional in ProxyReq, so it may be null.
     */
    private Integer templateId;

    /**
     * Boxed Boolean: readers have to handle null as well as true and false.
     */
    private Boolean available;

    /**
     * java.util.Date is mutable and the getter returns the stored instance itself, so changing it
     * changes this entity.
     */
    private Date createDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getProxyType() {
        return proxyType;
    }

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public String getParameterType() {
        return parameterType;
    }

    public void setParameterType(String parameterType) {
        this.parameterType = parameterType;
    }

    public String getUrlOrClass() {
        return urlOrClass;
    }

    public void setUrlOrClass(String urlOrClass) {
        this.urlOrClass = urlOrClass;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public String getInterfaceMethod() {
        return interfaceMethod;
    }

    public void setInterfaceMethod(String interfaceMethod) {
        this.interfaceMethod = interfaceMethod;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
