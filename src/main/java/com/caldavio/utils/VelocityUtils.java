/*
 * Renders Velocity template text against a map of variables, using one shared engine that is
 * configured to log through Commons Logging and initialised once when the class loads.
 */
package com.caldavio.utils;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.log.CommonsLogLogChute;

/**
 * Renders Velocity templates held as text.
 */
public class VelocityUtils {

    private static final VelocityEngine ENGINE = new VelocityEngine();

    static {
        ENGINE.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, CommonsLogLogChute.class.getName());
        ENGINE.init();
    }

    /**
     * Renders the template with the map's entries as its variables.
     */
    public static String build(String template, Map<String, Object> params) {
        StringWriter writer = new StringWriter();
        // The name "template" only labels this source in Velocity's log and error messages.
        ENGINE.evaluate(new VelocityContext(params), writer, "template", template);
        return writer.toString();
    }
}
