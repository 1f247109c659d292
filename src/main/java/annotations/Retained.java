/*
 * Declares a runtime-retained marker annotation with no elements, readable through reflection.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Retained {

}
