/*
 * Exercises the MyBatis-Plus support helpers against the mp_demo and mp_option tables:
 * column-length and uniqueness validation, scope-restricted queries, cascading options,
 * query-object wrappers, change descriptions, redundancy events, and the Druid encryption helper
 * and console filter. Every row a test inserts carries remark 'sup'. The clean hook runs before
 * and after each test and removes exactly those rows, leaving other data in mp_demo alone. The
 * demo helper builds that row shape, and insert also persists it through the mapper. The scope
 * test depends on ScopeHolder being filled before a ScopeQueryWrapper is constructed.
 */
package com.syrilia.treasure.example.mybatisplus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.hutool.core.lang.Pair;

import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.Filter;
import javax.validation.Validator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.alibaba.druid.util.Utils;
import com.syrilia.treasure.example.AbstractExampleTest;

import top.syrilia.io.treasure.base.support.ScopeContainer;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.mybatisplus.core.redundancy.RedundancyMaintainEvent;
import top.syrilia.io.treasure.mybatisplus.core.scope.ScopeHolder;
import top.syrilia.io.treasure.mybatisplus.core.scope.ScopeQueryWrapper;
import top.syrilia.io.treasure.mybatisplus.enums.ScopeType;
import top.syrilia.io.treasure.mybatisplus.exception.ScopeException;
import top.syrilia.io.treasure.mybatisplus.exception.TableStrFieldLengthValidException;
import top.syrilia.io.treasure.mybatisplus.model.po.OpParam;
import top.syrilia.io.treasure.mybatisplus.model.po.Option;
import top.syrilia.io.treasure.mybatisplus.util.CompareUtils;
import top.syrilia.io.treasure.mybatisplus.util.DruidEncryptUtils;
import top.syrilia.io.treasure.mybatisplus.util.OptionHelper;
import top.syrilia.io.treasure.mybatisplus.util.QueryUtils;
import top.syrilia.io.treasure.mybatisplus.util.TableFieldLengthValidHelper;

/** Validation, scopes, options, query objects, change texts, redundancy events and the Druid helpers. */
class MybatisPlusSupportTest extends AbstractExampleTest {

    /**
     * Mapper for mp_demo, used both to insert rows and to run the wrappers the tests build.
     */
    @Autowired
    private MpDemoMapper demoMapper;

    /**
     * Plain JDBC access for cleanup and for reading columns directly, without going through the
     * mapper or its wrappers.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Bean Validation entry point; validating an MpDemo whose code is already taken reports a
     * violation on the code property.
     */
    @Autowired
    private Validator validator;

    /**
     * Registration whose filter rewrites the Druid console script; the test checks both its URL
     * pattern and its filter.
     */
    @Autowired
    private FilterRegistrationBean<Filter> removeDruidAdFilterRegistrationBean;

    /**
     * Running on both sides of each test keeps rows left by a failed test from leaking into the
     * next one. Deleting by remark touches only rows built by demo.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM mp_demo WHERE remark = 'sup'");
    }

    /**
     * Builds an unsaved MpDemo whose remark 'sup' ties it to the cleanup; name, code and owner are
     * set exactly as given, null included.
     */
    private MpDemo demo(String name, String code, String owner) {
        MpDemo demo = new MpDemo();
        demo.setName(name);
        demo.setCode(code);
        demo.setOwnerName(owner);
        demo.setRemark("sup");
        return demo;
    }

    /**
     * Persists the demo row through the mapper and returns that same object to the caller.
     */
    private MpDemo insert(String name, String code, String owner) {
        MpDemo demo = demo(name, code, owner);
        demoMapper.insert(demo);
        return demo;
    }

    /**
     * Entity view of mp_demo that carries only a String updateTime, so the length check is given a
     * text field backed by a non-text column.
     */
    @TableName("mp_demo")
    static class MpDemoText {
        final String updateTime;

