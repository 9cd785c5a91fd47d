/*
 * Minimal concrete component that inherits all lifecycle behaviour from AbstractComponent; its
 * execute always returns null.
 */
package com.mideren.channel.component.test;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.component.AbstractComponent;
import com.mideren.framework.bean.ResultBean;

import java.util.Map;

public class ComponentTest extends AbstractComponent {

	@Override
	public ResultBean execute(Map<String, String> param, HeadBean head) {
		return null;
	}

}
