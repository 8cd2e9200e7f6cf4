/*
 * Gives service classes a shared bean-validation step. validate runs the injected validator over a
 * request for one validation group. Any violations are folded into a single error response;
 * otherwise a success response is returned.
 */
package com.caldavio.impl;

import com.caldavio.res.proxy.ProxyRes;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.groups.Default;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

/**
 * @ClassName BaseServiceImpl
 * @Description 服务层统一处理类
 */
public class BaseServiceImpl {

	@Autowired
	public LocalValidatorFactoryBean localValidatorFactoryBean;
	
	public ProxyRes validate(Object object) {
		// Only constraints in the Default group are checked here.
		return validate(object, Default.class);
	}
	
	public ProxyRes validate(Object object, Class<?> clazz) {
		Set<ConstraintViolation<Object>> validate = localValidatorFactoryBean.validate(object, clazz);
		if (validate.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("参数有误:");
			for (ConstraintViolation<Object> cv : validate) {
				// For example, a violation on name with value null appends "name,null:" followed
				// by its message, then ";" and a newline.
				sb.append(cv.getPropertyPath() + "," + cv.getInvalidValue() + ":" + cv.getMessage() + ";\n");
			}
			return ProxyRes.buildErrorResp(sb.toString());
		} else {
			return ProxyRes.buildSuccessResp();
		}
	}
	
}
