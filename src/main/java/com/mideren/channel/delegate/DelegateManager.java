/*
 * Registry of the ordered component steps for each subsystem service, plus each service's
 * asynchronous flag. Both maps share one key built from the upper-cased subsystem and service id
 * joined by ##, so subsystem "pay" with service "q1" maps to "PAY##Q1".
 */
package com.mideren.channel.delegate;

import com.mideren.channel.delegate.bean.DelegateInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DelegateManager {

	private static Log log = LogFactory.getLog(DelegateManager.class);
	
	private static DelegateManager factory = null;
	
	private Map<String,List<DelegateInfoBean>> contain = new HashMap<String,List<DelegateInfoBean>>();
	
	private Map<String,Boolean> serviceAsyn = new HashMap<String,Boolean>();
	
	private static final String split = "##";
	
	public static DelegateManager getInstance(){
		if(factory == null){
			factory = new DelegateManager();
		}
		return factory;
	}
	
	/**
	 * A null or empty step list is not stored, and getDelegateComponent then returns null for that
	 * pair. The asyn flag is recorded in every case.
	 */
	public void addDelegateComponent(String subsystem,String serviceId,boolean asyn,List<DelegateInfoBean> value){
		if(value != null && value.size() > 0 ){
			contain.put(new StringBuilder(subsystem.toUpperCase()).append(split).append(serviceId.toUpperCase()).toString(), value);
		}
		serviceAsyn.put(new StringBuilder(subsystem.toUpperCase()).append(split).append(serviceId.toUpperCase()).toString(), asyn);
	}
	
	public List<DelegateInfoBean> getDelegateComponent(String subsystem,String serviceId){
		return contain.get(new StringBuilder(subsystem.toUpperCase()).append(split).append(serviceId.toUpperCase()).toString());
	}
	
	/**
	 * Callers should ask only about pairs that were added. For an unknown pair the map lookup is
	 * null, and unboxing it throws NullPointerException.
	 */
	public boolean getServiceAsynFlag(String subsystem,String serviceId){
		return serviceAsyn.get(new StringBuilder(subsystem.toUpperCase()).append(split).append(serviceId.toUpperCase()).toString());
	}
	
	public void clear(){
		contain.clear();
		serviceAsyn.clear();
	}
}
