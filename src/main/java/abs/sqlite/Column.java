package abs.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这是一个注解类, 用于将对象的成员变量与sqlite的字段进行一一映射
 * 映射有两种方式:
 * 1.在对象成员变量上进行注解, 由于此注解是类型为CLASS, 即运行的时候是不会有的, 请不要使用对象的[成员变量名称]来查询sqlite字段
 * 请使用@Column(value="xxx")注解到对象成员变量上,这样查询sqlite字段就必须和value一致才行
 * 2.在对象成员变量上进行注解, 但是不对注解的value进行定义, 注解会默认使用类成员变量名称作为对象在sqlite中的字段名称, 对成员变量名称和sqlite字段进行映射绑定.
 * <pre>
 *         class Clazz {
 *             {@literal@}Column String c1 = ""; //列名默认=c1, 字段类型为 TEXT
 * 	           {@literal@}Column String column = ""; // 列名=column, 字段类型TEXT
 *             {@literal@}Column(value = "column_2",type = PRIMARY) String column; // 列名=column_2, 字段类型=TEXT
 *         }
 * 建立数据库的时候对单个字段定义类型(不是成员变量类型!):
 *         1.NORMAL=无作用 2.PRIMARY=在建立表的时候生成PRIMARY KEY AUTOINCREMENT, 3.UNIQUE=在建立表的时候生成UNIQUE
 * </pre>
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * The default is the literal text "fieldName", not the member's name. With CLASS retention
     * this annotation cannot be read by reflection at run time.
     */
    public String value() default "fieldName";

    public Type type() default Type.NORMAL;

    /**
     * Only affects the CREATE TABLE text. PRIMARY is documented for int and long members only;
     * isAutoIncrement checks those same four types.
     */
    public enum Type {
        /** 不做任何特殊处理 */
        NORMAL,
        /** 建立表的时候, 对字段加入UNIQUE约束 */
        UNIQUE,
        /** 建立表的时候对字段产生 PRIMARY KEY AUTOINCREMENT 约束(!特殊字段类型only for int long类型!) */
        PRIMARY
    }
}
