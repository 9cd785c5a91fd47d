/*
 * Looks up the validation rules stored under a rule id in the shared ValidateRuleManager and
 * returns them as a new list, which is empty when no rules exist for that id.
 */
package com.mideren.validate.impl;

import com.mideren.validate.IValidate;
import com.mideren.validate.bean.ValidateRuleBean;
import com.mideren.validate.rule.ValidateRuleManager;

import java.util.ArrayList;
import java.util.List;

public class ValidateImpl implements IValidate {
	
	/**
	 * 通过ruleid获取校验规则,返回ValidateRuleBean实体对象
	 * @param ruleId 校验规则id
	 * @return List<ValidateRuleBean> ValidateRuleBean实体对象
	 */
	@Override
    public List<ValidateRuleBean> getValidateRule(String ruleId)
    {
		List<ValidateRuleBean> validate = ValidateRuleManager.getInstance().getValidateRule(ruleId);
		if (null == validate) {
			validate = new ArrayList<ValidateRuleBean>();
		}
		// Returning a copy lets callers change the result without altering the list the manager
		// keeps.
		List<ValidateRuleBean> retValidate = new ArrayList<ValidateRuleBean>();
		retValidate.addAll(validate);
		return retValidate;
	}

}
