/*
 * Reads the Java source file behind a compiled class and collects the class comment and each
 * field's comment. Class comments are keyed by simple class name and field comments by field name.
 * getInfos gets the source path from getJaAbsolutePath, parses the file with JavaParser, and
 * stores the result in a static per-class cache. getClassSimpleName provides the key for the class
 * entry. The path is built only when the class path root lies under a target folder, and it maps
 * that root to src/main/java of the same project.
 */
package top.syrilia.io.treasure.base.util.doc;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.comments.Comment;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取java文档相关内容
 *
 */
public final class JaDocUtils {
    private static final Logger log = LoggerFactory.getLogger(JaDocUtils.class);

    private static final String P = ".";

    private static final String TAR = "target";

    private static final String SRC = "src";

    private static final String MAIN = "main";

    private static final String J_P = ".java";

    private static final String J = "java";

    private static final String N_X = "\n *";

    private static final String N = "\n";

    private static final String X = "*";

    private JaDocUtils() {
    }

    /**
     * The cache keeps whatever map was built for a class, including an empty one after a failed
     * read, and returns it on every later call without reading the file again.
     */
    private static final Map<Class<?>, Map<String, String>> CACHE_INFOS = new HashMap<>();

    /**
     * 获取class的字段及类注释信息<br />
     * <ol>
     *     <li>获取类文件路径</li>
     *     <li>源文件读取，并解析代码</li>
     *     <li>获取类名,类注释，以及各字段注释</li>
     * </ol>
     *
     * @param tClass class 类对象
     * @return Map 注释信息
     */
    public static <T> Map<String, String> getInfos(final Class<T> tClass) {
        if (Objects.isNull(tClass)) {
            return MapUtil.empty();
        }
        final Map<String, String> cacheInfo = CACHE_INFOS.get(tClass);
        if (Objects.nonNull(cacheInfo)) {
            return cacheInfo;
        }
        final Map<String, String> infos = new HashMap<>(8);
        // For example, com.a.User gives User, which is used both to find the declaration and as
        // the key for the class comment.
        final String simpleName = getClassSimpleName(tClass.getName());
        // A class path root without a target folder gives a blank path, which fails to open in the
        // try below and leaves the map empty.
        final String jaAbsolutePath = getJaAbsolutePath(tClass);

        try {
            JavaParser parser = new JavaParser();
            FileInputStream in = new FileInputStream(jaAbsolutePath);
            Optional<CompilationUnit> compilationUnitOp = parser.parse(in).getResult();
            if (!compilationUnitOp.isPresent()) {
                // This early return happens before the map is cached, so an unparseable file is
                // parsed again on the next call.
                return MapUtil.empty();
            }
            // Parsing a source file
            CompilationUnit cu = compilationUnitOp.get();
            // 返回类描述
            Optional<ClassOrInterfaceDeclaration> classDeclaration = cu.getClassByName(simpleName);
            // 获取类注释
            classDeclaration.ifPresent((cls) -> {
                Optional<Comment> classComment = cls.getComment();
                classComment.ifPresent((comment) -> {
                    // For example, the content "\n * User account\n * @author x\n " becomes "\n
                    // User account\n @author x" after the replace, then "User account" after trim
                    // and split, and finally "Useraccount" once every space is removed.
                    String content = comment.getContent();
                    // 只取第一个注释
                    infos.put(simpleName,
                            content
                                    .replace(N_X, N).trim().split(N)[0]
                                    .replace(N, "")
                                    .trim()
                                    .replace(" ", "")
                    );
                });
            });

            classDeclaration.ifPresent((cls) -> cls.getFields().forEach((field) -> {
                Optional<Comment> fieldComment = field.getComment();
                // Only the first variable of each declaration gets the comment, so in int a, b;
                // only a is keyed. Every asterisk, newline and space is stripped, so a multi-line
                // comment becomes one run-on string.
                fieldComment.ifPresent((comment) -> infos.put(StrUtil.toString(field.getVariables().get(0).getName()),
                        comment
                                .getContent()
                                .replace(X, "")
                                .replace(N, "")
                                .trim()
                                .replace(" ", "")));
            }));
        } catch (Exception e) {
            // Any failure here, including a blank or missing path, is only logged, and whatever
            // entries were already collected are still cached and returned.
            log.error("[base]场景启动器,获取java文档注释发生错误,消息:{}", e.getMessage(), e);
        }
        CACHE_INFOS.put(tClass, infos);
        return infos;
    }

    /**
     * 根据class取得class对应源文件路径
     *
     * @param tClass class 对象
     * @return string 源文件路径
     */
    public static <T> String getJaAbsolutePath(final Class<T> tClass) {
        if (Objects.isNull(tClass)) {
            return "";
        }
        final ClassLoader classLoader = tClass.getClassLoader();
        if (Objects.isNull(classLoader)) {
            return "";
        }
        // getResource with an empty name returns a class path root of this loader, which need not
        // be the entry that holds tClass.
        final URL resource = classLoader.getResource("");
        if (Objects.isNull(resource)) {
            return "";
        }
        final String path = URLUtil.getDecodedPath(resource);
        if (StrUtil.isBlank(path)) {
            return "";
        }
        final String classAbsolutePath = new File(path).getAbsolutePath();
        // Each unusable step returns an empty string. lastIndexOf keeps everything before the last
        // target, so a root of /work/app/target/classes with class com.a.User becomes
        // /work/app/src/main/java/com/a/User.java.
        if (StrUtil.isBlank(classAbsolutePath) || !classAbsolutePath.contains(TAR)) {
            return "";
        }
        // class路径 <项目目录>\target\classes
        // 源文件路径 <项目目录>\src\main\java\<包路径>\<类名>.java
        // 前缀路径 <项目目录>\ ，取target之前的部分
        return classAbsolutePath.substring(0, classAbsolutePath.lastIndexOf(TAR)) + SRC + File.separator + MAIN + File.separator + J + File.separator + tClass.getName().replace(P, File.separator) + J_P;
    }

    /**
     * 获取class的简短名称
     *
     * @param fullSimpleName 类全名
     * @return String 类名称
     */
    public static String getClassSimpleName(final String fullSimpleName) {
        if (StrUtil.isBlank(fullSimpleName)) {
            return "";
        }
        // Without a dot, lastIndexOf gives -1, so the whole name is returned unchanged.
        return fullSimpleName.substring(fullSimpleName.lastIndexOf(P) + 1);
    }
}
