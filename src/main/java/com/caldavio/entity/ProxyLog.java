/*
 * Records one audit row: the action taken, the table it touched, who did it and a snapshot of the
 * data. The five-argument constructor stamps createDate with the current time, while the
 * no-argument one leaves every field null.
 */
package com.caldavio.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 修改日志, table pro_proxy_log: one row per write, holding a JSON snapshot as UTF-8 bytes.
 */
public class ProxyLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is stored; neither constructor sets it.
     */
    private Integer id;

    private String action;

    private String tableName;

    private Integer operatorId;

    private String operatorName;

    /**
     * The array is kept and returned without copying, so a caller that changes it afterwards
     * changes the logged content too.
     */
    private byte[] content;

    private Date createDate;

    public ProxyLog() {
    }

    public ProxyLog(String action, String tableName, Integer operatorId, String operatorName, byte[] content) {
        this.action = action;
        this.tableName = tableName;
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        this.content = content;
        // Time of construction, not of the insert; any delay before saving makes the stamp earlier
        // than the stored row.
        this.createDate = new Date();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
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
