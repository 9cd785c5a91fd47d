/*
 * Holder for one delegated step: the target component id plus asyn and invokemethod flags.
 * DelegateLoad fills it from a component element and defaults both flags to false.
 */
package com.mideren.channel.delegate.bean;

public class DelegateInfoBean {
	
	private String componentId;
	
	private boolean asyn; //异步 or 同步
	
	private boolean invokemethod;

	public boolean isInvokemethod() {
		return invokemethod;
	}

	public void setInvokemethod(boolean invokemethod) {
		this.invokemethod = invokemethod;
	}

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public boolean isAsyn() {
		return asyn;
	}

	public void setAsyn(boolean asyn) {
		this.asyn = asyn;
	}

	
}
