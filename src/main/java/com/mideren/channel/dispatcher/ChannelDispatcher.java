/*
 * Serves the /channel/service endpoint. It copies every request parameter into a flat map and
 * passes that map, with the bound HeadBean, to a fresh run area from RunAreaFactory. It returns
 * the resulting ResultBean, serialized by toJson, as the response body. Which components run is
 * decided downstream from the head's subsystem and service id; this class only logs them.
 */
package com.mideren.channel.dispatcher;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.run.IRunArea;
import com.mideren.channel.run.RunAreaFactory;
import com.mideren.framework.action.Action;
import com.mideren.framework.bean.ResultBean;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/channel")
public class ChannelDispatcher extends Action {
	private static Log log = LogFactory.getLog(ChannelDispatcher.class);

	/**
	 * 渠道的服务调度器
	 * 
	 * @param request
	 * @param response
	 * @param head
	 * @return
	 */
	@RequestMapping("/service")
	@ResponseBody
	public String service(HttpServletRequest request,
			HttpServletResponse response, HeadBean head) {
		if (log.isInfoEnabled()) {
			log.info("调度器[ChannelDispatcher][service]开始执行,subsystem=["
					+ head.getSubsystem() + "]serviceid=["
					+ head.getServiceid() + "]");
		}
		Map<String, String> reqParam = this.getRequestParam(request);
		if (log.isDebugEnabled()) {
			log.debug("请求数据为[" + reqParam + "]");
		}
		// A new run area is obtained for each request, so nothing in it carries over between
		// calls.
		IRunArea runArea = RunAreaFactory.getRunAreaComponent();
		ResultBean resultBean = runArea.execute(reqParam, head);
		String result = resultBean.toJson();
		if (log.isDebugEnabled()) {
			log.debug("返回数据为[" + result + "]");
		}
		return result;

	}

	/**
	 * 获取请求参数
	 * 
	 * @param request
	 * @return
	 */
	public Map<String, String> getRequestParam(HttpServletRequest request) {
		Map<String, String> requestMap = new HashMap<String, String>();
		Enumeration<String> names = request.getParameterNames();
		String paramName = null;
		String paramValue = null;
		while (names.hasMoreElements()) {
			paramName = names.nextElement();
			// getParameter yields only the first value of a multi-valued parameter, so for a=1&a=2
			// the map holds a=1; a request with no parameters gives an empty map.
			paramValue = request.getParameter(paramName);
			requestMap.put(paramName, paramValue);
		}
		return requestMap;
	}
}
