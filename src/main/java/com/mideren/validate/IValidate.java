/*
 * Looks up the list of validation rules for a given rule id.
 */
package com.mideren.validate;

import com.mideren.validate.bean.ValidateRuleBean;

import java.util.List;

public interface IValidate {
	public List<ValidateRuleBean> getValidateRule(String ruleId);
}
