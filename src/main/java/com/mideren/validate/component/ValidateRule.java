/*
 * Component that fetches validation rules through the shared IValidate instance and returns them
 * as the data of a success result.
 */
package com.mideren.validate.component;

import com.mideren.channel.bean.HeadBean;
import com.mideren.channel.component.AbstractComponent;
import com.mideren.framework.bean.ResultBean;
import com.mideren.validate.ValidateFactory;
import com.mideren.validate.bean.ValidateRuleBean;

import java.util.List;
import java.util.Map;

/**
 * 校验规则获取组件
 *
 */
public class ValidateRule extends AbstractComponent {

	@Override
	public ResultBean execute(Map<String, String> request, HeadBean head) {
		// The rule id comes from the "ruleid" request parameter; success is set to true whatever
		// the lookup returns.
		List<ValidateRuleBean> validate = ValidateFactory.getValidateComponent().getValidateRule(request.get("ruleid"));
		ResultBean result = new ResultBean();
		result.setSuccess("true");
		result.setData(validate);
		return result;
	}
}
