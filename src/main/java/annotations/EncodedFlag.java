/*
 * Declares a runtime-retained annotation with one boolean encoded element, false unless set.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedFlag {
	boolean encoded() default false;
}
