/*
 * Carries input for ProxyService in three roles: the settings of an interface entry for save and
 * update, the identifying fields and payload of a proxied call, and filter plus paging fields for
 * getPageList. Only Groups.Save constraints exist here, so validating under Groups.Update checks
 * nothing and an update may send any subset of fields. Apart from createDate, Proxy's fields all
 * appear under the same names, while queryString, body and contentType have no counterpart there.
 */
package com.caldavio.req.proxy;

import com.caldavio.enums.Groups;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 接口配置请求, also the call request of getProxyInfo and execute: queryString and body are what is sent to the target.
 */
public class ProxyReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No constraint in any group, so validation never forces update or delete to send an id.
     */
    private Integer id;

    /**
     * Save requires projectId but leaves projectCode unchecked, although the lookup for a call
     * matches on projectCode.
     */
    @NotNull(groups = Groups.Save.class)
    private Integer projectId;

    private String projectCode;

    /**
     * moduleName, methodName, version and submitType are NotBlank on save, rejecting null, empty
     * or whitespace-only text; with projectCode they form the key getProxyInfo matches.
     */
    @NotBlank(groups = Groups.Save.class)
    private String moduleName;

    @NotBlank(groups = Groups.Save.class)
    private String methodName;

    @NotBlank(groups = Groups.Save.class)
    private String version;

    @NotBlank(groups = Groups.Save.class)
    private String submitType;

    /**
     * Required on save; execute chooses its executor from this value.
     */
    @NotBlank(groups = Groups.Save.class)
    private String proxyType;

    /**
     * Optional in every group, as are soapAction, targetNamespace, interfaceMethod and templateId.
     */
    private String parameterType;

    /**
     * Required on save, unlike the SOAP fields that follow it.
     */
    @NotBlank(groups = Groups.Save.class)
    private String urlOrClass;

    private String soapAction;

    private String targetNamespace;

    private String interfaceMethod;

    private Integer templateId;

    /**
     * Boxed, so an omitted value arrives as null rather than false.
     */
    private Boolean available;

    /**
     * queryString, body and contentType belong to the call alone; Proxy has no fields for them.
     */
    private String queryString;

    private String body;

    /**
     * Content type of the body sent with a call; unchecked, so it may be null.
     */
    private String contentType;

    /**
     * Not validated; ProxyLog's constructor takes an operatorId and operatorName of these same
     * types.
     */
    private Integer operatorId;

    private String operatorName;

    /**
     * Paging inputs for getPageList; null when not sent.
     */
    private Integer pageIndex;

    private Integer pageSize;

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

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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
