/*
 * MockMvc tests of the default dictionary and dictionary-data REST APIs. Each test gets a random
 * dictionary type so its rows cannot collide with existing data. The crud helper runs create,
 * page, read, update, read, delete and exists against either base path, using the JSON id and name
 * fields passed in. After each test, database rows of that type are removed and the type's Redis
 * and Caffeine cache entries are dropped.
 */
package com.syrilia.treasure.example.dic;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.core.util.IdUtil;

import com.jayway.jsonpath.JsonPath;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.cache.CacheManager;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.syrilia.treasure.example.AbstractExampleTest;

import top.syrilia.io.treasure.dic.model.entity.DictData;
import top.syrilia.io.treasure.dic.service.IDictDataService;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;

/**
 * The two default APIs (syrilia.treasure.dic.defaultApiEnabled: true): a dictionary and its data
 * are created, read, paged, modified and removed as a user does it.
 */
class DicApiTest extends AbstractExampleTest {

    /**
     * "dic_api_" plus the first 8 characters of a UUID. JUnit creates a new instance for each test
     * method, so each test gets its own type.
     */
    private final String type = "dic_api_" + IdUtil.fastSimpleUUID().substring(0, 8);

    @Resource
    private IDictDataService dictDataService;

    @Resource
    private IRedisCacheService redisServiceImpl;

    @Resource
    private CacheManager caffeineCacheManager;

    @AfterEach
    void clean() {
        dictDataService.lambdaUpdate().eq(DictData::getDictType, type).remove();
        redisServiceImpl.deleteObject("dic:" + type);
        // The local dictDataCache is keyed by the bare type, while Redis uses "dic:" plus the
        // type.
        caffeineCacheManager.getCache("dictDataCache").evict(type);
    }

    private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        // Every request is sent with a JSON content type, including GET and DELETE calls that have
        // no body.
        return mockMvc.perform(request.contentType(MediaType.APPLICATION_JSON));
    }

    /** Create, page (to find the id), read, modify, remove: the same for both APIs. */
    private void crud(String path, String idField, String nameField, String body) throws Exception {
        call(post(path + "/default").content(body)).andExpect(jsonPath("$.code").value(200));

        // Paging filtered by the unique type must find exactly the one created row; the row's id
        // is taken from the page because the create response is not read.
        String page = call(get(path + "/default/page").param("dictType", type))
                .andExpect(jsonPath("$.data.rows", hasSize(1)))
                .andReturn().getResponse().getContentAsString();
        // toString accepts the id whether the JSON holds it as a number or a string.
        String id = JsonPath.read(page, "$.data.rows[0]." + idField).toString();

        call(get(path + "/default/" + id)).andExpect(jsonPath("$.data." + nameField).value("甲"));
        // The update body carries only the id and the name field, changing the name from 甲 to 乙.
        call(put(path + "/default").content("{\"" + idField + "\":\"" + id + "\",\"" + nameField + "\":\"乙\"}"))
                .andExpect(jsonPath("$.code").value(200));
        call(get(path + "/default/" + id)).andExpect(jsonPath("$.data." + nameField).value("乙"));
        call(delete(path + "/default/" + id)).andExpect(jsonPath("$.code").value(200));
        // Once the row is deleted, the exists endpoint reports false for its id.
        call(get(path + "/default/exists/" + id)).andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void dictionaryCrud() throws Exception {
        crud("/common/dict", "dictId", "dictName", "{\"dictName\":\"甲\",\"dictType\":\"" + type + "\"}");
    }

    @Test
    void dictionaryDataCrud() throws Exception {
        crud("/common/dict-data", "dictDataId", "dictLabel",
                "{\"dictLabel\":\"甲\",\"dictValue\":\"1\",\"dictType\":\"" + type + "\"}");
    }

    @Test
    void dictionaryDataWithoutTypeIsRefused() throws Exception {
        // Without dictType the create is answered with code 400 in the body.
        call(post("/common/dict-data/default").content("{\"dictLabel\":\"" + type + "\",\"dictValue\":\"1\"}"))
                .andExpect(jsonPath("$.code").value(400));
        // The unique type string was used as the label, so an empty page shows the refused row was
        // not saved.
        call(get("/common/dict-data/default/page").param("dictLabel", type))
                .andExpect(jsonPath("$.data.rows", hasSize(0)));
    }
}
