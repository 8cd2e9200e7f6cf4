package com.caldavio.enums;

/**
 * @InterfaceName TableName
 * @Description 记录日志专用
 */
public interface TableName {

	/**
	 * Table names recorded in change-log rows.
	 */
	String PROXY= "pro_proxy";//代理表名
	String PROXY_TEMPLATE= "pro_proxy_template";//模版表名
	String PROXY_PROJECT = "pro_proxy_project";	//项目表名
	
}
