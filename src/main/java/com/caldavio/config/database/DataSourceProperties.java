/*
 * Binds the connection pool settings that DataSourceConfig reads when it builds the c3p0 pool.
 * Spring fills each field through its setter once the bean exists, so any key missing from the
 * configuration leaves null for strings and 0 for numbers.
 */
package com.caldavio.config.database;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The pool settings under "datasource." in application.properties. User and password are held
 * encrypted, as EncryptionUtil.decrypt reads them.
 */
@Component
@ConfigurationProperties(prefix = "datasource")
public class DataSourceProperties {

    /**
     * Fully qualified JDBC driver class name, handed to the pool's setDriverClass.
     */
    private String jdbcDriver;

    private String jdbcUrl;

    private String jdbcUsername;

    private String jdbcPassword;

    /**
     * Initial, minimum and maximum sizes reach the pool as given; nothing here keeps them in
     * order, and an absent key leaves 0.
     */
    private int jdbcInitialPoolSize;

    private int jdbcMinPoolSize;

    private int jdbcMaxPoolSize;

    /**
     * Seconds between the pool's tests of idle connections; 0, which is also the value when the
     * key is absent, turns the tests off.
     */
    private int idleConnectionTestPeriod;

    /**
     * In seconds, as c3p0 measures it; an absent key leaves 0.
     */
    private int maxIdleTime;

    /**
     * SQL text the pool runs when it tests connections, for example on each
     * idleConnectionTestPeriod.
     */
    private String preferredTestQuery;

    /**
     * How many times the pool retries a failed acquisition; DataSourceConfig fixes the wait
     * between tries at 1000 ms.
     */
    private int acquireRetryAttempts;

    public String getJdbcDriver() {
        return jdbcDriver;
    }

    public void setJdbcDriver(String jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public String getJdbcUsername() {
        return jdbcUsername;
    }

    public void setJdbcUsername(String jdbcUsername) {
        this.jdbcUsername = jdbcUsername;
    }

    public String getJdbcPassword() {
        return jdbcPassword;
    }

    public void setJdbcPassword(String jdbcPassword) {
        this.jdbcPassword = jdbcPassword;
    }

    public int getJdbcInitialPoolSize() {
        return jdbcInitialPoolSize;
    }

    public void setJdbcInitialPoolSize(int jdbcInitialPoolSize) {
        this.jdbcInitialPoolSize = jdbcInitialPoolSize;
    }

    public int getJdbcMinPoolSize() {
        return jdbcMinPoolSize;
    }

    public void setJdbcMinPoolSize(int jdbcMinPoolSize) {
        this.jdbcMinPoolSize = jdbcMinPoolSize;
    }

    public int getJdbcMaxPoolSize() {
        return jdbcMaxPoolSize;
    }

    public void setJdbcMaxPoolSize(int jdbcMaxPoolSize) {
        this.jdbcMaxPoolSize = jdbcMaxPoolSize;
    }

    public int getIdleConnectionTestPeriod() {
        return idleConnectionTestPeriod;
    }

    public void setIdleConnectionTestPeriod(int idleConnectionTestPeriod) {
        this.idleConnectionTestPeriod = idleConnectionTestPeriod;
    }

    public int getMaxIdleTime() {
        return maxIdleTime;
    }

    public void setMaxIdleTime(int maxIdleTime) {
        this.maxIdleTime = maxIdleTime;
    }

    public String getPreferredTestQuery() {
        return preferredTestQuery;
    }

    public void setPreferredTestQuery(String preferredTestQuery) {
        this.preferredTestQuery = preferredTestQuery;
    }

    public int getAcquireRetryAttempts() {
        return acquireRetryAttempts;
    }

    public void setAcquireRetryAttempts(int acquireRetryAttempts) {
        this.acquireRetryAttempts = acquireRetryAttempts;
    }
}
