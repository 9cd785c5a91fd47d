/*
 * Contract for a named business component. It is configured once through init with its attribute
 * set, then run through execute with a string parameter map and a header bean, returning a result
 * bean. start and stop come from IComponentManager.
 */
package com.mideren.channel.component;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.component.attribute.ComponentAttribute;
import com.mideren.framework.bean.ResultBean;
import com.mideren.framework.interfaces.IComponentManager;

import java.util.Map;

public interface IComponent extends IComponentManager {
		
		public String getComponentName();
		
		public void setComponentName(String componentName);
		
		/**
		 * 执行组件业务
		 * @param param
		 * @param head
		 * @return
		 */
		public ResultBean execute(Map<String,String> param,HeadBean head);
		
		/**
		 * 初始化过程
		 * @param param
		 * @return
		 */
		public boolean init(ComponentAttribute param);
		
		/**
		 * 获取组件参数
		 * @return
		 */
		public ComponentAttribute getComponentAttribute();

}
