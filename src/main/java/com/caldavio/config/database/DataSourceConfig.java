/*
 * Builds the c3p0 connection pool, the MyBatis session factory and the JDBC transaction manager
 * from the values in DataSourceProperties. The username and password are passed through
 * EncryptionUtil.decrypt before they reach the pool, so the properties hold them encrypted.
 * Mappers under com.caldavio.mapper are bound to the sqlSessionFactory bean. Both
 * sqlSessionFactory and transactionManager call dataSource(). Because this is a Spring
 * @Configuration class, those calls return the container's single dataSource bean rather than a
 * new pool, so MyBatis sessions and transactions draw on the same connections.
 */
package com.caldavio.config.database;

import com.github.pagehelper.PageHelper;
import com.caldavio.interceptors.SqlInterceptor;
import com.caldavio.util.EncryptionUtil;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;

import javax.sql.DataSource;

import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@MapperScan(basePackages="com.caldavio.mapper",sqlSessionFactoryRef="sqlSessionFactory")
public class DataSourceConfig {

    @Autowired
    private DataSourceProperties dataSourceProperties;

    @Bean(name="dataSource")
    @Primary
    public DataSource dataSource() throws PropertyVetoException{
        ComboPooledDataSource comboPooledDataSource = new ComboPooledDataSource();
        comboPooledDataSource.setDriverClass(dataSourceProperties.getJdbcDriver());
        comboPooledDataSource.setInitialPoolSize(dataSourceProperties.getJdbcInitialPoolSize());
        comboPooledDataSource.setMaxPoolSize(dataSourceProperties.getJdbcMaxPoolSize());
        comboPooledDataSource.setMinPoolSize(dataSourceProperties.getJdbcMinPoolSize());
        comboPooledDataSource.setJdbcUrl(dataSourceProperties.getJdbcUrl());
        comboPooledDataSource.setUser(EncryptionUtil.decrypt(dataSourceProperties.getJdbcUsername()));
        comboPooledDataSource.setPassword(EncryptionUtil.decrypt(dataSourceProperties.getJdbcPassword()));

        // Tuning is applied before the pool is returned as a bean, so nothing draws a connection
        // with default settings.
        setOtherProperties(comboPooledDataSource);

        return comboPooledDataSource;
    }

    /**
     * Some settings come from properties and others are fixed here. Because
     * testConnectionOnCheckout is false, stale connections are caught only by the periodic idle
     * test with preferredTestQuery. That test runs only when idleConnectionTestPeriod is above
     * zero.
     */
    private void setOtherProperties(ComboPooledDataSource comboPooledDataSource) {
        // 多长时间检测一次池内的全部连接对象，默认为0，不检查 Default: 0
        comboPooledDataSource.setIdleConnectionTestPeriod(dataSourceProperties.getIdleConnectionTestPeriod());
        // 当连接池中的某个连接的空闲时常超过maxIdleTime没有使用，则连接被丢弃。 若为0则永远不丢弃。Default: 0
        comboPooledDataSource.setMaxIdleTime(dataSourceProperties.getMaxIdleTime());

        comboPooledDataSource.setPreferredTestQuery(dataSourceProperties.getPreferredTestQuery());
        // 当连接池中的连接用完时,C3P0一次性创建新连接的数目.为Default: 3
        comboPooledDataSource.setAcquireIncrement(5);
        // 定义在从数据库获取新连接失败后重复尝试的次数。Default: 30
        comboPooledDataSource.setAcquireRetryAttempts(dataSourceProperties.getAcquireRetryAttempts());

        // 两次连接间隔时间，单位是ms。建议不要太短，会影响数据库连接性能。Default: 1000
        comboPooledDataSource.setAcquireRetryDelay(1000);
        // 获取连接失败后，是否不再尝试获取连接？Default: false
        comboPooledDataSource.setBreakAfterAcquireFailure(false);
        // 连接关闭时默认将所有未提交的操作回滚。默认为false。
        comboPooledDataSource.setAutoCommitOnClose(false);
        // 如果设为true那么在取得连接的同时将校验连接的有效性。Default: false
        comboPooledDataSource.setTestConnectionOnCheckout(false);

        // 如果数据库不支持PreparedStatement池化（如Connection.prepareStatement()、Connection.prepareCall()），或想要关闭它，只要将该配置值设为数字0.Default: 0
        comboPooledDataSource.setMaxStatements(0);
        // Setting both the global and the per-connection limit to zero turns PreparedStatement
        // caching off entirely.
        comboPooledDataSource.setMaxStatementsPerConnection(0);

    }

    /**
     * 创建sqlSessionFactoryBean 实例
     * 设置mybatis配置文件与插件
     * 设置datasource 数据源
     * @return SqlSessionFactory
     * @throws Exception
     */
    @Bean
    public SqlSessionFactory sqlSessionFactory() throws Exception{
        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
        sqlSessionFactoryBean.setDataSource(dataSource());
        // path of mybatis-config.xml
        sqlSessionFactoryBean.setConfigLocation(new ClassPathResource("mybatis/mybatis-config.xml"));
        // 添加sql拦截插件、分页插件
        Interceptor[] interceptors=new Interceptor[]{new SqlInterceptor(), new PageHelper()};
        // MyBatis wraps its executors with each plugin in array order, so PageHelper, added last,
        // ends up outermost and intercepts before SqlInterceptor.
        sqlSessionFactoryBean.setPlugins(interceptors);
        // getObject builds the factory on demand, because the bean is created by hand rather than
        // registered as a FactoryBean. Building it parses mybatis-config.xml and throws if that
        // file cannot be loaded.
        return sqlSessionFactoryBean.getObject();
    }

    /**
     * 注入事务管理器
     * @return PlatformTransactionManager
     * @throws PropertyVetoException
     */
    @Bean
    public PlatformTransactionManager transactionManager() throws PropertyVetoException{
        // It is built on the same dataSource bean as the session factory, so mapper calls inside
        // @Transactional methods join the transaction.
        return new DataSourceTransactionManager(dataSource());
    }

}
