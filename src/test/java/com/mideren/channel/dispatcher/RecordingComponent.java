/*
 * Test component that logs each run to a shared list, so tests can check which components ran, in
 * what order and on which thread.
 */
package com.mideren.channel.dispatcher;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.component.AbstractComponent;
import com.mideren.framework.bean.ResultBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Test component: records "name@thread" of each run and answers the success of its "success"
 * attribute.
 */
public class RecordingComponent extends AbstractComponent {

	/**
	 * Synchronized because pool threads append while the test thread reads and clears it.
	 */
	static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public ResultBean execute(Map<String, String> param, HeadBean head) {
		CALLS.add(getComponentName() + "@" + Thread.currentThread().getName());
		ResultBean result = new ResultBean();
		result.setSuccess(getComponentAttribute().getSelfAttribute("success"));
		return result;
	}

	/**
	 * Reached by name through invokemethod; returns the text parameter as data and records no
	 * call.
	 */
	public ResultBean echo(Map<String, String> param, HeadBean head) {
		ResultBean result = new ResultBean();
		result.setSuccess("true");
		result.setData(param.get("text"));
		return result;
	}
}
