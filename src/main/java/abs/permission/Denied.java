package abs.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要声明没有某种权限时需要对应的触发对象内的方法 <br/>
 * 需要结合 {@link abs.permission.Permission}一起使用
 *
 * 样例如下： <pre>
 *      @Denied(Permission.DO_SOMETHING)
 *      protected String doSomethingDenied() {
 *           //...
 *      }
 *
 *
 *</pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Denied {
    /**
     * Permission code whose refusal this method handles; -1 is the default when no code is given.
     */
    int value() default -1;
}
