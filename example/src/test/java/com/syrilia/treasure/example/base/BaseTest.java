/*
 * Tests of the base library's utilities inside the example application context. They cover the
 * default current-user service, event publishing through the fixtures, building a tree from a flat
 * list, named timing sections, JSON schema generation, exception-to-null wrapping, async task
 * submission and enum lookup by code. The nested Color, Pair and Node types are the inputs for the
 * enum, schema and tree tests.
 */
package com.syrilia.treasure.example.base;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.syrilia.treasure.example.AbstractExampleTest;
import com.syrilia.treasure.example.ExampleApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.Data;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;
import top.syrilia.io.treasure.base.core.tree.IBaseTree;
import top.syrilia.io.treasure.base.support.CurrentUserServiceDefaultImpl;
import top.syrilia.io.treasure.base.support.ICurrentUserService;
import top.syrilia.io.treasure.base.util.async.AsyncTaskUtils;
import top.syrilia.io.treasure.base.util.func.LaExUtils;
import top.syrilia.io.treasure.base.util.json.JsonSchemaUtils;
import top.syrilia.io.treasure.base.util.optimize.OptimizeUtils;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;

class BaseTest extends AbstractExampleTest {

    @Autowired
    ICurrentUserService currentUserService;
    @Autowired
    BaseEventFixtures.SampleListener listener;
    @Autowired
    BaseEventFixtures.TrackingEventStore store;

    @Test
    void autoconfigurationGivesDefaultCurrentUser() {
        assertThat(currentUserService).isInstanceOf(CurrentUserServiceDefaultImpl.class);
        assertThat(currentUserService.getUserName()).isEqualTo("anonymous");
    }

    @Test
    void publishedEventsReachListenerPlainAndTracked() {
        // Module "other" is not stored by TrackingEventStore, so this event carries no id, yet the
        // listener still handles it.
        SpringUtils.publishEvent(new BaseEventFixtures.SampleEvent("plain", "other"));
        // containsExactly relies on no other SampleEvent having reached the singleton listener in
        // this context beforehand.
        assertThat(listener.handled).containsExactly("plain");

        BaseEventFixtures.SampleEvent tracked = new BaseEventFixtures.SampleEvent("tracked-1", "tracked");
        SpringUtils.publishEvent(tracked);
        assertThat(listener.handled).containsExactly("plain", "tracked-1");
        // A true flag means succeed was called for the tracked id by the time publishEvent
        // returned.
        assertThat(store.events).containsEntry(tracked.getEventId(), true);
        // an event already executed is not handled again
        assertThat(store.isNeedExecute(tracked.getEventId())).isFalse();
    }

    @Test
    void treeIsBuiltFromFlatList() {
        // The second argument is the root parent id: nodes 1 and 4 have parent 0 and form the top
        // level, 2 hangs under 1, and 3 under 2. The input is a mutable ArrayList rather than the
        // List.of result itself.
        List<Node> tree = top.syrilia.io.treasure.base.util.tree.TreeUtils.builder(
                new ArrayList<>(List.of(new Node(1L, 0L), new Node(2L, 1L), new Node(3L, 2L), new Node(4L, 0L))), 0L);
        assertThat(tree).extracting(Node::getId).containsExactly(1L, 4L);
        // Node's children list is raw, so each element has to be cast back to Node.
        Node two = (Node) tree.get(0).getChildren().get(0);
        assertThat(two.getId()).isEqualTo(2L);
        assertThat(((Node) two.getChildren().get(0)).getId()).isEqualTo(3L);
    }

    @Test
    void optimizeTimesNamedSection() throws InterruptedException {
        OptimizeUtils.start("base-section");
        // The 20 ms sleep gives a lower bound for the measured time, so the assertion below treats
        // the consumed time as milliseconds.
        Thread.sleep(20);
        OptimizeUtils.stop("base-section");
        assertThat(OptimizeUtils.getConsumeTime("base-section")).isGreaterThanOrEqualTo(20L);
        // One start/stop pair counts as one run of the section.
        assertThat(OptimizeUtils.getCount("base-section")).isEqualTo(1);
    }

