package abs.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面路行及传参解析 <br/>
 *
 * <pre>
 * 样例如下： //别名路由键值
 *      @Router("search")
 *      public class Search extends ABSActivity {
 *     //参数注入
 *   @Autowired
 *   String lid;
 *
 *   @Override
 *   public void boot(@Nullable Bundle savedInstanceState) {
 *      //do something...
 *   }
 *}
 *
 *  href样例如下： <br/>
 *  LaunchPage tv2 = (LaunchPage) findViewById(R.id.tv2);
 *  tv2.setHref("abs://dashboard");
 *
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Router {
    //路有别名
    String value();

    //配置加载的顺序
    int priority() default -1;

    /**
     * Optional description of the route, empty by default. Like value and priority, it is kept in
     * the class file but not visible to runtime reflection.
     */
    String desc() default "";
}
