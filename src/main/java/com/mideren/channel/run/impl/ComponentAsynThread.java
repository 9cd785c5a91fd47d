/*
 * Wraps one asynchronous component call as a task for the thread pool. The constructor keeps the
 * component, request map, head and delegate entry, and run passes them to
 * RunAreaTools.componentInvoke.
 */
package com.mideren.channel.run.impl;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.component.IComponent;
import com.mideren.channel.delegate.bean.DelegateInfoBean;
import com.mideren.channel.run.RunAreaTools;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComponentAsynThread extends Thread {
	private static Log log = LogFactory.getLog(ComponentAsynThread.class);
	private IComponent component;
	private Map<String, String> param;
	private HeadBean headBean;
	private DelegateInfoBean bean;

	public ComponentAsynThread(IComponent component,
			Map<String, String> reqParam, HeadBean head, DelegateInfoBean infoBean) {
		this.component = component;
		this.param = reqParam;
		this.headBean = head;
		this.bean = infoBean;
	}

	@Override
	public void run() {
		// Any exception is only logged and the result is dropped, so the code that queued the task
		// never sees the failure.
		try {
			// 执行组件有异常不影响后续调用
			RunAreaTools.componentInvoke(component, param, headBean, this.bean);
		}catch(Exception e){
			if(log.isErrorEnabled()){
				log.error("组件执行发生异常",e);
			}
		}
	}
}
