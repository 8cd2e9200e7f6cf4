/*
 * Integration tests that drive the project, template, interface-entry and change-log services over
 * Dubbo against the started program and its database. They check saves, validation refusals,
 * paging filters, updates and deletes. Every test suffixes names and codes with RUN, so rows left
 * by earlier runs on the shared database do not match its queries. The tests build on the
 * DubboTestBase helpers: refer for stubs, ok and refused for outcome checks, and addProject, entry
 * and save for fixtures.
 */
package com.caldavio;

import com.caldavio.bean.Pager;
import com.caldavio.entity.Proxy;
import com.caldavio.entity.ProxyLog;
import com.caldavio.entity.ProxyProject;
import com.caldavio.entity.ProxyTemplate;
import com.caldavio.req.proxy.ProxyLogReq;
import com.caldavio.req.proxy.ProxyProjectReq;
import com.caldavio.req.proxy.ProxyReq;
import com.caldavio.req.proxy.ProxyTemplateReq;
import com.caldavio.service.ProxyLogService;
import com.caldavio.service.ProxyProjectService;
import com.caldavio.service.ProxyService;
import com.caldavio.service.ProxyTemplateService;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Projects, templates, interface entries and the change log, through Dubbo.
 */
public class ConfigurationServicesTest extends DubboTestBase {

    @Test
    public void startedProgramAnswersThroughDubbo() {
        // A successful reply with list data shows that the context started and that the Dubbo
        // reference reaches it.
        assertTrue(ok(refer(ProxyProjectService.class).getProjects()).getData() instanceof List);
    }

    @Test
    public void projectsAreValidatedPagedAndTheirCodeReachesTheirEntries() {
        ProxyProjectService projects = refer(ProxyProjectService.class);
        ProxyProject first = addProject("pa" + RUN);
        ProxyProject second = addProject("pb" + RUN);
        // The list can hold projects from other runs, so the check looks for the second project's
        // id rather than counting.
        List<?> all = (List<?>) ok(projects.getProjects()).getData();
        assertTrue(all.stream().anyMatch(p -> ((ProxyProject) p).getId().equals(second.getId())));

        ProxyProjectReq blank = new ProxyProjectReq();
        blank.setName("");
        blank.setCode("pc" + RUN);
        // A blank name is refused with a message that names the field.
        refused(projects.save(blank), "name");
        ProxyProjectReq noId = new ProxyProjectReq();
        noId.setName("x");
        noId.setCode("x");
        refused(projects.update(noId), "id");
        // Id -1 matches no row, so the update gets past the missing-id check and is refused
        // because the project does not exist.
        noId.setId(-1);
        refused(projects.update(noId), "项目不存在");

        // The entry is saved under the old code before the project's code changes.
        save(entry(first, "code", "GET", "http://localhost/"));
        ProxyProjectReq change = new ProxyProjectReq();
        change.setId(first.getId());
        change.setName(first.getName());
        change.setCode("pn" + RUN);
        ok(projects.update(change));
        ProxyReq byCode = new ProxyReq();
        byCode.setProjectCode("pn" + RUN);
        // After the code changes to "pn" plus RUN, a query by the new code finds exactly that one
        // entry, so the entries follow their project's code.
        assertEquals(1, page(refer(ProxyService.class).getPageList(byCode)).getTotal());

        ProxyProjectReq gone = new ProxyProjectReq();
        gone.setId(second.getId());
        ok(projects.delete(gone));
        refused(projects.get(second.getId()), "项目不存在");
        // A second delete of the same id is refused, not answered with success.
        refused(projects.delete(gone), "项目不存在");
    }

    @Test
    public void templatesKeepTheirContentAsText() {
        ProxyTemplateService templates = refer(ProxyTemplateService.class);
        ProxyTemplateReq req = new ProxyTemplateReq();
        req.setName("t" + RUN);
        req.setContent("<a>$params</a>");
        ok(templates.save(req));
        // The same request without content is refused with a message naming content.
        req.setContent(null);
        refused(templates.save(req), "content");

        ProxyTemplateReq query = new ProxyTemplateReq();
        query.setName("t" + RUN);
        Pager<ProxyTemplate> found = page(templates.getPageList(query));
        assertEquals(1, found.getTotal());
        Integer id = found.getList().get(0).getId();
        // get returns a map rather than the entity, and its content must come back as the exact
        // text that was saved.
        assertEquals("<a>$params</a>", ((Map<?, ?>) ok(templates.get(id)).getData()).get("content"));

        ProxyTemplateReq change = new ProxyTemplateReq();
        change.setId(id);
        // Non-ASCII content checks that the text survives storage and reading back without a
        // change of characters.
        change.setContent("<b>名</b>");
        ok(templates.update(change));
        assertEquals("<b>名</b>", ((Map<?, ?>) ok(templates.get(id)).getData()).get("content"));
        List<?> all = (List<?>) ok(templates.getTemplates()).getData();
        assertTrue(all.stream().anyMatch(t -> ((ProxyTemplate) t).getId().equals(id)));

        ok(templates.delete(change));
        refused(templates.get(id), "模版不存在");
    }

