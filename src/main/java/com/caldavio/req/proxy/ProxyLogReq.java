/*
 * Carries the filter and paging fields of a log page query for ProxyLogService.getPageList. Every
 * field is an object type, so each one is null when the caller leaves it out.
 */
package com.caldavio.req.proxy;

import java.io.Serializable;
import java.util.Date;

/**
 * 日志分页查询请求; startDate and endDate bound the rows' create date.
 */
public class ProxyLogReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Narrows the query to logs of one table; null when not sent.
     */
    private String tableName;

    private String action;

    private Date startDate;

    private Date endDate;

    /**
     * pageIndex and pageSize are boxed, so null is possible; the page query has to cope with
     * missing paging values.
     */
    private Integer pageIndex;

    private Integer pageSize;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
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
