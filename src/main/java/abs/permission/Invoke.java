package abs.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记当必须被触发所需要的方法 <br/>
 * 需要结合 {@link abs.permission.Permission}一起使用 <br/>
 * <pre>
 *     @Invoke(Permission.DO_SOMETHING)
 *     protected void doSomething() {
 *         Permission.check(this,Permission.LOCATION);
 *     }
 * </pre>
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Invoke {
    /**
     * Permission code this method is invoked for; -1 is the default when no code is given.
     */
    int value() default -1;
}
