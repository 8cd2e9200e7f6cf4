/*
 * Starts the service under Spring Boot, scanning components below this package and loading the
 * Dubbo provider definitions from dubbo-provider.xml. main runs it standalone, and configure lets
 * a servlet container start the same configuration. The validator bean it declares is the one
 * BaseServiceImpl has injected for request checks.
 */
package com.caldavio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.web.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

/**
 *  @ClassName:  StartProxyApplication
 *  @Description: 启动类
 * */
@EnableAutoConfiguration
@Configuration
@ComponentScan
@ImportResource("dubbo-provider.xml")
public class StartProxyApplication extends SpringBootServletInitializer {

    public static Logger logger= LoggerFactory.getLogger(StartProxyApplication.class);

    public static void main(String[] args){
        SpringApplication.run(StartProxyApplication.class, args);
        // Reached only after run returns with the context started; if startup throws, this line is
        // skipped.
        logger.info("----------- service started successfully-----------------");
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        // Adds nothing to the builder and just defers to the superclass.
        return super.configure(application);
    }

    /**
     * The validator BaseServiceImpl checks requests with.
     */
    @Bean
    public LocalValidatorFactoryBean localValidatorFactoryBean() {
        return new LocalValidatorFactoryBean();
    }

}
