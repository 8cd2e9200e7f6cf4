package com.caldavio.enums;

/**
 * @InterfaceName Action
 * @Description 修改表的行为
 */
public interface Action {

	/**
	 * Stored as the action of a change-log row.
	 */
	String INSERT = "INSERT";//新增
	String UPDATE = "UPDATE";//修改
	String DELETE = "DELETE";//删除
	
}
