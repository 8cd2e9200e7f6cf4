package com.caldavio.enums;

/**
 * @InterfaceName ParameterType
 * @Description  参数类型,表单或json
 */
public interface ParameterType {

	/**
	 * The two parameter kinds, form or JSON.
	 */
	String FORM = "FORM";//表单类型
	String JSON = "JSON";//json类型
	
}
