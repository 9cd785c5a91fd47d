/*
 * Executes one service call. It looks up the components subscribed to the head's subsystem and
 * service id in DelegateManager. Depending on the service's async flag, it then either runs them
 * all through RunAreaTools.areaInvoke on the caller's thread or queues the whole chain as a
 * ServiceAsynThread on the "channel" pool. clear does nothing.
 */
package com.mideren.channel.run.impl;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.delegate.DelegateManager;
import com.mideren.channel.delegate.bean.DelegateInfoBean;
import com.mideren.channel.run.IRunArea;
import com.mideren.channel.run.RunAreaTools;
import com.mideren.framework.bean.ResultBean;
import com.mideren.framework.threadpool.ThreadPoolFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RunAreaImpl implements IRunArea {
	private static Log log = LogFactory.getLog(RunAreaImpl.class);

	@Override
	public ResultBean execute(Map<String, String> request, HeadBean head) {
		// 根据子系统和服务号查询订阅的组件
		List<DelegateInfoBean> list = DelegateManager.getInstance()
				.getDelegateComponent(head.getSubsystem(), head.getServiceid());
		ResultBean resultBean = null;
		// Having no subscribed components is reported as a false result, not as an exception.
		if (null == list || list.size() == 0) {
			resultBean = new ResultBean();
			resultBean.setSuccess("false");
			resultBean.setMessage("没有找到业务服务订阅的组件");
			return resultBean;
		}

		// 是否异步处理
		boolean serviceAsyn = DelegateManager.getInstance().getServiceAsynFlag(
				head.getSubsystem(), head.getServiceid());
		if (serviceAsyn) {
			// 异步处理
			if(log.isDebugEnabled()){
				log.debug("业务服务异步执行");
			}
			// The caller gets an immediate true acknowledgment; the components' own results are
			// not returned.
			ThreadPoolFactory.getExecutor("channel").execute(new ServiceAsynThread(list,request,head));
			resultBean = new ResultBean();
			resultBean.setSuccess("true");
			resultBean.setMessage("请求已经接收处理,服务异步执行中");
		} else {
			if(log.isDebugEnabled()){
				log.debug("业务服务同步执行");
			}
			resultBean = RunAreaTools.areaInvoke(list,request,head);
		}
		return resultBean;
	}

	@Override
	public void clear() {
	}
}
