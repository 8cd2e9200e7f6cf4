/*
 * Hooks into MyBatis just before each statement is prepared on a connection, writes its SQL to the
 * log at info level, then lets preparation carry on unchanged.
 */
package com.caldavio.interceptors;

import java.sql.Connection;
import java.util.Properties;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sql拦截插件: logs each statement as it is prepared.
 */
@Intercepts({@Signature(type = StatementHandler.class, method = "prepare", args = {Connection.class, Integer.class})})
public class SqlInterceptor implements Interceptor {

    private static Logger logger = LoggerFactory.getLogger(SqlInterceptor.class);

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        StatementHandler handler = (StatementHandler) invocation.getTarget();
        // Whitespace runs, including newlines from mapper XML, collapse to single spaces so each
        // statement logs on one line; parameter values remain ? placeholders.
        logger.info("sql: {}", handler.getBoundSql().getSql().replaceAll("\\s+", " ").trim());
        // Must run and be returned, or the real prepare never happens and the statement has no
        // handle.
        return invocation.proceed();
    }

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap proxies only targets matching the @Signature, here StatementHandler; others
        // come back unwrapped.
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
    }
}