    @Test
    void schemaCarriesJavadocOfApplicationClass() {
        // The title is the class's simple name, and the description holds the class's javadoc as
        // HTML.
        JSONObject schema = JSONUtil.parseObj(JsonSchemaUtils.getSchema(ExampleApplication.class));
        assertThat(schema.getStr("title")).isEqualTo("ExampleApplication");
        assertThat(schema.getStr("description")).isEqualTo("<h1>示例应用</h1>");

        // a type used by two fields is referenced, and its definition comes along
        JSONObject pair = JSONUtil.parseObj(JsonSchemaUtils.getSchema(Pair.class));
        String ref = pair.getJSONObject("properties").getJSONObject("left").getStr("$ref");
        // The key is the last path segment of the ref; for example, a ref of "#/definitions/Node"
        // gives "Node".
        assertThat((java.util.Map<String, Object>) pair.getJSONObject("definitions")).containsKey(ref.substring(ref.lastIndexOf('/') + 1));
    }

    @Test
    void wrapTurnsExceptionIntoNull() {
        // parseInt throws NumberFormatException on "x", and wrap turns that into a null result
        // instead of propagating it.
        Function<String, Integer> parse = LaExUtils.wrap(Integer::parseInt);
        assertThat(parse.apply("12")).isEqualTo(12);
        assertThat(parse.apply("x")).isNull();
    }

    @Test
    void asyncTasksAreSubmittedAndCollected() {
        // Two threads run three tasks. The pool is shut down in finally so its threads do not
        // outlive the test even when an assertion fails.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        try {
            List<Supplier<Integer>> tasks = List.of(() -> 1, () -> 2, () -> {
                throw new IllegalStateException("boom");
            });
            List<Optional<CompletableFuture<Integer>>> futures = AsyncTaskUtils.submitTask(tasks, executor);
            // The failing third task yields null in its slot, so results stay aligned with the
            // task list by position.
            assertThat(AsyncTaskUtils.collectOpResults(futures)).containsExactly(1, 2, null);
            assertThat(AsyncTaskUtils.submitTask(() -> 1, "")).isEmpty();
        } finally {
            executor.shutdown();
        }
    }

    @Test
    void enumFromCodeAndChooseValues() {
        assertThat(IBaseEnum.from(Color.class, 2)).isEqualTo(Color.BLUE);
        // No constant has code 9, so the given default RED comes back; strictFrom throws on the
        // same miss instead.
        assertThat(IBaseEnum.from(Color.class, 9, Color.RED)).isEqualTo(Color.RED);
        assertThatThrownBy(() -> IBaseEnum.strictFrom(Color.class, 9)).isInstanceOf(RuntimeException.class);
        // Each constant's code is joined with commas, and the constant's name stands in when the
        // code is null: RED 1, BLUE 2, GREEN null, giving "1,2,GREEN".
        assertThat(IBaseEnum.chooseValues(Color.class)).isEqualTo("1,2,GREEN");
        assertThat(Color.RED.eq(1)).isTrue();
    }

    enum Color implements IBaseEnum<Integer> {
        /**
         * GREEN's null code exercises the name fallback in chooseValues.
         */
        RED(1), BLUE(2), GREEN(null);

        private final Integer code;

        Color(Integer code) {
            this.code = code;
        }

        @Override
        public Integer getCode() {
            return code;
        }
    }

    /**
     * Two fields of the same type make the schema put Node into definitions and refer to it by
     * $ref.
     */
    static class Pair {
        public Node left;
        public Node right;
    }

    @Data
    static class Node implements IBaseTree<Long> {
        private final Long id;
        private final Long parenId;
        /**
         * Raw List filled by the tree builder with child nodes.
         */
        private List children;
    }
}
