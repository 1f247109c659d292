/*
 * Declares a runtime-retained annotation carrying an optional string that defaults to empty.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Description {
	String value() default "";
}
