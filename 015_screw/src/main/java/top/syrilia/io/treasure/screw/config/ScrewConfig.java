/*
 * Turns ScrewProperties into a one-off documentation run. init builds a Hikari pool, an engine
 * config and a table filter, then joins them in a screw Configuration. It then runs
 * DocumentationExecute and closes the pool. Callers must construct the object and then call init.
 * Only the properties reference is kept, so a second init call would run again with a fresh pool.
 */
package top.syrilia.io.treasure.screw.config;

import cn.smallbun.screw.core.Configuration;
import cn.smallbun.screw.core.engine.EngineConfig;
import cn.smallbun.screw.core.engine.EngineTemplateType;
import cn.smallbun.screw.core.execute.DocumentationExecute;
import cn.smallbun.screw.core.process.ProcessConfig;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.screw.autoconfigure.ScrewProperties;

/**
 * 数据库文档生成配置类
 */
public class ScrewConfig {

    private static final Logger log = LoggerFactory.getLogger(ScrewConfig.class);

    /**
     * Held by reference, so init reads whatever values the properties hold at the moment it runs.
     */
    private final ScrewProperties screwProperties;

    public ScrewConfig(ScrewProperties screwProperties) {
        this.screwProperties = screwProperties;
    }

    public void init() {
        // The pool is built first because the Configuration needs the DataSource; the other two
        // builders only read properties.
        HikariDataSource dataSource = buildDataSource();
        EngineConfig engineConfig = buildEngineConfig();
        Configuration configuration = buildConfiguration(dataSource, engineConfig);
        // Any exception from generation is not caught here and reaches the caller, which for the
        // Spring bean means context startup. The pool serves this one run and is closed after it.
        try {
            new DocumentationExecute(configuration).execute();
        } finally {
            dataSource.close();
        }
    }

    /**
     * Version, title and description come straight from the properties, whose defaults are
     * "1.0.0", "数据库设计文档" and "doc".
     */
    private Configuration buildConfiguration(DataSource dataSource, EngineConfig engineConfig) {
        return Configuration.builder()
                .version(screwProperties.getDocVersion())
                .title(screwProperties.getDocTitle())
                .description(screwProperties.getDocDescription())
                .dataSource(dataSource)
                .engineConfig(engineConfig)
                .produceConfig(buildProcessConfig())
                .build();
    }

    private EngineConfig buildEngineConfig() {
        // Output is rendered with freemarker in the configured fileType (HTML by default, which is
        // what the .html link logged at startup expects).
        return EngineConfig.builder()
                // 生成文件路径
                .fileOutputDir(screwProperties.getFileOutputDir())
                // 打开目录
                .openOutputDir(false)
                // 文件类型
                .fileType(screwProperties.getFileType())
                // 生成模板实现
                .produceType(EngineTemplateType.freemarker)
                .build();
    }

    private HikariDataSource buildDataSource() {
        // 数据源
        HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setDriverClassName(screwProperties.getDriverClassName());
        hikariConfig.setJdbcUrl(screwProperties.getJdbcUrl());
        hikariConfig.setUsername(screwProperties.getUsername());
        hikariConfig.setPassword(screwProperties.getPassword());
        // 设置可以获取tables remarks信息
        if (screwProperties.getTableRemark()) {
            // Sent to the JDBC driver as a data source property rather than a Hikari setting, and
            // skipped when tableRemark is false.
            hikariConfig.addDataSourceProperty("useInformationSchema", "true");
        }
        hikariConfig.setMinimumIdle(screwProperties.getMinIdle());
        hikariConfig.setMaximumPoolSize(screwProperties.getMaxPoolSize());
        // The constructor starts the pool right away, so a bad URL, driver class or credentials
        // throws here, before generation begins.
        return new HikariDataSource(hikariConfig);
    }

    /**
     * Each list goes in as bound, null when unset; names, prefixes and suffixes are set separately
     * for the include side and the ignore side.
     */
    private ProcessConfig buildProcessConfig() {
        return ProcessConfig.builder()
                //根据名称指定表生成
                .designatedTableName(screwProperties.getDesignatedTableNames())
                //根据表前缀生成
                .designatedTablePrefix(screwProperties.getDesignatedTablePrefixes())
                //根据表后缀生成
                .designatedTableSuffix(screwProperties.getDesignatedTableSuffixes())
                //忽略表名
                .ignoreTableName(screwProperties.getIgnoreTableNames())
                //忽略表前缀
                .ignoreTablePrefix(screwProperties.getIgnorePrefixes())
                //忽略表后缀
                .ignoreTableSuffix(screwProperties.getIgnoreSuffixes())
                .build();
    }
}
