/*
 * Pool task that runs a whole service's component chain in the background by passing its stored
 * list, request map and head to RunAreaTools.areaInvoke.
 */
package com.mideren.channel.run.impl;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.delegate.bean.DelegateInfoBean;
import com.mideren.channel.run.RunAreaTools;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceAsynThread extends Thread {
	private static Log log = LogFactory.getLog(ServiceAsynThread.class);
	
	private List<DelegateInfoBean> delegateList;
	private Map<String, String> request;
	private HeadBean headBean;
	
	public ServiceAsynThread(List<DelegateInfoBean> list,Map<String, String> param,HeadBean head){
		delegateList = list;
		request = param;
		headBean = head;
	}
	
	/**
	 * The returned result is discarded, and exceptions are not caught here.
	 */
	@Override
	public void run(){
		// 执行异步处理(不处理异常信息)
		RunAreaTools.areaInvoke(delegateList, request, headBean);
	}
}
