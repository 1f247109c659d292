/*
 * Runtime-retained annotation holding an array of strings with no default, given at each use.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Values {
	String[] value();
}
