/*
 * Renders a status page from the /index.html web resource. Placeholders in braces are replaced
 * with the configured port, the allowed IPs, and counters and timestamps from the
 * TransactionDispatcher singleton. A {TRANSACTION_DETAIL} block lists one table row per in-process
 * transaction. The servlet only reads dispatcher state and never changes it.
 */
package com.torravio.server;

import com.torravio.dto.management.Detail;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class InformationServlet extends HttpServlet {

    private static final Configuration CONFIG = FitServerParam.getConfig();
    private static final TransactionDispatcher TD = TransactionDispatcher.getInstance();
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String error = "";

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // The template is read again on every GET request.
        String template = IOUtils.toString(this.getServletContext().getResourceAsStream("/index.html"),"UTF-8");
        template = template.replace("{ERROR}"                      , this.error);
        // String.valueOf turns a missing key into the text "null".
        template = template.replace("{PORT}"                       , String.valueOf(CONFIG.getString("fitserver.port")));
        template = template.replace("{IPS}"                        , StringUtils.join(TD.getValidIPs(), ","));
        template = template.replace("{ACTIVE_TRANSACTIONS}"        , String.valueOf(TD.getActiveFitTransactions()));
        template = template.replace("{TOTAL_TRANSACTIONS}"         , String.valueOf(TD.getProcessTransactions()));
        template = template.replace("{LAST_RECEIVED_TRANSACTION}"  , format(TD.getLastReceivedTransaction()));
        template = template.replace("{LAST_FINISHED_TRANSACTION}"  , format(TD.getLastFinishedTransaction()));
        StringBuilder sb = new StringBuilder();
        // Copying the values into an ArrayList lets the loop walk a snapshot while transaction
        // threads keep adding and removing entries.
        for (Detail detail : new ArrayList<Detail>(TD.getInProcess().values())) {
            sb.append("<tr>");
            sb.append("<td class=listValor>").append(escape(detail.getUser())).append("</th>");
            sb.append("<td class=listValor>").append(escape(detail.getTerminal())).append("</th>");
            sb.append("<td class=listValor>").append(escape(detail.getChannel())).append("</th>");
            // The cell shows subsystem, transaction and version joined by slashes, for example
            // "A/B/1".
            sb.append("<td class=listValor>").append(escape(detail.getSubsystem())).append("/")
                    .append(escape(detail.getTransaction())).append("/").append(escape(detail.getVersion())).append("</th>");
            sb.append("<td class=listValor>").append(escape(detail.getType())).append("</th>");
            sb.append("</tr>");
        }
        template = template.replace("{TRANSACTION_DETAIL}", sb.toString());
        res.setContentType("text/html");
        IOUtils.write(template, res.getOutputStream());
    }

    private String format(Date date) {
        // A null date means no transaction has been received or finished yet.
        return date == null ? "Ninguna" : SDF.format(date);
    }

    // Los datos del detalle provienen del cliente, se escapan antes de insertarlos en el HTML
    private String escape(Object value) {
        // A null value becomes the text "null" before escaping.
        return StringEscapeUtils.escapeHtml(String.valueOf(value));
    }
}