    @Test
    public void entriesAreCheckedPagedSwitchedAndDeleted() {
        ProxyService proxies = refer(ProxyService.class);
        ProxyProject project = addProject("e" + RUN);
        Proxy http = save(entry(project, "find", "GET", "http://localhost/a"));
        // The key matches the stored entry (module m, method find, version 1, GET) with only the
        // URL differing, so the save is refused as a duplicate.
        refused(proxies.save(entry(project, "find", "GET", "http://localhost/b")), "接口已存在");
        // POST makes this key distinct, so the refusal can only come from the unknown project id.
        ProxyReq orphan = entry(project, "find", "POST", "http://localhost/a");
        orphan.setProjectId(-1);
        refused(proxies.save(orphan), "项目不存在");
        ProxyReq incomplete = entry(project, "find", "POST", "http://localhost/a");
        incomplete.setVersion(null);
        refused(proxies.save(incomplete), "version");

        ProxyReq soap = entry(project, "find", "POST", "http://localhost/ws");
        soap.setProxyType("webService");
        soap.setInterfaceMethod("Find");
        soap.setTemplateId(1);
        // A webService entry with an interface method and a template is still refused while its
        // target namespace is empty.
        refused(proxies.save(soap), "命名空间不能为空");
        soap.setTargetNamespace("http://example/");
        Proxy stored = save(soap);

        ProxyReq query = new ProxyReq();
        query.setProxyType("webService");
        query.setProjectCode(project.getCode());
        // The only webService entry in this project is the one just stored, so it heads the page.
        assertEquals(stored.getId(), DubboTestBase.<Proxy>page(proxies.getPageList(query)).getList().get(0).getId());
        query.setProxyType(null);
        query.setModuleName("m");
        query.setMethodName("find");
        // With the type filter cleared, module m and method find match both the GET http entry and
        // the POST webService entry.
        assertEquals(2, page(proxies.getPageList(query)).getTotal());
        query.setMethodName("other");
        assertEquals(0, page(proxies.getPageList(query)).getTotal());

        ProxyReq change = entry(project, "find", "POST", "http://localhost/moved");
        change.setId(http.getId());
        // Moving the http entry to POST would give it the webService entry's key (m, find, 1,
        // POST), so the update is refused.
        refused(proxies.update(change), "接口已存在");
        change.setSubmitType("PUT");
        change.setId(-1);
        // PUT frees the key, so the refusal here comes only from id -1.
        refused(proxies.update(change), "接口配置不存在");
        change.setId(http.getId());
        ok(proxies.update(change));
        // Reading the entry back shows that update stored both the new URL and the new submit
        // type.
        Proxy changed = (Proxy) ok(proxies.get(http.getId())).getData();
        assertEquals("http://localhost/moved", changed.getUrlOrClass());
        assertEquals("PUT", changed.getSubmitType());

        change.setAvailable(false);
        // setAvailable reads the id and flag from the request, and each change is read back
        // through get.
        ok(proxies.setAvailable(change));
        assertFalse(((Proxy) ok(proxies.get(http.getId())).getData()).getAvailable());
        change.setAvailable(true);
        ok(proxies.setAvailable(change));
        assertTrue(((Proxy) ok(proxies.get(http.getId())).getData()).getAvailable());

        ok(proxies.delete(change));
        refused(proxies.get(http.getId()), "接口不存在");
    }

    @Test
    public void changeLogIsPagedByTableActionAndDates() {
        // The window starts 2 s early and ends 2 s late to allow for clock differences between
        // this process and the stored timestamps.
        Date start = new Date(System.currentTimeMillis() - 2000);
        ProxyProject project = addProject("l" + RUN);
        ProxyProjectReq change = new ProxyProjectReq();
        change.setId(project.getId());
        change.setName("renamed");
        change.setCode(project.getCode());
        change.setOperatorName("tester");
        ok(refer(ProxyProjectService.class).update(change));

        ProxyLogReq query = new ProxyLogReq();
        query.setTableName("pro_proxy_project");
        query.setAction("UPDATE");
        query.setStartDate(start);
        query.setEndDate(new Date(System.currentTimeMillis() + 2000));
        // A page size of 1000 keeps this run's rows on the page even when other changes fall in
        // the same window.
        query.setPageSize(1000);
        // The content of the update row holds the project's code, which was left unchanged.
        assertTrue(logged(query, project.getCode()));
        query.setAction("INSERT");
        // The insert made by addProject is logged too and carries the same code.
        assertTrue(logged(query, project.getCode()));
        query.setAction("DELETE");
        assertFalse(logged(query, project.getCode()));
        query.setAction(null);
        query.setTableName("pro_proxy_template");
        // No template row holds this project's code.
        assertFalse(logged(query, project.getCode()));
        query.setTableName(null);
        query.setEndDate(start);
        // An end date equal to the start lies before the project was created, so nothing matches.
        assertFalse(logged(query, project.getCode()));
    }

    /**
     * A row counts only when its UTF-8 content contains the marker and, when an action filter is
     * set, its action equals that filter, so the check still holds if the server returns other
     * actions.
     */
    private static boolean logged(ProxyLogReq query, String marker) {
        Pager<ProxyLog> logs = page(refer(ProxyLogService.class).getPageList(query));
        return logs.getList().stream().anyMatch(log -> {
            ProxyLog row = (ProxyLog) log;
            return new String(row.getContent(), StandardCharsets.UTF_8).contains(marker)
                    && (query.getAction() == null || query.getAction().equals(row.getAction()));
        });
    }
}
