/*
 * Network constants; the update endpoint is built by appending its path and query to BASE_URL.
 */
package ns.kegend.youshenfen.core;

/**
 * Class for network configuration.
 */

public class AppNetConfig {
    public static final String BASE_URL = "https://203.0.113.1:9000/v1/";

    public static final String IPADDRESS = "203.0.113.1";

    public static final String UPDATE = BASE_URL + "app/update?id=1";

}
