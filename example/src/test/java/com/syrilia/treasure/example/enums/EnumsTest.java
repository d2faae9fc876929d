/*
 * Exercises the enum starter through MockMvc. Listing must include FlagEnum and ProfileSimpleEnum,
 * paging must cut the list to the page size, and lookup by simple name must return the full class
 * name and the items. In request parameters and JSON bodies, codes bind to constants and the
 * response shows the constant names. A code outside the enum gets a 400 that lists the allowed
 * codes.
 */
package com.syrilia.treasure.example.enums;

import com.syrilia.treasure.example.AbstractExampleTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class EnumsTest extends AbstractExampleTest {

    @Test
    void enumsAreListedPagedAndFound() throws Exception {
        mockMvc.perform(get("/common/enums")).andExpect(jsonPath("$.data[*].name", hasItem("FlagEnum")))
                .andExpect(jsonPath("$.data[*].name", hasItem("ProfileSimpleEnum")));
        // Page 1 with size 2 must return exactly two rows, which relies on at least two enums
        // being registered, as the listing above shows.
        mockMvc.perform(get("/common/enums/page").param("pageNum", "1").param("pageSize", "2"))
                .andExpect(jsonPath("$.data.rows.length()").value(2));
        // items[1] is the entry with code 1, named YES.
        mockMvc.perform(get("/common/enums/FlagEnum"))
                .andExpect(jsonPath("$.data.fullClassName").value("top.syrilia.io.treasure.enums.common.FlagEnum"))
                .andExpect(jsonPath("$.data.items[1].code").value(1)).andExpect(jsonPath("$.data.items[1].name").value("YES"));
    }

    @Test
    void requestParamBindsByCode() throws Exception {
        // The parameter "1" binds to FlagEnum by code, and the response serializes the constant as
        // its name, YES. Code 7 matches no constant, so the next call gets 400.
        mockMvc.perform(get("/common/enums/test/se-de-req").param("flagEnum", "1")).andExpect(jsonPath("$.data").value("YES"));
        mockMvc.perform(get("/common/enums/test/se-de-req").param("flagEnum", "7")).andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void bodyBindsByCodeAndOutsideValueIsRejected() throws Exception {
        // flag binds by the number 0 to NO, and the lowercase text "prod" binds to PROD.
        mockMvc.perform(post("/common/enums/test/se-de-bo").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"flag\":0,\"profileSimple\":\"prod\"}"))
                .andExpect(jsonPath("$.data.flag").value("NO")).andExpect(jsonPath("$.data.profileSimple").value("PROD"));
        // 5 is not a FlagEnum code, so the error names the field, the enum class and the allowed
        // codes [0,1].
        mockMvc.perform(post("/common/enums/test/se-de-bo").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"flag\":5,\"profileSimple\":\"dev\"}"))
                .andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.message", containsString("flag:枚举[top.syrilia.io.treasure.enums.common.FlagEnum]的取值不正确,可选值为[0,1]")));
    }
}
