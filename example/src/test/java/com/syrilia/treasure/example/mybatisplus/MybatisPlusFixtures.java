/*
 * Declares the test-only MyBatis-Plus fixtures that the example application's mybatisplus tests
 * use. These are the mp_* tables and their seed rows, an entity with id, unique, version and audit
 * fields, a tenant-scoped entity, a query object with annotated conditions, and mappers. A service
 * and a REST controller expose the CRUD endpoints, and a redundancy service covers MpDemo.
 */
package com.syrilia.treasure.example.mybatisplus;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.mybatisplus.annotation.QueryType;
import top.syrilia.io.treasure.mybatisplus.annotation.Unique;
import top.syrilia.io.treasure.mybatisplus.core.redundancy.IRedundancyMaintainService;
import top.syrilia.io.treasure.mybatisplus.enums.QueryMode;
import top.syrilia.io.treasure.mybatisplus.model.entity.BaseEntity;
import top.syrilia.io.treasure.mybatisplus.web.mybatisplus.AbstractBaseControllerMybatisPlusImpl;
import top.syrilia.io.treasure.mybatisplus.web.query.BaseQuery;

/** Test-only tables (mp_*), created once by the application's data source at startup. */
@Component
@MapperScan(basePackages = "com.syrilia.treasure.example.mybatisplus", annotationClass = Mapper.class)
class MpSchema {
    MpSchema(JdbcTemplate jdbc) {
        jdbc.execute("CREATE TABLE IF NOT EXISTS mp_demo (id BIGINT PRIMARY KEY, name VARCHAR(8) COMMENT '名称',"
                + " code VARCHAR(32) COMMENT '编码', owner_name VARCHAR(32) COMMENT '负责人', version INT DEFAULT 0,"
                + " create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME,"
                + " remark VARCHAR(255)) COMMENT '演示表'");
        jdbc.execute("CREATE TABLE IF NOT EXISTS mp_tenant_demo (id BIGINT PRIMARY KEY, name VARCHAR(32), tenant_id BIGINT)");
        jdbc.execute("CREATE TABLE IF NOT EXISTS mp_option (id BIGINT PRIMARY KEY, label VARCHAR(32), parent_id BIGINT)");
        // INSERT IGNORE skips rows whose ids already exist, so restarts don't fail. parent_id 0
        // marks a top-level row, and the other rows point at 1 or 2.
        jdbc.execute("INSERT IGNORE INTO mp_option VALUES (1, '华东', 0), (2, '华北', 0), (11, '上海', 1), (12, '杭州', 1), (21, '北京', 2)");
    }
}

/**
 * Maps mp_demo; the create and update audit columns come from BaseEntity.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("mp_demo")
class MpDemo extends BaseEntity {
    /**
     * The id is assigned on insert instead of by the database, so the table needs no
     * auto-increment.
     */
    @TableId(type = IdType.ASSIGN_ID)
    private Long id;
    private String name;
    /**
     * The uniqueness check on code looks up the mp_demo.code column.
     */
    @Unique(tableName = "mp_demo", columnName = "code")
    private String code;
    private String ownerName;
    /**
     * Updates compare this version in their WHERE clause and raise it by one.
     */
    @Version
    private Integer version;
}

/**
 * Declares no tenant_id field; the tenant interceptor supplies that column on insert and in
 * queries.
 */
@Data
@TableName("mp_tenant_demo")
class MpTenantDemo {
    @TableId(type = IdType.ASSIGN_ID)
    private Long id;
    private String name;
}

@Data
@EqualsAndHashCode(callSuper = true)
class MpDemoQuery extends BaseQuery {
    /**
     * code is matched with QueryMode.RIGHT.
     */
    @QueryType(QueryMode.RIGHT)
    private String code;
    /**
     * Forms a range on the version column, with versionFrom as one bound and the versionTo field
     * named as the other.
     */
    @QueryType(value = QueryMode.RANGE, name = "versionTo", columnName = "version")
    private Integer versionFrom;
    private Integer versionTo;
}

@Mapper
interface MpDemoMapper extends BaseMapper<MpDemo> {
}

@Mapper
interface MpTenantDemoMapper extends BaseMapper<MpTenantDemo> {
}

@Service
class MpDemoService extends ServiceImpl<MpDemoMapper, MpDemo> {
}

@RestController
@RequestMapping("/mp-demo")
class MpDemoController extends AbstractBaseControllerMybatisPlusImpl<MpDemo> {
}

/** Keeps mp_demo.owner_name in step when a RedundancyMaintainEvent names MpDemo. */
@Component
class MpDemoRedundancyService implements IRedundancyMaintainService<MpDemo> {
    @Override
    public LambdaUpdateChainWrapper<MpDemo> getLambdaUpdate() {
        return new LambdaUpdateChainWrapper<>(MpDemo.class);
    }
}
