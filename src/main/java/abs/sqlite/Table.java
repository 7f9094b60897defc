/*
 * Marks a type with a table name, defaulting to "className", and a common flag defaulting to true.
 */
package abs.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Table {
	public String value() default "className";

	public boolean common() default true;
}