        MpDemoText(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    @Test
    void lengthValidRefusesValueLongerThanItsColumn() {
        // The name limit is eight characters: the eight-character '12345678' passes and the
        // nine-character '123456789' throws, so a value exactly at the column length is allowed.
        TableFieldLengthValidHelper.valid(demo("12345678", "sup-len", null));
        assertThatThrownBy(() -> TableFieldLengthValidHelper.valid(demo("123456789", "sup-len", null)))
                .isInstanceOf(TableStrFieldLengthValidException.class).hasMessage("字段:name[名称]长度不得超过:8");
        // a text field on a column type the length check does not know (datetime) is not checked
        TableFieldLengthValidHelper.valid(new MpDemoText("2024-01-01 08:00:00"));
    }

    @Test
    void uniqueRefusesTakenValue() {
        // Taking the code first makes the next validation see a duplicate. Only code is reported,
        // so a repeated name 'u' is not a violation.
        insert("u", "sup-taken", null);
        assertThat(validator.validate(demo("u", "sup-taken", null))).extracting(v -> v.getPropertyPath().toString())
                .containsExactly("code");
        // A code not yet in the table passes, even with the same name.
        assertThat(validator.validate(demo("u", "sup-free", null))).isEmpty();
    }

    @Test
    void scopeQueryWrapperAddsTheScopeCondition() {
        // The two rows differ only in code, so the scope filter alone decides which one comes
        // back.
        insert("s", "sup-d1", null);
        insert("s", "sup-d2", null);
        ScopeContainer<String> scopes = new ScopeContainer<>();
        // The DEPT scope allows only the value sup-d1, and the wrapper applies that scope to the
        // code column.
        scopes.put(ScopeType.DEPT.getCode(), Collections.singletonList("sup-d1"));
        // This must happen before the wrapper is built, because the constructor is where the
        // holder is read.
        ScopeHolder.set(scopes);
        ScopeQueryWrapper<MpDemo> wrapper = new ScopeQueryWrapper<>();
        wrapper.scope(ScopeType.DEPT, "code");
        // Keeps the query to this test's rows, so other data in mp_demo cannot match.
        wrapper.eq("remark", "sup");
        assertThat(demoMapper.selectList(wrapper)).extracting(MpDemo::getCode).containsExactly("sup-d1");
        // the holder is read once: a second wrapper without a new scope is refused
        assertThatThrownBy(ScopeQueryWrapper::new).isInstanceOf(ScopeException.class);
    }

    @Test
    void optionsCascadeFromATable() {
        // Top level: mp_option rows whose parent_id is 0, labelled by label and keyed by id.
        OpParam regions = OpParam.builder().labelField("label").valueField("id").tableName("mp_option")
                .whereSql("and parent_id = 0").build();
        // Second level: a row whose parent_id equals a first-level id becomes a child of that
        // option.
        OpParam cities = OpParam.builder().labelField("label").valueField("id").tableName("mp_option")
                .parentField("parent_id").build();
        // Levels are passed outermost first. The result is the top level, with each option's
        // children nested under it.
        List<Option> options = OptionHelper.get(Arrays.asList(regions, cities));
        assertThat(options).extracting(Option::getLabel).containsExactly("华东", "华北");
        assertThat(options.get(0).getChildrenOps()).extracting(Option::getLabel).containsExactly("上海", "杭州");
        assertThat(options.get(1).getChildrenOps()).extracting(Option::getLabel).containsExactly("北京");
        // a where fragment holding "null" and a child level with its own order clause
        regions.setWhereSql("and parent_id = 0 and label is not null");
        // Descending id reverses the children of the first region, while the top level keeps its
        // earlier order.
        cities.setOrderSql("order by id desc");
        options = OptionHelper.get(Arrays.asList(regions, cities));
        assertThat(options).extracting(Option::getLabel).containsExactly("华东", "华北");
        assertThat(options.get(0).getChildrenOps()).extracting(Option::getLabel).containsExactly("杭州", "上海");
    }

    @Test
    void queryUtilsBuildsTheWrapperFromAQueryObject() {
        // sup-q1 and sup-q2 hold the text 'sup-q' and sup-x does not, so the code condition must
        // exclude sup-x.
        insert("b", "sup-q1", null);
        insert("a", "sup-q2", null);
        insert("c", "sup-x", null);
        MpDemoQuery query = new MpDemoQuery();
        query.setCode("sup-q");
        // A range of 0 to 0 holds the version of the new rows, as the two-row result shows. With
        // versionTo at -1 below, no row fits and the result is empty.
        query.setVersionFrom(0);
        query.setVersionTo(0);
        // The dataScope entry carries an SQL fragment that limits the rows to remark 'sup'.
        query.setParams(Collections.singletonMap("dataScope", " and remark = 'sup'"));
        assertThat(demoMapper.selectList(QueryUtils.buildQueryWrapper(query, "versionTo")))
                .extracting(MpDemo::getCode).containsExactlyInAnyOrder("sup-q1", "sup-q2");
        query.setVersionTo(-1);
        assertThat(demoMapper.selectList(QueryUtils.buildQueryWrapper(query, "versionTo"))).isEmpty();
    }

    @Test
    void compareUtilsDescribesAChange() {
        // Only name differs between the two objects, so the text describes a single field. With
        // this flag false, the text gives both the column name and its description.
        String content = CompareUtils.getChangeContent("演示", "mp_demo", demo("旧", "sup-c", "张三"),
                demo("新", "sup-c", "张三"), null, null, false, null);
        assertThat(content).isEqualTo("演示,字段名称:【name】,字段描述:【名称】,由【旧】变更为【新】。");
        // With the flag true, the owner change is described by its field description alone, with
        // no column name.
        assertThat(CompareUtils.getChangeContent("演示", "mp_demo", demo("旧", "sup-c", "张三"),
                demo("旧", "sup-c", "李四"), null, null, true, null)).isEqualTo("演示,【负责人】由【张三】变更为【李四】。");
    }

    @Test
    void redundancyEventUpdatesTheRedundantColumn() {
        // Both rows start with the same owner, so the result shows that only the row matching the
        // condition changes.
        insert("r", "sup-r1", "张三");
        insert("r", "sup-r2", "张三");
        RedundancyMaintainEvent event = new RedundancyMaintainEvent(this);
        // The event pairs a condition column and value with the column and value to write, and
        // names the entity class whose table is updated.
        event.setConditionFieldFunc((SFunction<MpDemo, String>) MpDemo::getCode);
        event.setConditionVal("sup-r1");
        event.setUpdateFieldFunc((SFunction<MpDemo, String>) MpDemo::getOwnerName);
        event.setUpdateVal("李四");
        event.setUpdateFullClassName(MpDemo.class.getName());
        // The table is read straight after publishing, so this test depends on the listener
        // finishing its update before publishEvent returns.
        SpringUtils.publishEvent(event);
        // Sorted by code, sup-r1 comes first with the new owner, and sup-r2 keeps the old one.
        assertThat(jdbc.queryForList("SELECT owner_name FROM mp_demo WHERE code LIKE 'sup-r%' ORDER BY code", String.class))
                .containsExactly("李四", "张三");
    }

    @Test
    void druidEncryptUtilsEncryptsAndDecrypts() throws Exception {
        // init returns a pair whose value is the cipher text of the given password.
        Pair<String, String> keyAndCipher = DruidEncryptUtils.init("treasure");
        assertThat(keyAndCipher.getValue()).isNotEqualTo("treasure");
        // decrypt is given only the cipher and still returns the plain text.
        assertThat(DruidEncryptUtils.decrypt(keyAndCipher.getValue())).isEqualTo("treasure");
    }

    @Test
    void druidConsoleScriptLosesItsAdvert() throws Exception {
        // The filter is registered only for the console's common.js.
        assertThat(removeDruidAdFilterRegistrationBean.getUrlPatterns()).containsExactly("/druid/js/common.js");
        MockHttpServletResponse response = new MockHttpServletResponse();
        response.setBufferSize(8192); // Tomcat's default: the console script fits, so it can be rewritten
        // The chain writes the script bundled in the Druid jar, as the console would serve it, so
        // the filter works on the real content.
        removeDruidAdFilterRegistrationBean.getFilter().doFilter(new MockHttpServletRequest("GET", "/druid/js/common.js"),
                response, (req, res) -> res.getWriter().write(Utils.readFromResource("support/http/resources/js/common.js")));
        String script = response.getContentAsString(StandardCharsets.UTF_8);
        // The footer is still present, so the filter edits the script rather than blanking it;
        // only the banner and the powered-by text are removed.
        assertThat(script).contains("footer").doesNotContain("druid_banner").doesNotContain("powered by");
    }
}
