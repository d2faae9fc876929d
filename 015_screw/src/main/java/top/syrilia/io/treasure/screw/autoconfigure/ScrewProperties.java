/*
 * Holds settings bound from keys under syrilia.treasure.screw, with defaults for pool sizes, file
 * type, version, title and description. ScrewConfig uses the connection and pool fields to build a
 * Hikari pool and the output fields to build the engine config. It uses the six table lists to
 * build the table filter. ScrewAutoconfiguration logs the whole object without the password and
 * puts dbName and docVersion into the startup link.
 */
package top.syrilia.io.treasure.screw.autoconfigure;

import cn.smallbun.screw.core.engine.EngineFileType;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 数据库文档生成场景配置
 */
@ConfigurationProperties(prefix = "syrilia.treasure.screw")
@Component
public class ScrewProperties {

    /**
     * Besides the logged JSON, it is read only for the startup link; the database actually read is
     * the one named in jdbcUrl.
     */
    private String dbName;

    /**
     * This and the next three fields go into the HikariConfig unchanged, with no defaults or
     * checks here.
     */
    private String jdbcUrl;

    private String username;

    /**
     * Dropped from the JSON logged at startup but otherwise handed to Hikari as bound.
     */
    private String password;

    private String driverClassName;

    /**
     * Unboxed in an if when the pool is built, so it must not be bound to null; when true the
     * driver gets useInformationSchema=true.
     */
    private Boolean tableRemark = true;

    /**
     * Both pool sizes are unboxed into Hikari setters, so null values fail there; the pool lives
     * only for one generation run.
     */
    private Integer minIdle = 2;

    private Integer maxPoolSize = 5;

    /**
     * 输出目录
     */
    private String fileOutputDir;

    /**
     * 输出文件类型
     */
    private EngineFileType fileType = EngineFileType.HTML;

    /**
     * 文档版本
     */
    private String docVersion = "1.0.0";

    /**
     * 文档标题
     */
    private String docTitle = "数据库设计文档";

    /**
     * 文档描述
     */
    private String docDescription = "doc";

    /**
     * 需要忽略的表名
     */
    private List<String> ignoreTableNames;

    /**
     * 需要忽略的表前缀
     */
    private List<String> ignorePrefixes;

    /**
     * 需要忽略的表后缀
     */
    private List<String> ignoreSuffixes;

    /**
     * 指定表名
     */
    private List<String> designatedTableNames;

    /**
     * 指定表前缀
     */
    private List<String> designatedTablePrefixes;

    /**
     * 指定表后缀
     */
    private List<String> designatedTableSuffixes;

    /**
     * ScrewConfig and the startup log read the properties through these getters, so each getter's
     * value shows in the logged JSON.
     */
    public String getDbName() {
        return dbName;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public Boolean getTableRemark() {
        return tableRemark;
    }

    public Integer getMinIdle() {
        return minIdle;
    }

    public Integer getMaxPoolSize() {
        return maxPoolSize;
    }

    public String getFileOutputDir() {
        return fileOutputDir;
    }

    public EngineFileType getFileType() {
        return fileType;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public String getDocDescription() {
        return docDescription;
    }

    /**
     * The six list properties stay null when not configured and reach ProcessConfig unchanged;
     * getters and setters pass the same list reference without copying.
     */
    public List<String> getIgnoreTableNames() {
        return ignoreTableNames;
    }

    public List<String> getIgnorePrefixes() {
        return ignorePrefixes;
    }

    public List<String> getIgnoreSuffixes() {
        return ignoreSuffixes;
    }

    public List<String> getDesignatedTableNames() {
        return designatedTableNames;
    }

    public List<String> getDesignatedTablePrefixes() {
        return designatedTablePrefixes;
    }

    public List<String> getDesignatedTableSuffixes() {
        return designatedTableSuffixes;
    }

    /**
     * Spring Boot's binder fills the fields through these setters, mapping relaxed keys such as
     * syrilia.treasure.screw.db-name to dbName; an unset key leaves the field's default in place.
     */
    public void setDbName(final String dbName) {
        this.dbName = dbName;
    }

    public void setJdbcUrl(final String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setDriverClassName(final String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public void setTableRemark(final Boolean tableRemark) {
        this.tableRemark = tableRemark;
    }

    public void setMinIdle(final Integer minIdle) {
        this.minIdle = minIdle;
    }

    public void setMaxPoolSize(final Integer maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    public void setFileOutputDir(final String fileOutputDir) {
        this.fileOutputDir = fileOutputDir;
    }

    /**
     * Binds from an enum constant name such as HTML; the HTML default matches the .html link
     * logged at startup.
     */
    public void setFileType(final EngineFileType fileType) {
        this.fileType = fileType;
    }

    /**
     * docVersion is both the document's version and part of the file name in the logged link, so
     * changing it changes that link.
     */
    public void setDocVersion(final String docVersion) {
        this.docVersion = docVersion;
    }

    public void setDocTitle(final String docTitle) {
        this.docTitle = docTitle;
    }

    public void setDocDescription(final String docDescription) {
        this.docDescription = docDescription;
    }

    public void setIgnoreTableNames(final List<String> ignoreTableNames) {
        this.ignoreTableNames = ignoreTableNames;
    }

    public void setIgnorePrefixes(final List<String> ignorePrefixes) {
        this.ignorePrefixes = ignorePrefixes;
    }

    public void setIgnoreSuffixes(final List<String> ignoreSuffixes) {
        this.ignoreSuffixes = ignoreSuffixes;
    }

    public void setDesignatedTableNames(final List<String> designatedTableNames) {
        this.designatedTableNames = designatedTableNames;
    }

    public void setDesignatedTablePrefixes(final List<String> designatedTablePrefixes) {
        this.designatedTablePrefixes = designatedTablePrefixes;
    }

    public void setDesignatedTableSuffixes(final List<String> designatedTableSuffixes) {
        this.designatedTableSuffixes = designatedTableSuffixes;
    }
}
