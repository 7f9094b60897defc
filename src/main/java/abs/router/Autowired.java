/*
 * Field-level marker, kept in class files but not visible to runtime reflection, that carries
 * required, desc, name and throwOnNull settings.
 */
package abs.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Autowired {

    //是否必填字段
    boolean required() default false;

    //描述跳转Activity所需要的字段描述
    String desc() default "none desc.";

    String name() default "";

    boolean throwOnNull() default false;
}
