package WelvaLor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The settings of an HTTP client, by name: the setter's name without "set", first letter in lower case, and the
 * lists "headers" ("Name: value"), "cookies" ("name=value"), "extraOptions" and "authHeaders".
 */
public class HttpRequestOptions extends LinkedHashMap<String, Object> {
    public int getDefaultTimeout() {
        return 60;
    }

    public boolean getHttpTestFileIsByteData() {
        return Boolean.TRUE.equals(get("httpTestFileIsByteData"));
    }

    public String getAuthScheme() {
        return (String)get("authScheme");
    }

    /**
     * @return names of the headers whose values are hidden in the log
     */
    public List<String> getAuthHeaders() {
        return list("authHeaders");
    }

    public void addHeader(String name, String value) {
        list("headers").add(name + ": " + value);
    }

    public void addCookie(String name, String value) {
        list("cookies").add(name + "=" + value);
    }

    public void addExtraOption(String option) {
        list("extraOptions").add(option);
    }

    @SuppressWarnings("unchecked")
    private List<String> list(String name) {
        return (List<String>)computeIfAbsent(name, k -> new ArrayList<String>());
    }

    public void setAuthScheme(Object value) {
        put("authScheme", value);
    }

    public void setCharset(Object value) {
        put("charset", value);
    }

    public void setEncodingSensitiveAttributes(Object value) {
        put("encodingSensitiveAttributes", value);
    }

    public void setEncodingSensitivePostData(Object value) {
        put("encodingSensitivePostData", value);
    }

    public void setFirewallPassword(Object value) {
        put("firewallPassword", value);
    }

    public void setFirewallPort(Object value) {
        put("firewallPort", value);
    }

    public void setFirewallServer(Object value) {
        put("firewallServer", value);
    }

    public void setFirewallType(Object value) {
        put("firewallType", value);
    }

    public void setFirewallUser(Object value) {
        put("firewallUser", value);
    }

    public void setGeneratedTestFile(Object value) {
        put("generatedTestFile", value);
    }

    public void setHidingRequest(Object value) {
        put("hidingRequest", value);
    }

    public void setHidingResponse(Object value) {
        put("hidingResponse", value);
    }

    public void setHttpTestFile(Object value) {
        put("httpTestFile", value);
    }

    public void setHttpTestFileIsByteData(Object value) {
        put("httpTestFileIsByteData", value);
    }

    public void setHttpVersion(Object value) {
        put("httpVersion", value);
    }

    public void setInBufferSize(Object value) {
        put("inBufferSize", value);
    }

    public void setKeyNotFoundStatusCodes(Object value) {
        put("keyNotFoundStatusCodes", value);
    }

    public void setLocalhost(Object value) {
        put("localhost", value);
    }

    public void setLogFile(Object value) {
        put("logFile", value);
    }

    public void setLoggedHeaders(Object value) {
        put("loggedHeaders", value);
    }

    public void setLogger(Object value) {
        put("logger", value);
    }

    public void setMaxRetries(Object value) {
        put("maxRetries", value);
    }

    public void setPassword(Object value) {
        put("password", value);
    }

    public void setPlatformErrors(Object value) {
        put("platformErrors", value);
    }

    public void setProxyAuthScheme(Object value) {
        put("proxyAuthScheme", value);
    }

    public void setProxyAutoDetect(Object value) {
        put("proxyAutoDetect", value);
    }

    public void setProxyExceptions(Object value) {
        put("proxyExceptions", value);
    }

    public void setProxyPassword(Object value) {
        put("proxyPassword", value);
    }

    public void setProxyPort(Object value) {
        put("proxyPort", value);
    }

    public void setProxyServer(Object value) {
        put("proxyServer", value);
    }

    public void setProxySslType(Object value) {
        put("proxySslType", value);
    }

    public void setProxyUser(Object value) {
        put("proxyUser", value);
    }

    public void setRetryDelay(Object value) {
        put("retryDelay", value);
    }

    public void setRetryOnCommonError(Object value) {
        put("retryOnCommonError", value);
    }

    public void setRetryStatusCodes(Object value) {
        put("retryStatusCodes", value);
    }

    public void setSecurityOptions(Object value) {
        put("securityOptions", value);
    }

    public void setSslClientCert(Object value) {
        put("sslClientCert", value);
    }

    public void setSslClientCertPassword(Object value) {
        put("sslClientCertPassword", value);
    }

    public void setSslClientCertSubject(Object value) {
        put("sslClientCertSubject", value);
    }

    public void setSslClientCertType(Object value) {
        put("sslClientCertType", value);
    }

    public void setSslServerCert(Object value) {
        put("sslServerCert", value);
    }

    public void setTimeout(Object value) {
        put("timeout", value);
    }

    public void setUrl(Object value) {
        put("url", value);
    }

    public void setUseKeepAlive(Object value) {
        put("useKeepAlive", value);
    }

    public void setUseNtlmV1(Object value) {
        put("useNtlmV1", value);
    }

    public void setUser(Object value) {
        put("user", value);
    }

    public void setUserAgent(Object value) {
        put("userAgent", value);
    }

    public void setVerbosity(Object value) {
        put("verbosity", value);
    }
}
