package top.syrilia.io.treasure.base.constant;

/**
 * SuppressWarnings 常量类
 */
public final class SupWarsConstant {
    /**
     * 支持所有类型警告的压制,可能会隐藏一些潜在问题或警告信息
     */
    public static final String ALL = "all";
    /**
     * 支持的 java 基本类型包装器类型的警告不当类型的警告压制,基本类型是 boolean、char、int、float、double 和 long
     */
    public static final String BOXING = "boxing";

    /**
     * 支持强制转换为不适当的类型的警告压制
     */
    public static final String CAST = "cast";

    /**
     * 支持未提供@ Deprecation 注释的已弃用项的警告压制
     */
    public static final String DEP_ANN = "dep-ann";

    /**
     * 支持类型中已弃用项目的警告压制
     */
    public static final String DEPRECATION = "deprecation";
    /**
     * 支持 switch 语句中缺少中断语句的警告压制,允许 case 语句之间的行过渡
     */
    public static final String FALLTHROUGH = "fallthrough";


    /**
     * 支持最终方法的无效返回的警告压制
     */
    public static final String FINALLY = "finally";
    /**
     * 支持隐藏方法的警告压制,但是实际上,无论是否使用静态方法,都应该出现此警告
     */
    public static final String HIDING = "hiding";

    /**
     * 支持在进行增长转换时,在严格检查 switch 语句中缺少外壳警告
     */
    public static final String INCOMPLETE_SWITCH = "incomplete-switch";

    /**
     * 支持硬编码字符串的警告压制
     */
    public static final String NLS = "nls";

    /**
     * 支持运行时可能为空的字段的警告压制
     */
    public static final String NULL = "null";

    /**
     * 支持一般类型警告的压制, 参数化类型是使用泛型的类或接口
     */
    public static final String RAWTYPES = "rawtypes";

    /**
     * 支持使用具有不可接受或参考性的类型的警告压制
     */
    public static final String RESTRICTION = "restriction";
    /**
     * 支持可序列化类中缺少 serialVersionUID 字段的警告压制
     */
    public static final String SERIAL = "serial";
    /**
     * 支持直接访问内部字段、构造器或导致合成访问方法被发送的静态字段的 Eclipse 编译器警告压制
     */
    public static final String STATIC_ACCESS = "static-access";
    /**
     * 支持使用合成访问或增加对变量或访问方法的可见性的警告压制。 变量或访问方法已降级,删除 private 修饰符(对于构造器,访问所需的 package-private 包的内部类中必须提供类)
     */
    public static final String SYNTHETIC_ACCESS = "synthetic-access";

    /**
     * 支持执行未经检查的类型转换的警告压制,例如,如果将未经检查的强制转换为泛型类型
     */
    public static final String UNCHECKED = "unchecked";
    /**
     * 支持未经检查的对静态和对象字段的访问的警告压制
     */
    public static final String UNQUALIFIED_FIELD_ACCESS = "unqualified-field-access";

    /**
     * 支持未使用过的导入、本地变量和非规范变量的警告压制
     */
    public static final String UNUSED = "unused";
}
