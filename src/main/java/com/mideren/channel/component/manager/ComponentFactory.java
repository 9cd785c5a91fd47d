/*
 * Process-wide registry from component id to instance, created eagerly as a static singleton.
 * Names are upper-cased on both add and get, so lookups ignore case, and a repeated name replaces
 * the earlier entry. Adding also stamps the given name, with its original case, onto the
 * component.
 */
package com.mideren.channel.component.manager;

import com.mideren.channel.component.IComponent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComponentFactory{

	private static Log log = LogFactory.getLog(ComponentFactory.class);
	
	private static ComponentFactory factory = new ComponentFactory();

	private Map<String, IComponent> contain = new HashMap<String, IComponent>();

	public static ComponentFactory getInstance(){
		return factory;
	}

	public void addComponent(String componentName, IComponent component) {
		if(log.isDebugEnabled()){
			log.debug("加载业务组件["+componentName+"]");
		}
		component.setComponentName(componentName);
		contain.put(componentName.toUpperCase(), component);
	}
	
	public IComponent getComponent(String componentName){
		return contain.get(componentName.toUpperCase());
	}
	
	public void clear(){
		contain.clear();
	}
}
