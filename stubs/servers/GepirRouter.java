// Stand-in for the GEPIR router http://gepir.gs1.org/V32/router.asmx and the national routers
// that the app asks for some GS1 prefixes (their names resolve to 127.0.0.1 through stubs/hosts,
// and any path is served): answers GetPartyByGTIN, GetPartyByGLN, GetOwnerOfGLN,
// GetPartyBySSCC, GetItemByGTIN and GepirVersion2 over SOAP 1.1 and 1.2 from the stand-in data
// file, with the gepirResponseHeader SOAP header. Return codes: 0 found, 8 unknown code (with the
// country of its GS1 prefix), 13 wrong check digit; a request it cannot read gets a SOAP Fault.
// Usage: java GepirRouter DATA_FILE   (listens on 127.0.0.1:80, needs root, and on 127.0.0.1:8000)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GepirRouter {
    static final String GEPIR = "http://www.gepir.org/";
    static final String VERSION_NS = "http://gepir.ean.ch/Request";
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String ROUTER_VERSION = "3.2";

    private final StandInData data;
    private final String dataChanged; // last change of the data file, xsd:dateTime

    GepirRouter(StandInData data, String dataChanged) {
        this.data = data;
        this.dataChanged = dataChanged;
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args[0]);
        GepirRouter router = new GepirRouter(StandInData.load(file),
                Files.getLastModifiedTime(file).toInstant().truncatedTo(ChronoUnit.SECONDS).toString());
        for (int port : new int[] {80, 8000}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", router::handle);
            server.start();
            System.out.println("GepirRouter: http://127.0.0.1:" + port + "/");
        }
    }

    // A request the router cannot read: answered with a Sender (1.1: Client) fault.
    static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    /**
     * Only the SOAP Body is read. The request Header with requesterGln and cascade is ignored, so
     * every requester gets the same answer and nothing is forwarded to another router. GEPIR uses
     * these values to identify the requester and to limit cascading to member organisations'
     * routers.
     */
    void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain; charset=utf-8", "POST a SOAP request");
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean soap12 = contentType != null && contentType.startsWith("application/soap+xml");
        int status = 200;
        String reply;
        try {
            Element envelope;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
                        .getDocumentElement();
            } catch (Exception e) {
                throw new BadRequest("request is not XML: " + e.getMessage());
            }
            if (!"Envelope".equals(envelope.getLocalName())
                    || !(SOAP11.equals(envelope.getNamespaceURI()) || SOAP12.equals(envelope.getNamespaceURI()))) {
                throw new BadRequest("request is not a SOAP 1.1 or 1.2 envelope");
            }
            soap12 = SOAP12.equals(envelope.getNamespaceURI());
            String env = envelope.getNamespaceURI();
            List<Element> bodies = children(envelope, env, "Body");
            List<Element> operations = bodies.isEmpty() ? new ArrayList<>() : children(bodies.get(0), null, null);
            if (operations.isEmpty()) {
                throw new BadRequest("SOAP body is empty");
            }
            reply = answer(operations.get(0));
        } catch (BadRequest e) {
            status = 500;
            reply = fault(soap12, true, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = fault(soap12, false, e.toString());
        }
        System.out.println("GepirRouter: " + contentType + " SOAPAction=" + exchange.getRequestHeaders().getFirst("SOAPAction")
                + " -> " + status + " " + reply.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        String env = soap12 ? SOAP12 : SOAP11;
        send(exchange, status, (soap12 ? "application/soap+xml" : "text/xml") + "; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"" + env + "\" xmlns:xsi=\"" + XSI + "\">" + reply
                        + "</soap:Envelope>");
    }

    // Header and Body of the reply to one operation element.
    String answer(Element operation) throws BadRequest {
        String name = operation.getLocalName();
        if (VERSION_NS.equals(operation.getNamespaceURI()) && "GepirVersion2Request".equals(name)) {
            return "<soap:Body><GepirVersion2Response xmlns=\"" + VERSION_NS + "\"><GepirVersion2Result>"
                    + el("version", ROUTER_VERSION) + el("lastChangeDateTime", dataChanged)
                    + "</GepirVersion2Result></GepirVersion2Response></soap:Body>";
        }
        if (!GEPIR.equals(operation.getNamespaceURI())) {
            throw new BadRequest("unknown operation {" + operation.getNamespaceURI() + "}" + name);
        }
        String lang = "EN";
        for (Element languages : children(operation, GEPIR, "requestedLanguages")) {
            List<Element> list = children(languages, GEPIR, "language");
            if (!list.isEmpty()) {
                lang = text(list.get(0)).toUpperCase(Locale.ROOT);
            }
        }
        List<Line> lines = new ArrayList<>();
        switch (name) {
            case "GetPartyByGTIN":
                for (String gtin : values(operation, "requestedGtin", false)) {
                    lines.add(partyLine(gtin, gtin, data.partyForCode(gtin), lang));
                }
                break;
            case "GetPartyByGLN":
                for (String gln : values(operation, "requestedGln", false)) {
                    lines.add(partyLine(gln, gln, data.partyByGln(gln), lang));
                }
                break;
            case "GetOwnerOfGLN": {
                String gln = values(operation, "requestedGln", true).get(0);
                lines.add(partyLine(gln, gln, data.partyForCode(gln), lang));
                break;
            }
            case "GetPartyBySSCC": {
                String sscc = values(operation, "requestedSscc", true).get(0);
                // The company prefix follows the SSCC's extension digit.
                String prefixed = sscc.length() == 18 ? sscc.substring(1) : sscc;
                lines.add(partyLine(sscc, prefixed, data.partyForCode(prefixed), lang));
                break;
            }
            case "GetItemByGTIN":
                lines.add(itemLine(values(operation, "requestedGtin", true).get(0), lang));
                break;
            default:
                throw new BadRequest("unknown operation {" + GEPIR + "}" + name);
        }

        int hits = 0;
        String responder = null;
        for (Line line : lines) {
            if (line.returnCode == 0) {
                hits++;
                responder = responder == null ? line.gln : responder;
            }
        }
        int returnCode = hits > 0 ? 0 : lines.get(0).returnCode;
        String version = operation.getAttribute("version");
        StringBuilder xml = new StringBuilder("<soap:Header><gepirResponseHeader xmlns=\"" + GEPIR + "\">")
                .append(el("responderGln", responder)).append(el("numberOfHits", String.valueOf(hits)))
                .append(el("returnCode", String.valueOf(returnCode)))
                .append("</gepirResponseHeader></soap:Header><soap:Body>");
        String result = name.equals("GetItemByGTIN") ? "gepirItem" : "gepirParty";
        xml.append('<').append(result).append(" xmlns=\"").append(GEPIR).append('"');
        if (!version.isEmpty()) {
            xml.append(" version=\"").append(esc(version)).append('"');
        }
        xml.append('>');
        for (Line line : lines) {
            xml.append(line.xml);
        }
        return xml.append("</").append(result).append("></soap:Body>").toString();
    }

    static final class Line {
        int returnCode;
        String gln;
        String xml;
    }

    // code: as requested (check digit); prefixed: the code that starts with the company prefix.
    Line partyLine(String code, String prefixed, StandInData.Party party, String lang) {
        Line line = new Line();
        StringBuilder xml = new StringBuilder("<partyDataLine>");
        if (!StandInData.checkDigitOk(code)) {
            line.returnCode = 13;
        } else if (party == null) {
            line.returnCode = 8;
        }
        if (line.returnCode != 0) {
            line.xml = xml.append(el("returnCode", String.valueOf(line.returnCode)))
                    .append(el("countryISOCode", data.countryForCode(prefixed)))
                    .append("</partyDataLine>").toString();
            return line;
        }
        line.gln = party.gln;
        // lastChangeDateTime here is the data file's modification time for every party and item,
        // not each record's own change time as GEPIR reports it.
        xml.append(el("gln", party.gln)).append(el("returnCode", "0"))
                .append(el("lastChangeDateTime", dataChanged)).append(el("gcp", party.prefix))
                .append(el("partyName", party.name(lang))).append(el("streetAddress", party.street))
                .append(el("postalCode", party.postalCode)).append(el("city", party.city))
                .append(el("countryISOCode", party.country)).append("<contact>")
                .append(el("contactName", party.person))
                .append(channel("TELEPHONE", party.tel)).append(channel("TELEFAX", party.fax))
                .append(channel("EMAIL", party.email)).append(channel("WEBSITE", party.website))
                .append("</contact></partyDataLine>");
        line.xml = xml.toString();
        return line;
    }

    Line itemLine(String gtin, String lang) {
        Line line = new Line();
        StandInData.Item item = data.item(gtin);
        if (!StandInData.checkDigitOk(gtin)) {
            line.returnCode = 13;
        } else if (item == null) {
            line.returnCode = 8;
        }
        StringBuilder xml = new StringBuilder("<itemDataLine>").append(el("gtin", gtin))
                .append(el("returnCode", String.valueOf(line.returnCode)));
        if (line.returnCode == 0) {
            StandInData.Party party = data.partyForCode(gtin);
            line.gln = party != null ? party.gln : null;
            // Every item of the data is a consumer unit, a GTIN-13 base unit.
            xml.append(el("informationProviderGln", line.gln)).append(el("manufacturerGln", line.gln))
                    .append(el("lastChangeDateTime", dataChanged)).append(el("itemName", item.itemName(lang)))
                    .append(el("brandName", item.brandName)).append(el("tradeItemUnitDescriptor", "BASE_UNIT_OR_EACH"))
                    .append(el("descriptiveSize", item.size)).append(netContent(item.netContent))
                    .append(el("linkUri", item.uri));
            if (item.classCode != null && !item.classCode.isEmpty()) {
                xml.append("<classificationCode classificationSystemCode=\"GPC\">").append(esc(item.classCode))
                        .append("</classificationCode>");
            }
        }
        line.xml = xml.append("</itemDataLine>").toString();
        return line;
    }

    // "500 g" -> <netContent uom="GRM">500</netContent>; a unit without a UN/ECE code is kept in the text.
    static String netContent(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        String[] parts = text.trim().split("\\s+");
        String uom = null;
        if (parts.length == 2) {
            switch (parts[1].toLowerCase(Locale.ROOT)) {
                case "g": uom = "GRM"; break;
                case "kg": uom = "KGM"; break;
                case "ml": uom = "MLT"; break;
                case "l": uom = "LTR"; break;
                default: break;
            }
        }
        return uom == null ? el("netContent", text)
                : "<netContent uom=\"" + uom + "\">" + esc(parts[0]) + "</netContent>";
    }

    static String channel(String code, String value) {
        return value == null || value.isEmpty() ? ""
                : "<communicationChannel communicationChannelCode=\"" + code + "\">" + esc(value)
                        + "</communicationChannel>";
    }

    static String fault(boolean soap12, boolean sender, String message) {
        if (soap12) {
            return "<soap:Body><soap:Fault><soap:Code><soap:Value>soap:" + (sender ? "Sender" : "Receiver")
                    + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">" + esc(message)
                    + "</soap:Text></soap:Reason></soap:Fault></soap:Body>";
        }
        return "<soap:Body><soap:Fault><faultcode>soap:" + (sender ? "Client" : "Server") + "</faultcode><faultstring>"
                + esc(message) + "</faultstring></soap:Fault></soap:Body>";
    }

    // The texts of the operation's name elements; at least one, exactly one when single.
    static List<String> values(Element operation, String name, boolean single) throws BadRequest {
        List<String> values = new ArrayList<>();
        for (Element element : children(operation, GEPIR, name)) {
            if (!"true".equals(element.getAttributeNS(XSI, "nil")) && !text(element).isEmpty()) {
                values.add(text(element));
            }
        }
        if (values.isEmpty() || (single && values.size() > 1)) {
            throw new BadRequest(operation.getLocalName() + " needs " + (single ? "one " : "a ") + name);
        }
        return values;
    }

    // Child elements with that namespace and local name (null: any).
    static List<Element> children(Element parent, String namespace, String name) {
        List<Element> list = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element
                    && (namespace == null || namespace.equals(node.getNamespaceURI()))
                    && (name == null || name.equals(node.getLocalName()))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    static String text(Element element) {
        return element.getTextContent().trim();
    }

    static String el(String name, String text) {
        return text == null || text.isEmpty() ? "" : "<" + name + ">" + esc(text) + "</" + name + ">";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        StandInServers.send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }
}
