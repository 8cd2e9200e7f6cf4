/*
 * Manages project records. save, update and delete change the project table through its mapper,
 * then write a ProxyLog row tagged with the project table name, the operator and the request
 * serialized as UTF-8 JSON bytes. save and update first validate the request against their group;
 * update and delete first load the project by id. When update changes a project's code, it pushes
 * the new code to linked proxies through ProxyMapper. get, getPageList and getProjects only read
 * data and wrap the result in a success response.
 */
package com.caldavio.impl;

import com.alibaba.fastjson.JSON;
import com.caldavio.bean.Pager;
import com.caldavio.entity.ProxyLog;
import com.caldavio.entity.ProxyProject;
import com.caldavio.enums.Action;
import com.caldavio.enums.Groups;
import com.caldavio.enums.TableName;
import com.caldavio.mapper.ProxyLogMapper;
import com.caldavio.mapper.ProxyMapper;
import com.caldavio.mapper.ProxyProjectMapper;
import com.caldavio.req.proxy.ProxyProjectReq;
import com.caldavio.res.proxy.ProxyRes;
import com.caldavio.service.ProxyProjectService;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName ProxyProjectServiceImpl
 * @Description 项目表服务实现类
 */
@Service
public class ProxyProjectServiceImpl extends BaseServiceImpl implements ProxyProjectService {

	@Autowired
	private ProxyProjectMapper proxyProjectMapper;

	@Autowired
	private ProxyMapper proxyMapper;
	
	@Autowired
	private ProxyLogMapper proxyLogMapper;
	
	private static Logger logger = LoggerFactory.getLogger(ProxyProjectServiceImpl.class);
	
	/**
	 * 增加项目
	 */
	@Override
	public ProxyRes save(ProxyProjectReq proxyProjectReq) {
		// Only constraints in the Save group are checked; a failed result is returned as it is,
		// carrying the violation text.
		ProxyRes validate = validate(proxyProjectReq,Groups.Save.class);
		if(!validate.isResult()) {
			return validate;
		}
		ProxyProject proxyProject = new ProxyProject();
		// createDate is set after the copy, so the server's time always replaces any request
		// value.
		BeanUtils.copyProperties(proxyProjectReq, proxyProject);
		proxyProject.setCreateDate(new Date());
		proxyProjectMapper.insert(proxyProject);
		// The log content is the whole request as JSON, not the stored row.
		saveLog(Action.INSERT,proxyProjectReq.getOperatorId(),proxyProjectReq.getOperatorName(),JSON.toJSONString(proxyProjectReq));
		return ProxyRes.buildSuccessResp();
	}

	@Override
	public ProxyRes update(ProxyProjectReq proxyProjectReq) {
		ProxyRes validate = validate(proxyProjectReq,Groups.Update.class);
		if(!validate.isResult()) {
			return validate;
		}
		ProxyProject proxyProject = proxyProjectMapper.selectByPrimaryKey(proxyProjectReq.getId());
		if (proxyProject == null) {
			return ProxyRes.buildErrorResp("项目不存在");
		}
		// Proxies are re-coded by project id only when the code differs, and this happens before
		// the project row itself is overwritten.
		if(!proxyProject.getCode().equals(proxyProjectReq.getCode())) {
			proxyMapper.updateProject(proxyProject.getId(),proxyProjectReq.getCode());	//关联的代理从新设置项目编号
		}
		// BeanUtils.copyProperties overwrites the loaded values with the request's values, nulls
		// included.
		BeanUtils.copyProperties(proxyProjectReq, proxyProject);
		proxyProjectMapper.updateByPrimaryKeySelective(proxyProject);
		saveLog(Action.UPDATE,proxyProjectReq.getOperatorId(),proxyProjectReq.getOperatorName(),JSON.toJSONString(proxyProjectReq));
		return ProxyRes.buildSuccessResp();
	}

	/**
	 * 立即删除项目
	 */
	@Override
	public ProxyRes delete(ProxyProjectReq proxyProjectReq) {
		// delete skips validation because it needs only the id. A missing project returns the same
		// error as in update and get.
		ProxyProject proxyProject = proxyProjectMapper.selectByPrimaryKey(proxyProjectReq.getId());
		if (proxyProject == null) {
			return ProxyRes.buildErrorResp("项目不存在");
		}
		proxyProjectMapper.deleteByPrimaryKey(proxyProject.getId());
		saveLog(Action.DELETE,proxyProjectReq.getOperatorId(),proxyProjectReq.getOperatorName(),JSON.toJSONString(proxyProjectReq));
		return ProxyRes.buildSuccessResp();
	}

	@Override
	public ProxyRes get(Integer id) {
		ProxyProject proxyProject = proxyProjectMapper.selectByPrimaryKey(id);
		if (proxyProject == null) {
			return ProxyRes.buildErrorResp("项目不存在");
		}
		ProxyRes proxyRes = ProxyRes.buildSuccessResp();
		proxyRes.setData(proxyProject);
		return proxyRes;
	}

	/**
	 * Shared by save, update and delete, so each change records one log row after the mapper call.
	 */
	private void saveLog(String action,Integer operatorId,String operatorName,String content) {
		ProxyLog log=createLog(action,operatorId,operatorName,content);
		proxyLogMapper.insert(log);
	}
	
	/**
	 * UTF-8 support is required on every Java platform, so the catch branch, which would log the
	 * error and return null, is not reached in practice.
	 */
	private ProxyLog createLog(String action,Integer operatorId,String operatorName,String content) {
		ProxyLog bean=null;
		try {
			bean = new ProxyLog(action, TableName.PROXY_PROJECT,operatorId,operatorName, content.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			logger.error("保存模版日志出错:{}",e);
		}
		return bean;
	}

	/**
	 * 分页查询项目
	 */
	@Override
	public ProxyRes getPageList(ProxyProjectReq proxyProjectReq) {
		Integer pageIndex = (proxyProjectReq.getPageIndex() != null) ? proxyProjectReq.getPageIndex() : 1;
		Integer pageSize = (proxyProjectReq.getPageSize() != null) ? proxyProjectReq.getPageSize() : 10;
		Map<String, Object> map = new HashMap<String, Object>();
		// Uses the same paging keys as the log query: "limit" holds the skip count (pageIndex 2
		// and size 10 give 10), and "offset" holds the page size.
		map.put("limit", (pageIndex - 1) * pageSize);
		map.put("offset", pageSize);
		// A blank name adds no filter, so every project is listed and counted.
		if(StringUtils.isNotBlank(proxyProjectReq.getName())) {
			map.put("name", proxyProjectReq.getName());
		}
		List<ProxyProject> proxyProjects = proxyProjectMapper.selectList(map);
		Long count = proxyProjectMapper.count(map);
		Pager<ProxyProject> pager = new Pager<ProxyProject>();
		pager.paging(pageIndex, pageSize, count.intValue());
		pager.setList(proxyProjects);
		return ProxyRes.buildSuccessResp().setData(pager);
	}

	/**
	 * 获取所有项目
	 */
	@Override
	public ProxyRes getProjects() {
		// A null parameter is passed instead of a map, so no name or paging keys reach the
		// mapper's query.
		List<ProxyProject> proxyProjects = proxyProjectMapper.selectList(null);
		return ProxyRes.buildSuccessResp().setData(proxyProjects);
	}


	
}
