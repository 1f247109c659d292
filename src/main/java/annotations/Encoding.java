/*
 * Runtime-retained annotation holding an encoding name, which defaults to binary, plus an optional
 * string value.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Encoding {
	String encoding() default "binary";

	String value() default "";
}
