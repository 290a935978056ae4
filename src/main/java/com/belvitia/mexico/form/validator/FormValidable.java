/*
 * Declares a single no-argument, no-result method, configValidations, for implementing classes to
 * provide.
 */
package com.belvitia.mexico.form.validator;

public interface FormValidable {
	void configValidations();
}
