/*
 * Runs create, read, page, count, update and delete through the endpoints that MpDemoController
 * inherits, and checks each result against the table with JdbcTemplate. Test rows are tagged with
 * remark 'crud', which are cleared first and must all be gone at the end.
 */
package com.syrilia.treasure.example.mybatisplus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.syrilia.treasure.example.AbstractExampleTest;

/** The CRUD endpoints of a controller built on AbstractBaseControllerMybatisPlusImpl, over mp_demo. */
class MybatisPlusCrudTest extends AbstractExampleTest {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every call made through these helpers must answer HTTP 200; the JSON code is checked
     * separately.
     */
    private ResultActions ok(MockHttpServletRequestBuilder request) throws Exception {
        return mockMvc.perform(request).andExpect(status().isOk());
    }

    private ResultActions json(MockHttpServletRequestBuilder request, String body) throws Exception {
        return ok(request.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * queryForMap needs exactly one matching row and throws otherwise, so codes must be unique in
     * the table.
     */
    private Map<String, Object> row(String code) {
        return jdbc.queryForMap("SELECT * FROM mp_demo WHERE code = ?", code);
    }

    @Test
    void crudThroughTheDefaultEndpoints() throws Exception {
        // Removes rows left by an earlier run. Otherwise their codes would match twice in row(),
        // and they could also clash with the @Unique check on code.
        jdbc.update("DELETE FROM mp_demo WHERE remark = 'crud'");
        json(post("/mp-demo/default"), "{\"name\":\"甲\",\"code\":\"crud-1\",\"remark\":\"crud\"}")
                .andExpect(jsonPath("$.code").value(200));
        json(post("/mp-demo/default/batch"), "[{\"name\":\"乙\",\"code\":\"crud-2\",\"remark\":\"crud\"},"
                + "{\"name\":\"丙\",\"code\":\"crud-3\",\"remark\":\"crud\"}]").andExpect(jsonPath("$.code").value(200));
        Map<String, Object> first = row("crud-1");
        // ASSIGN_ID generates large ids instead of a sequence, so the id is expected to exceed
        // 10^12. The audit fields are filled with anonymous because no user is logged in.
        assertThat((Long) first.get("id")).isGreaterThan(1_000_000_000_000L);
        assertThat(first.get("create_by")).isEqualTo("anonymous");
        assertThat(first.get("create_time")).isNotNull();
        long id1 = (Long) first.get("id");
        long id2 = (Long) row("crud-2").get("id");
        long id3 = (Long) row("crud-3").get("id");

        ok(get("/mp-demo/default/" + id1)).andExpect(jsonPath("$.data.code").value("crud-1"));
        ok(get("/mp-demo/default/batch/" + id1 + "," + id2)).andExpect(jsonPath("$.data.length()").value(2));
        // Three crud rows sorted by code in descending order give total 3, two rows on page 1, and
        // crud-3 first.
        ok(get("/mp-demo/default/page").param("remark", "crud").param("pageNum", "1").param("pageSize", "2")
                .param("orderByColumn", "code").param("isAsc", "desc"))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.rows.length()").value(2))
                .andExpect(jsonPath("$.data.rows[0].code").value("crud-3"));
        // The count endpoint counts the whole table, including rows from other tests, so it is
        // compared with a SQL count instead of 3.
        Long count = jdbc.queryForObject("SELECT COUNT(*) FROM mp_demo", Long.class);
        ok(get("/mp-demo/default/count")).andExpect(jsonPath("$.data").value(count.intValue()));
        ok(get("/mp-demo/default/exists/" + id1)).andExpect(jsonPath("$.data").value(true));

        // version 0 matches the stored version, so the optimistic lock accepts the update and
        // raises the version to 1.
        json(put("/mp-demo/default"), "{\"id\":\"" + id1 + "\",\"name\":\"甲改\",\"version\":0}")
                .andExpect(jsonPath("$.code").value(200));
        Map<String, Object> modified = row("crud-1");
        assertThat(modified).containsEntry("name", "甲改").containsEntry("version", 1).containsEntry("update_by", "anonymous");
        // a record loaded with an earlier update's audit values gets them refreshed when saved again
        jdbc.update("UPDATE mp_demo SET update_by = 'earlier', update_time = '2020-01-01 00:00:00' WHERE id = ?", id1);
        // Reads the record back through the endpoint and sends it back whole, with only the name
        // changed and the old audit values still in the body.
        json(put("/mp-demo/default"), call(get("/mp-demo/default/" + id1)).getJSONObject("data").set("name", "甲再改").toString())
                .andExpect(jsonPath("$.code").value(200));
        assertThat(row("crud-1")).containsEntry("name", "甲再改").containsEntry("update_by", "anonymous");
        // The audit fill must overwrite the 2020 update_time that the record was loaded with.
        assertThat(row("crud-1").get("update_time").toString()).doesNotStartWith("2020");
        // sa-mos takes form parameters instead of a JSON body.
        ok(post("/mp-demo/default/sa-mos").param("id", String.valueOf(id2)).param("name", "乙改").param("version", "0"))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(row("crud-2")).containsEntry("name", "乙改");

        // The batch endpoints take ids separated by commas.
        ok(delete("/mp-demo/default/" + id1)).andExpect(jsonPath("$.code").value(200));
        ok(delete("/mp-demo/default/batch/" + id2 + "," + id3)).andExpect(jsonPath("$.code").value(200));
        List<Map<String, Object>> left = jdbc.queryForList("SELECT id FROM mp_demo WHERE remark = 'crud'");
        assertThat(left).isEmpty();
    }
}
