/*
 * Runtime-retained annotation with one optional string element that defaults to empty.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
	String value() default "";
}
