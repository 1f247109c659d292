/*
 * Runtime-retained annotation whose single string element has no default, so each use must supply
 * it.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Text {
	String value();
}
