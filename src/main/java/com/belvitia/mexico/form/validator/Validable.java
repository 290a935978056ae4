/*
 * Declares validate, which reports failure by throwing ErrorSys rather than by returning a result.
 */
package com.belvitia.mexico.form.validator;

import com.belvitia.mexico.system.errores.ErrorSys;

public interface Validable {
	void validate() throws ErrorSys;
}
