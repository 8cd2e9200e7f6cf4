/*
 * Shared base for the integration tests. SpringRunner starts the whole application without a web
 * server and with Dubbo on PORT. The tests call its services through Dubbo references that point
 * straight at that port. Static helpers cache one reference per interface, assert on ProxyRes
 * outcomes and build fixtures. addProject and save each write a row and then find it again through
 * a paged query, taking the stored form from that query rather than from the save response.
 */
package com.caldavio;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.caldavio.bean.Pager;
import com.caldavio.entity.Proxy;
import com.caldavio.entity.ProxyProject;
import com.caldavio.req.proxy.ProxyProjectReq;
import com.caldavio.req.proxy.ProxyReq;
import com.caldavio.res.proxy.ProxyRes;
import com.caldavio.service.ProxyProjectService;
import com.caldavio.service.ProxyService;

import java.util.HashMap;
import java.util.Map;

import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the program's context against the MariaDB of application.properties and reaches its
 * services as a Dubbo consumer would, by URL on a port of its own.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = StartProxyApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE,
        properties = "dubbo.port=" + DubboTestBase.PORT)
public abstract class DubboTestBase {

    /**
     * The same constant feeds the dubbo.port property in the annotation, so the service is
     * exported on the port that the references dial.
     */
    static final int PORT = 20891;

    /** Tells this run's rows apart from those of earlier runs on the same database. */
    static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    /**
     * One reference per service interface, built on first use and shared by every test in the JVM.
     */
    private static final Map<Class<?>, Object> REFERENCES = new HashMap<>();

    /**
     * refer is synchronized because the HashMap and computeIfAbsent are not safe under concurrent
     * calls.
     */
    @SuppressWarnings("unchecked")
    static synchronized <T> T refer(Class<T> type) {
        return (T) REFERENCES.computeIfAbsent(type, t -> {
            ReferenceConfig<T> reference = new ReferenceConfig<>();
            reference.setApplication(new ApplicationConfig("caldavio-proxy-test"));
            reference.setInterface(type);
            // The direct URL makes the consumer skip any registry and connect to the local port.
            reference.setUrl("dubbo://localhost:" + PORT);
            reference.setTimeout(20000);
            return reference.get();
        });
    }

    static ProxyRes ok(ProxyRes res) {
        // The response's string form becomes the failure message, so a failed assertion shows the
        // server's reply.
        assertTrue(String.valueOf(res), res.isResult());
        return res;
    }

    static void refused(ProxyRes res, String message) {
        // A refusal passes only when the result is false and the message contains the given text.
        assertTrue(String.valueOf(res), !res.isResult() && res.getMessage().contains(message));
    }

    @SuppressWarnings("unchecked")
    static <T> Pager<T> page(ProxyRes res) {
        // The cast does not check the element type, so callers still cast each element.
        return (Pager<T>) ok(res).getData();
    }

    /** Adds a project and returns it as stored. */
    static ProxyProject addProject(String code) {
        ProxyProjectService projects = refer(ProxyProjectService.class);
        ProxyProjectReq req = new ProxyProjectReq();
        req.setName("project " + code);
        req.setCode(code);
        req.setOperatorId(7);
        req.setOperatorName("tester");
        ok(projects.save(req));
        ProxyProjectReq query = new ProxyProjectReq();
        // The query uses the code as the name, while the stored name is "project " plus the code,
        // so the name filter must match part of the stored name.
        query.setName(code);
        Pager<ProxyProject> found = page(projects.getPageList(query));
        // Exactly one match is expected because RUN makes the code unique to this run.
        assertEquals(1, found.getTotal());
        return found.getList().get(0);
    }

    /** An http entry of the project, keyed by module "m", the given method name, version "1" and submit type. */
    static ProxyReq entry(ProxyProject project, String methodName, String submitType, String url) {
        ProxyReq req = new ProxyReq();
        req.setProjectId(project.getId());
        req.setProjectCode(project.getCode());
        req.setModuleName("m");
        req.setMethodName(methodName);
        req.setVersion("1");
        req.setSubmitType(submitType);
        req.setProxyType("http");
        req.setUrlOrClass(url);
        return req;
    }

    /** Saves the entry and returns it as stored. */
    static Proxy save(ProxyReq req) {
        ProxyService proxies = refer(ProxyService.class);
        ok(proxies.save(req));
        ProxyReq query = new ProxyReq();
        query.setProjectCode(req.getProjectCode());
        query.setMethodName(req.getMethodName());
        query.setProxyType(req.getProxyType());
        // A page of 100 holds every entry of this project, method and type, for example both the
        // GET and the POST of a method.
        query.setPageSize(100);
        for (Object stored : DubboTestBase.<Proxy>page(proxies.getPageList(query)).getList()) {
            Proxy proxy = (Proxy) stored;
            // Submit type and version pick out the one entry that was just saved among those
            // sharing project, method and type.
            if (proxy.getSubmitType().equals(req.getSubmitType()) && proxy.getVersion().equals(req.getVersion())) {
                return proxy;
            }
        }
        throw new AssertionError("entry not found: " + req.getMethodName());
    }
}
