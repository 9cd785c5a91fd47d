package com.mideren.channel.bean;

import com.mideren.framework.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 头部消息: subsystem, serviceid and method are bound by Spring MVC from the request parameters of
 * those names; each component's result is kept under the component's name.
 */
public class HeadBean {

	private String subsystem;

	private String serviceid;

	private String method;

	private Map<String, ResultBean> componentData = new HashMap<String, ResultBean>();

	public String getSubsystem() {
		return subsystem;
	}

	public void setSubsystem(String subsystem) {
		this.subsystem = subsystem;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * 组件执行结果放入头部消息; components on the "channel" pool may call this at the same time.
	 */
	public synchronized void setComponentData(String componentName, ResultBean result) {
		componentData.put(componentName, result);
	}
}
