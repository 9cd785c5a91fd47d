package com.mideren.channel.run;

import com.mideren.channel.bean.HeadBean;
import com.mideren.framework.bean.ResultBean;

import java.util.Map;

public interface IRunArea {
	/**
	 * 执行过程
	 * @param request 请求参数
	 * @param head 头部消息
	 * @return
	 */
	public ResultBean execute(Map<String, String> request,HeadBean head);
	
	/**
	 * 清理方法
	 */
	public void clear();
}
