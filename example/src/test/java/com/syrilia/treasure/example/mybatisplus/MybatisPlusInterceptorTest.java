/*
 * Checks the inner interceptors through the mappers directly: pagination with overflow, the block
 * on full-table deletes, optimistic locking, SQL logging, and the tenant line. Rows are tagged
 * 'itc' and deleted with JDBC before and after each test, and the tenant context is cleared so no
 * tenant id carries over.
 */
package com.syrilia.treasure.example.mybatisplus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;

import com.syrilia.treasure.example.AbstractExampleTest;

import top.syrilia.io.treasure.mybatisplus.core.tenant.TenantIdContext;
import top.syrilia.io.treasure.mybatisplus.util.PageVOGenerator;
import top.syrilia.io.treasure.webplus.model.vo.PageVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;

/** The inner interceptors switched on under syrilia.treasure.mybatisplus in the example application. */
@ExtendWith(OutputCaptureExtension.class)
class MybatisPlusInterceptorTest extends AbstractExampleTest {

    @Autowired
    private MpDemoMapper demoMapper;

    @Autowired
    private MpTenantDemoMapper tenantMapper;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JDBC is not intercepted, so these deletes reach every tenant's rows.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM mp_demo WHERE remark = 'itc'");
        jdbc.update("DELETE FROM mp_tenant_demo WHERE name = 'itc'");
        TenantIdContext.clear();
    }

    /**
     * Inserts a tagged row. The insert fills the generated id into the returned object.
     */
    private MpDemo demo(String code) {
        MpDemo demo = new MpDemo();
        demo.setName("itc");
        demo.setCode(code);
        demo.setRemark("itc");
        demoMapper.insert(demo);
        return demo;
    }

    @Test
    void paginationPagesAndPageVoGeneratorWrapsThePage() {
        demo("itc-1");
        demo("itc-2");
        demo("itc-3");
        QueryWrapper<MpDemo> byRemark = new QueryWrapper<MpDemo>().eq("remark", "itc").orderByAsc("code");
        // Page 2 of size 2 over three rows sorted by code holds only itc-3. PageVOGenerator wraps
        // the page with its total and page number.
        ResultVO<PageVO<MpDemo>> result = PageVOGenerator.genPageResult(demoMapper.selectPage(new Page<>(2, 2), byRemark));
        PageVO<MpDemo> page = result.getData();
        assertThat(page.getTotal()).isEqualTo(3L);
        assertThat(page.getPageNum()).isEqualTo(2);
        assertThat(page.getRows()).extracting(MpDemo::getCode).containsExactly("itc-3");
        // overflow: a page past the last one gives the first page
        IPage<MpDemo> overflow = demoMapper.selectPage(new Page<>(9, 2), byRemark);
        // Page 9 would be empty, so the overflow setting falls back to the first page of two rows.
        assertThat(overflow.getRecords()).extracting(MpDemo::getCode).containsExactly("itc-1", "itc-2");
    }

    @Test
    void blockAttackRefusesFullTableDelete() {
        demo("itc-block");
        // delete with no conditions would clear the table, so the block-attack interceptor throws
        // and the row survives.
        assertThatThrownBy(() -> demoMapper.delete(null)).hasStackTraceContaining("Prohibition of full table deletion");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM mp_demo WHERE code = 'itc-block'", Long.class)).isOne();
    }

    @Test
    void optimisticLockRefusesStaleVersion() {
        Long id = demo("itc-lock").getId();
        // Both copies are loaded with version 0. The first update raises the stored version to 1,
        // so the stale copy's WHERE version = 0 matches nothing and 0 rows change.
        MpDemo first = demoMapper.selectById(id);
        MpDemo stale = demoMapper.selectById(id);
        first.setName("first");
        assertThat(demoMapper.updateById(first)).isOne();
        stale.setName("stale");
        assertThat(demoMapper.updateById(stale)).isZero();
        assertThat(demoMapper.selectById(id)).extracting(MpDemo::getName, MpDemo::getVersion).containsExactly("first", 1);
    }

    @Test
    void sqlLogPrintsEachStatementAndItsTime(CapturedOutput output) {
        demoMapper.selectCount(new QueryWrapper<MpDemo>().eq("code", "itc-log"));
        // The interceptor prints the SQL with its placeholders, then the elapsed time in ms.
        assertThat(output.getOut()).contains("[MybatisPlusSqlLogInterceptor]Sql打印拦截器,执行SQL:SELECT COUNT(*) AS total FROM mp_demo WHERE (code = ?)")
                .containsPattern("\\[query] \\t 执行SQL:\\d+ms");
    }

    @Test
    void tenantLineAddsTheTenantIdToTenantTables() {
        // This row for tenant 92 goes in through JDBC, which bypasses the tenant interceptor. Its
        // id of -1 stays clear of generated ids.
        jdbc.update("INSERT INTO mp_tenant_demo VALUES (-1, 'itc', 92)");
        // With tenant 91 set, the insert gets tenant_id 91. The select by name then returns only
        // this row, even though tenant 92's row has the same name.
        TenantIdContext.set(91L);
        MpTenantDemo mine = new MpTenantDemo();
        mine.setName("itc");
        tenantMapper.insert(mine);
        assertThat(jdbc.queryForObject("SELECT tenant_id FROM mp_tenant_demo WHERE id = ?", Long.class, mine.getId())).isEqualTo(91L);
        assertThat(tenantMapper.selectList(new QueryWrapper<MpTenantDemo>().eq("name", "itc")))
                .extracting(MpTenantDemo::getId).containsExactly(mine.getId());
    }
}
