/*
 * Holds one component's private string settings in its own map. System-wide settings are looked up
 * through the SystemParameter singleton on each call. A missing private key yields null, and clear
 * empties only the private map.
 */
package com.mideren.channel.component.attribute;

import com.mideren.framework.parameter.SystemParameter;

import java.util.HashMap;
import java.util.Map;

public class ComponentAttribute {
		
		private Map<String,String> contain = new HashMap<String,String>();
		
		/**
		 * 设置组件私有属性
		 * @param key
		 * @param value
		 */
		public void setSelfAttribute(String key, String value) {
				contain.put(key, value);
		}
		
		/**
		 * 获取系统属性
		 * @param key
		 * @return
		 */
		public String getSysAttribute(String key) {
				return SystemParameter.getInstance().getParameter(key);
		}
		
		/**
		 * 获取组件私有属性
		 * @param key
		 * @return
		 */
		public String getSelfAttribute(String key) {
				return contain.get(key);
		}
		
		/**
		 * 清除组件私有属性属性
		 */
		public void clear(){
			contain.clear();
		}

}
