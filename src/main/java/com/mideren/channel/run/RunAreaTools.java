/*
 * Runs the components subscribed to a service in list order. areaInvoke looks each component up by
 * id and either queues it on the "channel" thread pool via ComponentAsynThread or runs it inline.
 * componentInvoke makes the actual call, to either the fixed execute method or a method named in
 * the head, then records the result in the head under the component's name. Asynchronous
 * components receive the same request map and HeadBean as the inline ones.
 */
package com.mideren.channel.run;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.component.IComponent;
import com.mideren.channel.component.manager.ComponentFactory;
import com.mideren.channel.delegate.bean.DelegateInfoBean;
import com.mideren.channel.run.impl.ComponentAsynThread;
import com.mideren.framework.bean.ResultBean;
import com.mideren.framework.threadpool.ThreadPoolFactory;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RunAreaTools {
	private static Log log = LogFactory.getLog(RunAreaTools.class);

	/**
	 * 按订阅顺序依次执行组件(同步或异步)
	 * 
	 * @param list
	 *            订阅节点
	 * @param request
	 *            请求参数
	 * @param head
	 *            头部消息
	 * @return
	 */
	public static ResultBean areaInvoke(List<DelegateInfoBean> list,
			Map<String, String> request, HeadBean head) {
		int size = list.size();
		DelegateInfoBean bean = null;
		IComponent component = null;
		ResultBean resultBean = new ResultBean();
		// The returned result is the last one seen: a false from an inline component returns at
		// once, and an empty list returns a blank ResultBean.
		for (int i = 0; i < size; i++) {
			bean = list.get(i);
			component = ComponentFactory.getInstance().getComponent(
					bean.getComponentId());
			if(log.isDebugEnabled()){
				log.debug("开始执行组件["+bean.getComponentId()+"]asyn=["+bean.isAsyn()+"]");
			}
			// 判断组件是异步执行还是同步执行
			if (bean.isAsyn()) {
				// 异步执行
				ThreadPoolFactory.getExecutor("channel").execute(
						new ComponentAsynThread(component, request, head, bean));
				// 前一同步组件可能返回null
				if (null == resultBean) {
					resultBean = new ResultBean();
				}
				// Queuing an async component marks the running result true, even over an earlier
				// inline result that was neither true nor false.
				resultBean.setSuccess("true");
			} else {
				// 同步执行
				resultBean = componentInvoke(component, request, head, bean);

				// 同步执行中，若执行结果有错，则函数返回错误，不再向下执行
				if (null != resultBean) {
					if (null != resultBean.getSuccess()
							&& "false".equalsIgnoreCase(resultBean.getSuccess())) {
						return resultBean;
					}
				}
			}
		}
		return resultBean;
	}

	/**
	 * 根据不同的组件和反射机制 执行具体逻辑
	 * 
	 * @param component
	 * @param reqParam
	 * @param head
	 * @param bean
	 * @return
	 */
	public static ResultBean componentInvoke(IComponent component,
			Map<String, String> reqParam, HeadBean head, DelegateInfoBean bean) {
		ResultBean resultBean = null;
		// 存在组件固定处理事务的,直接根据配置调用
		if (!bean.isInvokemethod() || null == head.getMethod()
				|| "".equals(head.getMethod())) {
			resultBean = component.execute(reqParam, head);
		} else {
			// 按头部消息中的方法名反射调用
			try {
				// getDeclaredMethod finds only methods declared on the component's own class, not
				// inherited ones, and the parameter types must be exactly (Map, HeadBean).
				Method method = component.getClass().getDeclaredMethod(
						head.getMethod(), Map.class, HeadBean.class);
				resultBean = (ResultBean) method.invoke(component, reqParam, head);
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("获取组件方法发生异常", e);
				}
				resultBean = new ResultBean();
				resultBean.setSuccess("false");
				resultBean.setMessage("获取组件方法发生异常");
			}
		}

		// 组件执行结果放入头部消息
		head.setComponentData(component.getComponentName(), resultBean);
		return resultBean;
	}
}
