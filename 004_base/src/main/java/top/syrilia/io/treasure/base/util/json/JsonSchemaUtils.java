/*
 * Builds a pretty-printed draft 7 JSON Schema for a class, taking descriptions from its source
 * comments. getSchema gets the comment map from JaDocUtils and plugs it into the victools
 * generator as a field description resolver. It then puts the generated properties and definitions
 * under a new root whose title is the simple class name and whose description is the class
 * comment. A serialization failure is logged and yields an empty string.
 */
package top.syrilia.io.treasure.base.util.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.victools.jsonschema.generator.OptionPreset;
import com.github.victools.jsonschema.generator.SchemaGenerator;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfig;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfigBuilder;
import com.github.victools.jsonschema.generator.SchemaVersion;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.base.util.doc.JaDocUtils;

/**
 * 利用java源文档注释生成 json schema
 *
 */
public class JsonSchemaUtils {
    private static final Logger log = LoggerFactory.getLogger(JsonSchemaUtils.class);

    /**
     * 根节点标题
     */
    private static final String C_T = "title";

    /**
     * 根节点描述
     */
    private static final String C_D = "description";

    /**
     * 属性简述
     */
    private static final String C_P = "properties";

    /**
     * 类型定义,属性中的引用指向此处
     */
    private static final String C_DEFS = "definitions";

    /**
     * jackson json对象
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * 生成指定类对应的json schema字符串
     *
     * @param tClass Class对象
     * @return String json schema
     */
    public static <T> String getSchema(final Class<T> tClass) {
        // The map holds field names plus the simple class name; if it is empty, the schema is
        // still generated, just without descriptions.
        final Map<String, String> infos = JaDocUtils.getInfos(tClass);

        // 构建schema配置项
        final SchemaGeneratorConfigBuilder configBuilder = new SchemaGeneratorConfigBuilder(OBJECT_MAPPER, SchemaVersion.DRAFT_7, OptionPreset.PLAIN_JSON);
        // The lookup uses the bare field name, so a field of a nested type that shares a name with
        // a field of tClass gets the same description. A missing key returns null, meaning no
        // description.
        configBuilder.forFields().withDescriptionResolver(fieldScope -> infos.get(fieldScope.getName()));
        final SchemaGeneratorConfig config = configBuilder.build();

        // 生成schema
        final SchemaGenerator generator = new SchemaGenerator(config);
        final JsonNode jsonSchema = generator.generateSchema(tClass);

        // 为Schema添加元数据（标题和描述）
        final ObjectNode schemaWithMeta = OBJECT_MAPPER.createObjectNode();
        final String simpleName = JaDocUtils.getClassSimpleName(tClass.getName());
        schemaWithMeta.put(C_T, simpleName);
        // When the class has no comment, infos.get returns null and ObjectNode.put stores a JSON
        // null as the description.
        schemaWithMeta.put(C_D, infos.get(simpleName));
        // Only properties and the definitions they refer to are copied, and every other key of the
        // generated schema is dropped.
        schemaWithMeta.set(C_P, jsonSchema.get(C_P));
        // The generator emits definitions only for types it factored out, so the key is copied
        // only when present.
        Optional.ofNullable(jsonSchema.get(C_DEFS)).ifPresent(defs -> schemaWithMeta.set(C_DEFS, defs));

        try {
            // 类型转为string
            return OBJECT_MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(schemaWithMeta);
        } catch (JsonProcessingException e) {
            log.error("[base]Java2JsonSchema工具类,生产JsonSchema时发生错误,类:{},错误信息:{}", tClass.getName(), e.getMessage(), e);
        }
        return "";
    }
}
