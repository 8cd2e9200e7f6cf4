/*
 * Pages through the operation log. Request filters are copied into a parameter map, and the mapper
 * returns one page of ProxyLog rows plus the total number of matching rows. Both are put into a
 * Pager inside a success response. A blank table name or action and null dates are left out of the
 * map, so they filter nothing.
 */
package com.caldavio.impl;

import com.caldavio.bean.Pager;
import com.caldavio.entity.ProxyLog;
import com.caldavio.mapper.ProxyLogMapper;
import com.caldavio.req.proxy.ProxyLogReq;
import com.caldavio.res.proxy.ProxyRes;
import com.caldavio.service.ProxyLogService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName ProxyLogServiceImpl
 * @Description 代理日志服务实现类
 */
@Service
public class ProxyLogServiceImpl implements ProxyLogService{

	@Autowired
	private ProxyLogMapper proxyLogMapper;

	@Override
	public ProxyRes getPageList(ProxyLogReq proxyLogReq) {
		// A missing pageIndex defaults to 1 and a missing pageSize to 10.
		Integer pageIndex = (proxyLogReq.getPageIndex() != null) ? proxyLogReq.getPageIndex() : 1;
		Integer pageSize = (proxyLogReq.getPageSize() != null) ? proxyLogReq.getPageSize() : 10;
		Map<String, Object> map = new HashMap<String, Object>();
		// The number of rows to skip is stored under "limit" and the page size under "offset".
		// With pageIndex 3 and pageSize 10, limit is 20 and offset is 10, and the mapper SQL reads
		// them with these meanings.
		map.put("limit", (pageIndex - 1) * pageSize);
		map.put("offset", pageSize);
		if(StringUtils.isNotBlank(proxyLogReq.getTableName())) {
			map.put("tableName", proxyLogReq.getTableName());
		}
		if(StringUtils.isNotBlank(proxyLogReq.getAction())) {
			map.put("action", proxyLogReq.getAction());
		}
		if(proxyLogReq.getStartDate() != null) {
			map.put("startDate", proxyLogReq.getStartDate());
		}
		if(proxyLogReq.getEndDate() != null) {
			map.put("endDate", proxyLogReq.getEndDate());
		}
		List<ProxyLog> proxyLogs = proxyLogMapper.selectList(map);
		// The count is run with the same map, so the total reflects the same filters as the page.
		Long count = proxyLogMapper.count(map);
		Pager<ProxyLog> pager = new Pager<ProxyLog>();
		pager.paging(pageIndex, pageSize, count.intValue());
		pager.setList(proxyLogs);
		return ProxyRes.buildSuccessResp().setData(pager);
	}

}
